package com.valdanix.tiexin.warning.dto.request;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 按ID查询报警状态的入参
 */
@Data
@Schema(description = "报警状态查询入参")
public class WarningRecordStatusSearchDTO {

    @Schema(description = "报警记录ID列表")
    private List<String> ids;
}
