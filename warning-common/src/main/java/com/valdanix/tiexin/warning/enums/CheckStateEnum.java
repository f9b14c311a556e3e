/*
 * Review states (pending, passed and rejected), each with a string code equal to its constant name
 * and a Chinese description, exposed through the EnumCode and EnumDesc contracts.
 */
package com.valdanix.tiexin.warning.enums;

import com.valdanix.tiexin.warning.util.EnumCode;
import com.valdanix.tiexin.warning.util.EnumDesc;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 *
 *<p>描述: 审核情况
 */
@Getter
@AllArgsConstructor
public enum CheckStateEnum implements EnumCode<String>, EnumDesc {
    /**
     * 待审核
     */
     TODO("TODO","待审核"),
    /**
    * 审核通过
    */
     PASS("PASS","审核通过"),
    /**
     * 审核不通过
     */
     NO("NO","审核不通过");

    /**
     * Lombok also generates getKey and getValue; getCode and getDesc return these same two fields.
     */
    private final String key;

    private final String value;

    @Override
    public String getCode() {
        return this.key;
    }

    @Override
    public String getDesc() {
        return this.value;
    }

}
