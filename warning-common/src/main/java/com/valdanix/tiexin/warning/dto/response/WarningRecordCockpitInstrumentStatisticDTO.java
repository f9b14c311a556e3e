/*
 * Summarizes monitoring value alarms for the big screen. It holds a total, the newest unresolved
 * records, and rows for each instrument type that reuse the scene type statistic DTO.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 大屏监测数值报警按仪表类型统计
 */
@Data
@Schema(description = "大屏监测数值预警仪表类型统计")
public class WarningRecordCockpitInstrumentStatisticDTO {

    @Schema(description = "报警数量")
    private Integer count;

    @Schema(description = "最新未解除报警（最多5条）")
    private List<WarningRecordPageRes> recordPageRes;

    @Schema(description = "各仪表类型明细")
    private List<WarningRecordCockpitSceneTypeStatisticDTO> details;
}
