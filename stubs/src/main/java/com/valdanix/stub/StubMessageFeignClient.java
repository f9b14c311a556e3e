// Stand-in: in-process replacement of the message service's client (IMessageFeignClient): keeps and logs the in-app messages it is asked to save.
package com.valdanix.stub;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.message.dto.MessageDTO;
import com.valdanix.jinyuan.message.ui.IMessageFeignClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.extern.slf4j.Slf4j;

/**
 * 站内消息：记入 {@link #getSent()} 并打日志。
 */
@Slf4j
public class StubMessageFeignClient implements IMessageFeignClient {

    private final List<MessageDTO> sent = new CopyOnWriteArrayList<>();

    @Override
    public RestResultDTO<Boolean> saveBatch(List<MessageDTO> messages) {
        if (messages == null) {
            return StubResults.fail("消息不能为空");
        }
        for (MessageDTO message : messages) {
            MessageDTO copy = StubData.copy(message, MessageDTO.class);
            sent.add(copy);
            log.info("[stub] in-app message to {}: {}", copy.getUserId(), copy);
        }
        return StubResults.ok(Boolean.TRUE);
    }

    /** 已保存的站内消息，按保存顺序。 */
    public List<MessageDTO> getSent() {
        return sent;
    }
}
