/*
 * Holds one name and a Long count, a single point or slice of chart data, built with either the
 * no-argument or the all-argument constructor.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 图表数据项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "图表数据项")
public class BaseChartDTO {

    @Schema(description = "名称")
    private String name;

    @Schema(description = "数值")
    private Long value;
}
