/*
 * Groups alarm counts for each product line under one alarm type name, giving a two-level
 * breakdown by type and then by line for the big screen.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 大屏按报警类型、产线的报警数量统计
 */
@Data
@Schema(description = "大屏报警类型统计")
public class WarningRecordCockpitSourceTypeStatisticDTO {

    @Schema(description = "报警类型名称")
    private String sourceName;

    @Schema(description = "各产线明细")
    private List<WarningRecordCockpitProductLineStatisticDTO> details;
}
