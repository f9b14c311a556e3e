/*
 * Request body that links a warning, by its id, to a business record of a given type; every field
 * carries @NotNull, which is enforced only when Jakarta validation runs on the object.
 */
package com.valdanix.tiexin.warning.api;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import lombok.Data;

@Data
@Schema(description = "关联业务入参")
public class RelateWarnReq {

    @Schema(description = "业务类型")
    @NotNull(message = "业务类型不可为空")
    private Integer businessType;

    @Schema(description = "业务ID")
    @NotNull(message = "业务ID不可为空")
    private String businessId;

    @Schema(description = "预警ID")
    @NotNull(message = "预警ID不可为空")
    private String id;
}
