/*
 * Carries one item for the cockpit popup, which is either an ordinary alarm or a smart dosing
 * anomaly, as dataType tells. It combines the alarm record fields with the mining area and product
 * line names, the AI scene details and the AI level lists for each output channel. It also has
 * three show flags, an optional bound video and image ids.
 */
package com.valdanix.tiexin.warning.dto.response;

import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 驾驶舱弹窗数据：普通报警（dataType 1）或智能加药异常（dataType 2）
 */
@Data
@Schema(description = "驾驶舱弹窗返回")
public class WainingCockpitPopoverRes {

    @Schema(description = "ID")
    private String id;

    @Schema(description = "数据类型 1:普通报警 2:智能加药")
    private Integer dataType;

    @Schema(description = "报警来源 1:设备报警 2:监测数值报警 3:离线报警 4:区块链报警 5:AI报警 6:设备安康报警 7:运行负荷率报警 8:设备维养报警")
    private Integer source;

    @Schema(description = "报警类型名称")
    private String sourceName;

    @Schema(description = "状态 1:未解除 2:已解除")
    private Integer status;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    @Schema(description = "报警描述")
    private String description;

    @Schema(description = "报警位置")
    private String location;

    @Schema(description = "矿区ID")
    private String miningAreaId;

    @Schema(description = "矿区名称")
    private String miningAreaName;

    @Schema(description = "产线ID")
    private String productLineId;

    @Schema(description = "产线名称")
    private String productLineName;

    @Schema(description = "工艺单元ID")
    private String processUnitId;

    /**
     * Codes 1 to 5 come from WarningLevelEnum: 1 to 3 are device levels and 4 and 5 are monitoring
     * threshold levels.
     */
    @Schema(description = "预警/异常等级 1:预警 2:警告 3:危险 4:I级 5:II级")
    private Integer warningLevel;

    @Schema(description = "AI场景类型")
    private String sceneType;

    @Schema(description = "AI场景名称")
    private String sceneName;

    @Schema(description = "ai报警等级")
    private AiWarningLevelEnum aiWarningLevel;

    /**
     * These three lists match the ones in WarningAlarmSettingResDTO, one per output channel, and
     * sit beside the single aiWarningLevel of this alarm.
     */
    @Schema(description = "声光电报警对应的ai报警等级")
    private List<AiWarningLevelEnum> soundLightAiWarningLevelList;

    @Schema(description = "弹窗报警对应的ai报警等级")
    private List<AiWarningLevelEnum> cockpitPopoverAiWarningLevelList;

    @Schema(description = "图片报警对应的ai报警等级")
    private List<AiWarningLevelEnum> imageAiWarningLevelList;

    /**
     * showPopover, showLightSound and showImage are Boolean objects, so they can be null when
     * unset.
     */
    @Schema(description = "是否弹窗")
    private Boolean showPopover;

    @Schema(description = "是否声光报警")
    private Boolean showLightSound;

    @Schema(description = "是否图片报警")
    private Boolean showImage;

    @Schema(description = "弹窗视频")
    private WainingCockpitPopoverVideoDTO videoBindInfo;

    @Schema(description = "图片ID列表（第一张和最后一张）")
    private List<String> imageFileIdList;

    @Schema(description = "创建时间")
    private String createTime;
}
