/*
 * Returns one alarm output setting, keyed by mining area and alarm source. It has on/off switches
 * for the sound-and-light, popup and image channels and, for each channel, the AI warning levels
 * it covers. Times here are LocalDateTime, unlike the text times in the alarm record DTOs.
 */
package com.valdanix.tiexin.warning.dto.response;

import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * 预警事件报警配置返回
 */
@Data
@Schema(description = "报警配置返回")
public class WarningAlarmSettingResDTO {

    @Schema(description = "ID")
    private Long id;

    @Schema(description = "矿区ID")
    private String miningAreaId;

    @Schema(description = "矿区名称")
    private String miningAreaName;

    /**
     * Holds a WarningSourceEnum type value, 1 to 8.
     */
    @Schema(description = "报警来源")
    private Integer source;

    @Schema(description = "声光电报警是否开启")
    private Boolean soundLightOpen;

    @Schema(description = "弹窗报警是否开启")
    private Boolean cockpitPopoverOpen;

    @Schema(description = "I级是否弹窗")
    private Boolean oneCockpitPopover;

    @Schema(description = "II级是否弹窗")
    private Boolean twoCockpitPopover;

    @Schema(description = "图片报警是否开启")
    private Boolean imageOpen;

    @Schema(description = "声光电报警对应的ai报警等级")
    private List<AiWarningLevelEnum> soundLightAiWarningLevelList;

    @Schema(description = "弹窗报警对应的ai报警等级")
    private List<AiWarningLevelEnum> cockpitPopoverAiWarningLevelList;

    @Schema(description = "图片报警对应的ai报警等级")
    private List<AiWarningLevelEnum> imageAiWarningLevelList;

    @Schema(description = "创建时间")
    private LocalDateTime createTime;

    @Schema(description = "更新时间")
    private LocalDateTime updateTime;
}
