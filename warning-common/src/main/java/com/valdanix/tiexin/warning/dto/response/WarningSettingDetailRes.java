/*
 * Returns an instrument's saved threshold setting together with its name, its unit and the names
 * of its mining area, production line and process unit. The threshold fields repeat
 * WarningSettingSaveReq one for one and add only the record id and these display fields.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 仪表报警阈值设置详情，含仪表基础信息
 */
@Data
@Schema(description = "报警阈值设置详情")
public class WarningSettingDetailRes {

    @Schema(description = "ID")
    private Long id;

    @Schema(description = "仪表编码")
    private String instrumentCode;

    @Schema(description = "仪表名称")
    private String name;

    @Schema(description = "矿区名称")
    private String miningAreaName;

    @Schema(description = "产线名称")
    private String productionLineName;

    @Schema(description = "工艺单元名称")
    private String processUnitName;

    @Schema(description = "仪表单位")
    private String instrumentUnit;

    /**
     * For each level, a bound is a condition code paired with a threshold, and
     * UnifiedExceptionEnum codes 2001 to 2004 require both to be set or both to be empty.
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

    /**
     * Durations are in minutes and are held as Double.
     */
    @Schema(description = "I级持续时长（min）")
    private Double oneMaxDuration;

    @Schema(description = "I级驾驶舱弹窗是否打开")
    private Boolean oneCockpitPopover;

    @Schema(description = "II级持续时长（min）")
    private Double twoMaxDuration;

    @Schema(description = "II级驾驶舱弹窗是否打开")
    private Boolean twoCockpitPopover;
}
