/*
 * Two review modes, automatic and manual, each with a code equal to its constant name and a
 * Chinese description.
 */
package com.valdanix.tiexin.warning.enums;

import com.valdanix.tiexin.warning.util.EnumCode;
import com.valdanix.tiexin.warning.util.EnumDesc;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 *
 *<p>描述: 审核类型
 */
@Getter
@AllArgsConstructor
public enum CheckTypeEnum implements EnumCode<String>, EnumDesc {
    /**
     * 自动审核
     */
     AUTO_CHECK("AUTO_CHECK","自动审核"),
    /**
    * 人工审核
    */
     MAN_CHECK("MAN_CHECK","人工审核");

    private final String key;

    private final String value;

    /**
     * getCode returns key and getDesc returns value, the same fields that Lombok exposes as getKey
     * and getValue.
     */
    @Override
    public String getCode() {
        return this.key;
    }

    @Override
    public String getDesc() {
        return this.value;
    }

}
