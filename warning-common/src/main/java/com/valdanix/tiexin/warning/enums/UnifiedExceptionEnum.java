/*
 * Lists business error codes with messages through the IEnum contract: 1001 and 1002 for general
 * failures and 2001 to 2008 for threshold setting checks.
 */
package com.valdanix.tiexin.warning.enums;

/**
 * 业务异常错误码
 *
 */
public enum UnifiedExceptionEnum implements IEnum {

    DATA_ERROR(1001, "数据处理失败"),
    TENANT_EMPTY(1002, "租户ID不能为空"),

    /*
     * 报警阈值设置校验
     */
    ONE_MIN_EMPTY(2001, "I级最小值的判断条件和阈值须同时填写或同时为空"),
    ONE_MAX_EMPTY(2002, "I级最大值的判断条件和阈值须同时填写或同时为空"),
    TWO_MIN_EMPTY(2003, "II级最小值的判断条件和阈值须同时填写或同时为空"),
    TWO_MAX_EMPTY(2004, "II级最大值的判断条件和阈值须同时填写或同时为空"),
    ONE_MIN_ERROR(2005, "I级最小阈值须小于I级最大阈值"),
    TWO_MIN_ERROR(2006, "II级最小阈值须小于II级最大阈值"),
    ONE_TWO_MIN_ERROR(2007, "I级最小阈值须小于II级最小阈值"),
    ONE_TWO_MAX_ERROR(2008, "I级最大阈值须大于II级最大阈值");

    private final Integer code;
    private final String message;

    UnifiedExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
