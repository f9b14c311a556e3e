/*
 * Nests itself: the top level holds the total, and each entry in details holds one alarm type's
 * count, change rate and handling rate.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 大屏报警数量统计：总数及按报警类型的明细
 */
@Data
@Schema(description = "大屏报警数据统计")
public class WarningRecordCockpitStatisticDTO {

    @Schema(description = "报警类型名称")
    private String sourceName;

    @Schema(description = "报警数量")
    private Integer count;

    /**
     * countM and terminatedRate are already formatted as text rather than held as numbers.
     */
    @Schema(description = "环比%")
    private String countM;

    @Schema(description = "处理率%")
    private String terminatedRate;

    @Schema(description = "各报警类型明细")
    private List<WarningRecordCockpitStatisticDTO> details;
}
