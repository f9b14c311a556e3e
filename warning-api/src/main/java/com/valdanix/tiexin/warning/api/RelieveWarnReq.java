/*
 * Request body for relieving a warning, requiring a non-blank warning id and a non-null relieve
 * time under Jakarta validation.
 */
package com.valdanix.tiexin.warning.api;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@Schema(description = "解除预警入参")
public class RelieveWarnReq {

    @NotBlank(message = "预警ID不可为空")
    @Schema(description = "ID")
    private String id;

    @NotNull(message = "解除时间不可为空")
    @Schema(description = "解除时间")
    private LocalDateTime relieveTime;
}
