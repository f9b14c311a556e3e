/*
 * Holds the filters for a warning business query as a Lombok bean, built by builder, by an
 * all-fields constructor, or empty and filled through setters.
 */
package com.valdanix.tiexin.warning.api;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查询报警的入参
 */

@Schema(description = "报警业务查询")
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class WarningBusinessReq {

    @Schema(description = "预警来源")
    private Integer source;

    @Schema(description = "业务类型")
    private Integer businessType;

    /**
     * Both time bounds are plain strings, so nothing here checks their format.
     */
    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "矿区")
    private String miningAreaId;

}
