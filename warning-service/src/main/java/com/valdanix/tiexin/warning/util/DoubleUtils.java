package com.valdanix.tiexin.warning.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 浮点数工具
 */
public final class DoubleUtils {

    private DoubleUtils() {
    }

    /**
     * 四舍五入保留 scale 位小数并转为文本，如 (33.3333, 2) -> "33.33"，(50, 2) -> "50.00"；
     * 非有限值 (如 0/0 得到的 NaN) 按 String.format 的写法输出，如 "NaN"
     */
    public static String fixStringNumber(double value, int scale) {
        return !Double.isFinite(value) ? String.valueOf(value) : BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
