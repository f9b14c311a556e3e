package com.valdanix.tiexin.warning.dto.request;

import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.Data;

/**
 * 预警事件报警配置批量新增入参：每个报警来源生成一条配置
 */
@Data
@Schema(description = "报警配置新增入参")
public class WarningAlarmSettingAddDTO {

    @NotBlank(message = "矿区ID不可为空")
    @Schema(description = "矿区ID")
    private String miningAreaId;

    @NotEmpty(message = "报警来源不可为空")
    @Schema(description = "报警来源列表")
    private List<Integer> sources;

    @Schema(description = "声光电报警是否开启")
    private Boolean soundLightOpen;

    @Schema(description = "弹窗报警是否开启")
    private Boolean cockpitPopoverOpen;

    @Schema(description = "I级是否弹窗（仅监测数值报警）")
    private Boolean oneCockpitPopover;

    @Schema(description = "II级是否弹窗（仅监测数值报警）")
    private Boolean twoCockpitPopover;

    @Schema(description = "图片报警是否开启")
    private Boolean imageOpen;

    @Schema(description = "声光电报警对应的ai报警等级")
    private List<AiWarningLevelEnum> soundLightAiWarningLevelList;

    @Schema(description = "弹窗报警对应的ai报警等级")
    private List<AiWarningLevelEnum> cockpitPopoverAiWarningLevelList;

    @Schema(description = "图片报警对应的ai报警等级")
    private List<AiWarningLevelEnum> imageAiWarningLevelList;
}
