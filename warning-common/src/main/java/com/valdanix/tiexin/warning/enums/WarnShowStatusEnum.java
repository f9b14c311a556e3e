/*
 * Defines the four display states for devices and instruments on the process diagram and maps a
 * state code to its label.
 */
package com.valdanix.tiexin.warning.enums;

/**
 * 监测工艺图上设备/仪表的报警展示状态
 *
 */
public enum WarnShowStatusEnum {

    NORMAL(0, "正常"),
    WARN(1, "报警"),
    OFFLINE(2, "离线"),
    ERROR(3, "故障");

    private Integer type;
    private String name;

    WarnShowStatusEnum(Integer type, String name) {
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
        WarnShowStatusEnum[] statusEnums = WarnShowStatusEnum.values();
        for (int i = 0; i < statusEnums.length; i++) {
            WarnShowStatusEnum statusEnum = statusEnums[i];
            // equals is called on the constant's own code, not on the argument, so a null type
            // passes through the loop and returns null instead of throwing.
            if (statusEnum.getType().equals(type)) {
                result = statusEnum.getName();
                break;
            }
        }
        return result;
    }

}
