/*
 * Maps yes and no to 1 and 0 with labels, matching integer flags such as multipleTriggerSign.
 */
package com.valdanix.tiexin.warning.enums;

/**
 * 通用是否判断枚举
 *
 */
public enum CommonJudgeEnum {

    /**
     * 是为1、否为0
     */
    YES(1, "是"),
    NO(0, "否");

    private Integer type;
    private String name;

    CommonJudgeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

}
