/*
 * Business exception carrying an optional error code beside its message, built either from plain
 * text or from an IEnum that supplies both.
 */
package com.valdanix.tiexin.warning.exception;

import com.valdanix.tiexin.warning.enums.IEnum;

import lombok.Getter;

/**
 * 业务统一异常，由统一异常处理转为失败的返回结果
 */
@Getter
public class UnifiedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * 错误码：由错误枚举构造时保留枚举的错误码，仅以消息构造时为空
     */
    private final Integer code;

    public UnifiedException(String message) {
        super(message);
        // A null code marks message-only errors.
        this.code = null;
    }

    public UnifiedException(IEnum e) {
        super(e.getMessage());
        this.code = e.getCode();
    }
}
