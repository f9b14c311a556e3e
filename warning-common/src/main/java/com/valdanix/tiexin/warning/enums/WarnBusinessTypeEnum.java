/*
 * Names the kind of entity an alarm record's businessId points to. EVENT, code 1, is the only
 * constant, and getCode and getDesc serve the shared EnumCode and EnumDesc interfaces.
 */
package com.valdanix.tiexin.warning.enums;

import com.valdanix.tiexin.warning.util.EnumCode;
import com.valdanix.tiexin.warning.util.EnumDesc;

/**
 * 报警关联的业务类型
 *
 */
public enum WarnBusinessTypeEnum implements EnumCode<Integer>, EnumDesc {

    /**
     * 事件：报警记录的businessId为事件ID（多个以逗号拼接）
     */
    EVENT(1, "事件");

    private final Integer code;
    private final String desc;

    WarnBusinessTypeEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getDesc() {
        return desc;
    }

}
