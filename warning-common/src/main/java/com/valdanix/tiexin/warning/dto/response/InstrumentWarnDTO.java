/*
 * Carries one instrument's live reading, display status, threshold text, start time and alarm text
 * for the process diagram.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 监测工艺图仪表的实时值与报警状态
 */
@Data
@Schema(description = "仪表监测预警返回")
public class InstrumentWarnDTO {

    /**
     * The reading, the thresholds and the time are all text, not numbers, so any formatting or
     * unit handling is done before they are set.
     */
    @Schema(description = "实时值")
    private String dataVal;

    @Schema(description = "展示状态 0:正常 1:报警 2:离线 3:故障")
    private Integer status;

    @Schema(description = "最小阈值，如(I级)1.0 (II级)2.0")
    private String minThreshold;

    @Schema(description = "最大阈值，如(I级)9.0 (II级)8.0")
    private String maxThreshold;

    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "报警描述")
    private String description;
}
