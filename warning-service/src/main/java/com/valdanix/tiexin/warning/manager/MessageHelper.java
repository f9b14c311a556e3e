/*
 * Sends site messages in one batch Feign call and only logs the result. A failed or missing reply
 * never reaches the caller as an error.
 */
package com.valdanix.tiexin.warning.manager;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.message.dto.MessageDTO;
import com.valdanix.jinyuan.message.ui.IMessageFeignClient;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * 站内消息发送
 */
@Slf4j
@Component
public class MessageHelper {

    @Resource
    private IMessageFeignClient messageFeignClient;

    /**
     * 批量发送站内消息，失败时记错误日志
     *
     * @param messages 消息（每个接收人一条）
     */
    public void sendMulitMsg(List<MessageDTO> messages) {
        RestResultDTO<Boolean> res = messageFeignClient.saveBatch(messages);
        if (Objects.isNull(res) || !Objects.equals(res.getResult(), RestResultDTO.RESULT_SUCCESS)) {
            log.error("发送站内消息失败：{}", Objects.isNull(res) ? "无返回" : res.getMsg());
            return;
        }
        // The count logged is the number of messages sent, one per recipient.
        log.info("已发送站内消息{}条", messages.size());
    }
}
