/*
 * Shared constants: the integers 0 and 1, and the formatter used to write record times as text.
 */
package com.valdanix.tiexin.warning.support;

import java.time.format.DateTimeFormatter;

/**
 * 通用常量
 */
public final class Constants {

    /**
     * 零：空结果的总数、统计初值
     */
    public static final Integer ZERO = 0;

    /**
     * 一：只取一条记录、列表多于一个元素的判断
     */
    public static final Integer PAGE_NUM = 1;

    /**
     * 报警记录中时间文本的格式，查询按字符串比较
     */
    public static final DateTimeFormatter DF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Constants() {
    }
}
