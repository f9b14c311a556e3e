/*
 * Constants for AI alarms; the 0 value marks a record's multipleTriggerSign as single-trigger.
 */
package com.valdanix.tiexin.warning.constants;

/**
 * AI报警常量
 */
public final class AiWarningConstants {

    /**
     * 多次触发标志：否（单次触发的报警记录）
     */
    public static final Integer MULTIPLE_TRIGGER_SIGN_NO = 0;

    private AiWarningConstants() {
    }
}
