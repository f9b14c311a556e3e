/*
 * Defines the two alarm record states, unresolved and resolved, and maps a status code to its
 * label.
 */
package com.valdanix.tiexin.warning.enums;

/**
 * 报警状态枚举
 *
 */
public enum WarningStatusEnum {

    WARN(1, "未解除"),
    RELIEVE_WARN(2, "已解除");

    private Integer type;
    private String name;

    WarningStatusEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * 根据状态值获取名称，未知或为空时返回null
     */
    public static String getNameByType(Integer type) {
        String result = null;
        WarningStatusEnum[] statusEnums = WarningStatusEnum.values();
        for (int i = 0; i < statusEnums.length; i++) {
            WarningStatusEnum statusEnum = statusEnums[i];
            // A null or unknown code leaves result as null. For example, 2 gives the resolved
            // label and 3 gives null.
            if (statusEnum.getType().equals(type)) {
                result = statusEnum.getName();
                break;
            }
        }
        return result;
    }

}
