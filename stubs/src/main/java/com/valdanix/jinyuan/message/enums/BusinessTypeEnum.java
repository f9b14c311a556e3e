// Stand-in: replaces the message service's business type enum.
package com.valdanix.jinyuan.message.enums;

import lombok.Getter;

/**
 * 消息业务类型。
 */
@Getter
public enum BusinessTypeEnum {

    WARNING(1, "预警");

    private final Integer type;

    private final String desc;

    BusinessTypeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
