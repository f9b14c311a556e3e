// Stand-in: replaces the message service's in-app message DTO.
package com.valdanix.jinyuan.message.dto;

import lombok.Data;

/**
 * 站内消息。
 */
@Data
public class MessageDTO {

    private String title;

    private Integer businessType;

    private Integer isRead;

    private String content;

    private String businessId;

    private Integer contentType;

    private String userId;
}
