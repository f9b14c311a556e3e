package com.valdanix.tiexin.warning.api;

import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 报警记录列表返回
 */
@Data
@Schema(description = "报警记录列表返回")
public class WarningRecordListRes {

    @Schema(description = "ID")
    private String id;

    @Schema(description = "报警来源 1:设备报警 2:监测数值报警 3:离线报警 4:区块链报警 5:AI报警 6:设备安康报警 7:运行负荷率报警 8:设备维养报警")
    private Integer source;

    @Schema(description = "状态 1:未解除 2:已解除")
    private Integer status;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "设备编码")
    private String deviceCode;

    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    @Schema(description = "持续时长（秒）")
    private Long duration;

    @Schema(description = "报警描述")
    private String description;

    @Schema(description = "报警位置")
    private String location;

    @Schema(description = "矿区ID")
    private String miningAreaId;

    @Schema(description = "产线ID")
    private String productLineId;

    @Schema(description = "工艺单元ID")
    private String processUnitId;

    @Schema(description = "预警/异常等级 1:预警 2:警告 3:危险 4:I级 5:II级")
    private Integer warningLevel;

    @Schema(description = "AI场景类型")
    private String sceneType;

    @Schema(description = "ai报警等级")
    private AiWarningLevelEnum aiWarningLevel;

    @Schema(description = "业务类型")
    private Integer businessType;

    @Schema(description = "业务ID，逗号分隔")
    private String businessId;
}
