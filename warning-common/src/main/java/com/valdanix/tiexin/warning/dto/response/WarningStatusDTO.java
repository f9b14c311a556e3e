/*
 * Reports an alarm record's id, its status code from WarningStatusEnum and its end time text.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 报警记录当前状态
 */
@Data
@Schema(description = "报警状态返回")
public class WarningStatusDTO {

    @Schema(description = "ID")
    private String id;

    @Schema(description = "状态 1:未解除 2:已解除")
    private Integer status;

    @Schema(description = "结束时间")
    private String endTime;
}
