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

    /**
     * 根据编码获取描述，未知或为空时返回null
     */
    public static String getDescByCode(Integer code) {
        for (WarnBusinessTypeEnum typeEnum : WarnBusinessTypeEnum.values()) {
            if (typeEnum.getCode().equals(code)) {
                return typeEnum.getDesc();
            }
        }
        return null;
    }

}
