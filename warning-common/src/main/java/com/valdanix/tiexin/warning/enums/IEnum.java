/*
 * Two getters that error-code types implement: an Integer code and its message text.
 */
package com.valdanix.tiexin.warning.enums;

/**
 * 接口统一返回错误码
 */
public interface IEnum {
    public Integer getCode();
    public String getMessage();


}
