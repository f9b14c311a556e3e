package com.valdanix.tiexin.warning.util;

/**
 * 带编码的枚举
 *
 * @param <T> 编码类型
 */
public interface EnumCode<T> {

    /**
     * 获取枚举编码
     *
     * @return 编码
     */
    T getCode();
}
