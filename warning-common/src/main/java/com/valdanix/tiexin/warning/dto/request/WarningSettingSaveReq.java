/*
 * Carries the request body for saving one instrument's alarm thresholds. There are two levels, and
 * each has an optional lower bound and an optional upper bound, where a bound is a comparison code
 * plus a number. Each level also has a duration and a popup switch. Here only the instrument code
 * is validated, and every other field may be null.
 */
package com.valdanix.tiexin.warning.dto.request;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 仪表报警阈值设置保存入参，按仪表编码新增或覆盖
 */
@Data
@Schema(description = "报警阈值设置保存入参")
public class WarningSettingSaveReq {

    @NotBlank(message = "仪表编码不可为空")
    @Schema(description = "仪表编码")
    private String instrumentCode;

    /**
     * The min condition codes are 1 and 2 and the max condition codes are 3 and 4, so one code
     * tells both the side of the bound and whether the bound itself counts.
     */
    @Schema(description = "I级报警最小判断条件 1：小于 2：小于等于")
    private Integer oneMinCondition;

    @Schema(description = "I级最小阈值")
    private Double oneMinThreshold;

    @Schema(description = "I级报警最大判断条件 3：大于 4：大于等于")
    private Integer oneMaxCondition;

    @Schema(description = "I级最大阈值")
    private Double oneMaxThreshold;

    @Schema(description = "II级报警最小判断条件 1：小于 2：小于等于")
    private Integer twoMinCondition;

    @Schema(description = "II级最小阈值")
    private Double twoMinThreshold;

    @Schema(description = "II级报警最大判断条件 3：大于 4：大于等于")
    private Integer twoMaxCondition;

    @Schema(description = "II级最大阈值")
    private Double twoMaxThreshold;

    @Schema(description = "I级持续时长（min）")
    private Double oneMaxDuration;

    @Schema(description = "I级驾驶舱弹窗是否打开")
    private Boolean oneCockpitPopover;

    @Schema(description = "II级持续时长（min）")
    private Double twoMaxDuration;

    @Schema(description = "II级驾驶舱弹窗是否打开")
    private Boolean twoCockpitPopover;
}
