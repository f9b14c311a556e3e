/*
 * Response pairing an instrument code with a Boolean flag saying whether it warns; Lombok
 * generates accessors, equals, hashCode and toString.
 */
package com.valdanix.tiexin.warning.api;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "仪表预警判断")
public class InstrumentWarnJudgeRes {

    @Schema(description = "仪表编码")
    private String code;


    @Schema(description = "数值")
    private Boolean ifWarn;
}
