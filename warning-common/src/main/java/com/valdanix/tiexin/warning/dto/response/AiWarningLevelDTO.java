/*
 * Pairs an AI warning level enum with a numeric value and a display name for option lists.
 */
package com.valdanix.tiexin.warning.dto.response;

import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * ai报警等级选项
 */
@Data
@NoArgsConstructor
@Schema(description = "ai报警等级")
public class AiWarningLevelDTO {

    @Schema(description = "ai报警等级枚举")
    private AiWarningLevelEnum aiWarningLevel;

    @Schema(description = "等级值")
    private Integer value;

    @Schema(description = "等级名称")
    private String name;

    /**
     * 名称取自等级枚举
     */
    public AiWarningLevelDTO(AiWarningLevelEnum aiWarningLevel, Integer value) {
        // A null level gives a null name and does not throw. The value is stored as passed in and
        // is not taken from the enum.
        this.aiWarningLevel = aiWarningLevel;
        this.value = value;
        this.name = aiWarningLevel == null ? null : aiWarningLevel.getName();
    }
}
