/*
 * Carries a saved alarm to push delivery and is built with the builder. Raw codes such as source
 * and warningLevel sit beside text fields that hold their rendered forms. Placeholders are matched
 * by property name, so renaming a text field breaks replacement in the pushed content.
 */
package com.valdanix.tiexin.warning.dto.response;

import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 报警推送事件：新报警记录保存后发布，推送监听按推送配置发送工作通知、站内消息和短信
 * <p>sourceName、dataTime 等文本属性名与短信模板变量（MesVariableEnum）的code一致，用于替换推送内容中的占位符
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "报警推送事件")
public class WarningMsgPushDTO {

    @Schema(description = "报警记录ID")
    private String id;

    @Schema(description = "报警来源")
    private Integer source;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "报警位置")
    private String location;

    @Schema(description = "设备编码")
    private String deviceCode;

    @Schema(description = "矿区ID")
    private String miningAreaId;

    @Schema(description = "产线ID")
    private String productLineId;

    @Schema(description = "工艺单元ID")
    private String processUnitId;

    @Schema(description = "离线类型 1:设备 2:仪表")
    private Integer offlineType;

    @Schema(description = "预警/异常等级 1:预警 2:警告 3:危险 4:I级 5:II级")
    private Integer warningLevel;

    @Schema(description = "ai报警等级")
    private AiWarningLevelEnum aiWarningLevelEnum;

    @Schema(description = "报警类型名称")
    private String sourceName;

    @Schema(description = "报警时间")
    private String dataTime;

    @Schema(description = "报警级别/异常等级名称")
    private String warningLevelName;

    @Schema(description = "ai场景名称")
    private String sceneTypeName;

    /**
     * cycleNum and taskName belong to the maintenance alarm source, for which WarningSourceEnum
     * lists the CYCLE_NUM and TASK_NAME variables.
     */
    @Schema(description = "执行周期")
    private String cycleNum;

    @Schema(description = "计划名称")
    private String taskName;

    /**
     * Unlike aiWarningLevelEnum above, this holds the level's display name as text.
     */
    @Schema(description = "ai报警等级名称")
    private String aiWarningLevel;

    /**
     * warningValueWithUnit and warningLevelNameWithThreshold belong to monitoring value alarms,
     * source 2, whose extra variables are WARN_VALUE and WARN_LEVEL_THRESHOLD.
     */
    @Schema(description = "报警数值（带单位）")
    private String warningValueWithUnit;

    @Schema(description = "报警级别（阈值）")
    private String warningLevelNameWithThreshold;
}
