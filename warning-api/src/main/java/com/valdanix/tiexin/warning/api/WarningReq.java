package com.valdanix.tiexin.warning.api;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查询报警记录列表入参：开始时间落在 [startTime, endTime] 内的报警，其余条件为空时不过滤
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "报警记录列表查询入参")
public class WarningReq {

    @NotBlank(message = "开始时间不可为空")
    @Schema(description = "报警开始时间（起） yyyy-MM-dd HH:mm:ss")
    private String startTime;

    @NotBlank(message = "结束时间不可为空")
    @Schema(description = "报警开始时间（止） yyyy-MM-dd HH:mm:ss")
    private String endTime;

    @Schema(description = "报警结束时间不早于该时间 yyyy-MM-dd HH:mm:ss")
    private String endEndTime;

    @Schema(description = "报警来源")
    private Integer source;

    @Schema(description = "状态 1:未解除 2:已解除")
    private Integer status;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "矿区ID")
    private String miningAreaId;

    @Schema(description = "产线ID")
    private String productLineId;

    @Schema(description = "工艺单元ID")
    private String processUnitId;
}
