package com.valdanix.tiexin.warning.util;

/**
 * 带描述的枚举
 */
public interface EnumDesc {

    /**
     * 获取枚举描述
     *
     * @return 描述
     */
    String getDesc();
}
