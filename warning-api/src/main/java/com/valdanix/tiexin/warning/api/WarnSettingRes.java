package com.valdanix.tiexin.warning.api;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 阈值设置返回
 */
@Data
@Schema(description = "阈值设置返回")
public class WarnSettingRes {

    /**
     * 监控对象code
     */
    private String instrumentCode;

    /**
     * 第一阈值 最小值 阈值触发条件
     */
    private Integer oneMinCondition;

    /**
     * 第一阈值 最小值
     */
    private Double oneMinThreshold;

    /**
     * 第一阈值 最大值 阈值触发条件
     */
    private Integer oneMaxCondition;

    /**
     * 第一阈值 最大值
     */
    private Double oneMaxThreshold;

    /**
     * 第二阈值 最小值 阈值触发条件
     */
    private Integer twoMinCondition;

    /**
     * 第二阈值 最小值
     */
    private Double twoMinThreshold;

    /**
     * 第二阈值 最大值 阈值触发条件
     */
    private Integer twoMaxCondition;

    /**
     * 第二阈值 最大值
     */
    private Double twoMaxThreshold;

}
