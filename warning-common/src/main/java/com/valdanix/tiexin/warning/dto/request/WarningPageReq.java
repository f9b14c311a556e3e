package com.valdanix.tiexin.warning.dto.request;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 按工艺单元编码分页查询报警记录的入参
 */
@Data
@Schema(description = "工艺单元报警记录分页入参")
public class WarningPageReq {

    @NotBlank(message = "开始时间不可为空")
    @Schema(description = "开始时间 yyyy-MM-dd HH:mm:ss")
    private String startTime;

    @NotBlank(message = "结束时间不可为空")
    @Schema(description = "结束时间 yyyy-MM-dd HH:mm:ss")
    private String endTime;

    @Schema(description = "工艺单元编码")
    private String processUnitCode;
}
