/*
 * Holds the alarm level codes used by the record and popup DTOs and looks up a label by code.
 */
package com.valdanix.tiexin.warning.enums;

/**
 * 预警/异常等级枚举
 * <p>1:预警 2:警告 3:危险 为设备异常等级，4:I级 5:II级 为监测数值阈值等级
 *
 */
public enum WarningLevelEnum {

    EARLY_WARN(1, "预警"),
    WARN(2, "警告"),
    DANGER(3, "危险"),
    /**
     * 监测数值报警第一阈值等级
     */
    ONE(4, "I级"),
    /**
     * 监测数值报警第二阈值等级
     */
    TWO(5, "II级");

    private Integer type;
    private String name;

    WarningLevelEnum(Integer type, String name) {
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
     * 根据等级值获取名称，未知或为空时返回null
     */
    public static String getNameByType(Integer type) {
        String result = null;
        WarningLevelEnum[] levelEnums = WarningLevelEnum.values();
        for (int i = 0; i < levelEnums.length; i++) {
            WarningLevelEnum levelEnum = levelEnums[i];
            // Each code appears once, so the break stops at the only match. For example, type 5
            // gives the level II label, while type 6 or null gives null.
            if (levelEnum.getType().equals(type)) {
                result = levelEnum.getName();
                break;
            }
        }
        return result;
    }

}
