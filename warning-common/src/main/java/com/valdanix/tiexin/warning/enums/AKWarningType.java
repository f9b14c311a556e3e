/*
 * Four alarm states in rising order from normal to danger, each holding a Chinese display label
 * that getName returns unchanged.
 */
package com.valdanix.tiexin.warning.enums;

/**
 *<p>文件名: AKWarningType
 *<p>描述: 报警类型
 */
public enum AKWarningType {
    NORMAL("正常"),
    EARLY_WARNING("预警"),
    WARNING("警告"),
    DANGER("危险")
    ;

    private String name;

    AKWarningType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }




}
