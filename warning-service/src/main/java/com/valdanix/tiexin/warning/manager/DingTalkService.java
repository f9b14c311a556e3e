/*
 * Sends DingTalk work notices by handing a notice's phone list and text to the SDK service and
 * returning its reply unchanged.
 */
package com.valdanix.tiexin.warning.manager;

import com.valdanix.cloud.sdk.api.service.IDingTalkService;
import com.valdanix.tiexin.warning.dto.NoticeTextDTO;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 钉钉工作通知
 */
@Service
public class DingTalkService {

    @Resource
    private IDingTalkService iDingTalkService;

    /**
     * 按手机号发送钉钉工作通知
     *
     * @param notice 接收人手机号和通知文本
     * @return 钉钉返回的内容
     */
    public String sendMessageToWorkNotice(NoticeTextDTO notice) {
        return iDingTalkService.sendWorkNotice(notice.getPhones(), notice.getMsg());
    }
}
