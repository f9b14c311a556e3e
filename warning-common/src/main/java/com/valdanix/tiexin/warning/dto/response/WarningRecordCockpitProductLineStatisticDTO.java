/*
 * Holds one product line's id, name and alarm count, and
 * WarningRecordCockpitSourceTypeStatisticDTO nests a list of these for each alarm type.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 单条产线的报警数量
 */
@Data
@Schema(description = "产线报警统计")
public class WarningRecordCockpitProductLineStatisticDTO {

    @Schema(description = "产线ID")
    private String productLineId;

    @Schema(description = "产线名称")
    private String productLineName;

    @Schema(description = "报警数量")
    private Integer count;
}
