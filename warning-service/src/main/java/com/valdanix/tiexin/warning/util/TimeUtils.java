/*
 * Formats a LocalDateTime with the shared fixed-width pattern, so the resulting texts sort
 * chronologically when compared as strings.
 */
package com.valdanix.tiexin.warning.util;

import com.valdanix.tiexin.warning.support.Constants;

import java.time.LocalDateTime;

/**
 * 时间工具
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 按 yyyy-MM-dd HH:mm:ss 格式化，null 返回 null
     */
    public static String format(LocalDateTime time) {
        return time == null ? null : Constants.DF.format(time);
    }
}
