/*
 * Mirrors a full alarm record document. It covers what raised the alarm (source, name, codes),
 * when (text start and end times plus a duration), where (mining area, product line and process
 * unit ids) and how it ended (status and relieve sign). AI alarms add a scene type, picture ids
 * and target boxes for each picture. A record can also link to business entities and to other
 * records it was triggered together with.
 */
package com.valdanix.tiexin.warning.dto.response;

import com.valdanix.tiexin.warning.dto.thirdpart.AIWarningPullBoxItem;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 报警记录（warning_record_data 集合中的完整文档）
 * <p>时间均为 yyyy-MM-dd HH:mm:ss 格式的文本
 */
@Data
@Schema(description = "报警记录")
public class WarningRecordDTO {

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

    /**
     * Counted in seconds, while WarningRecordPageRes shows it as minute text in durationStr.
     */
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

    @Schema(description = "离线类型 1:设备 2:仪表")
    private Integer offlineType;

    @Schema(description = "AI场景类型")
    private String sceneType;

    /**
     * The ids listed here are the keys of boxMap, and each one maps to the boxes drawn on that
     * picture.
     */
    @Schema(description = "报警图片ID，逗号分隔")
    private String pics;

    @Schema(description = "报警目标在每张报警图片中的位置列表 图片ID ：图片位置信息")
    private Map<String, List<AIWarningPullBoxItem>> boxMap;

    /**
     * Matches the WarnBusinessTypeEnum codes; for code 1, events, businessId holds the event ids.
     */
    @Schema(description = "业务类型")
    private Integer businessType;

    @Schema(description = "业务ID，逗号分隔")
    private String businessId;

    @Schema(description = "维养任务配置ID")
    private String taskConfigId;

    @Schema(description = "第三方报警编号")
    private String thirdPartNum;

    @Schema(description = "解除标志 1:自动解除 2:手动解除")
    private Integer relieveSign;

    @Schema(description = "多次触发标志 1:是 0:否")
    private Integer multipleTriggerSign;

    @Schema(description = "多次触发关联的报警记录ID，逗号分隔")
    private String multipleTriggerIds;

    @Schema(description = "创建时间")
    private String createTime;

    @Schema(description = "更新时间")
    private String updateTime;
}
