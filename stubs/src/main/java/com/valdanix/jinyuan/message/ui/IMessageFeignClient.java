// Stand-in: replaces the message service's client.
package com.valdanix.jinyuan.message.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.message.dto.MessageDTO;

import java.util.List;

/**
 * 站内消息发送。
 */
public interface IMessageFeignClient {

    RestResultDTO<Boolean> saveBatch(List<MessageDTO> messages);
}
