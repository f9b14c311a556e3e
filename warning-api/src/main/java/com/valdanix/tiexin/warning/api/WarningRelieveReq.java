package com.valdanix.tiexin.warning.api;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 解除报警入参
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "解除报警入参")
public class WarningRelieveReq {

    @NotBlank(message = "报警ID不可为空")
    @Schema(description = "报警记录ID")
    private String id;

    /**
     * 不传时取当前时间
     */
    @Schema(description = "解除时间 yyyy-MM-dd HH:mm:ss，不传为当前时间")
    private String endTime;
}
