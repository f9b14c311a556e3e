// Stand-in: replaces the message service's content type enum.
package com.valdanix.jinyuan.message.enums;

import lombok.Getter;

/**
 * 消息内容类型。
 */
@Getter
public enum MsgContentTypeEnum {

    BUSINESS(1, "业务消息");

    private final Integer type;

    private final String desc;

    MsgContentTypeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
