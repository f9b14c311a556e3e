/*
 * Serves both paged listing and Excel export of alarm records through easypoi. Only fields with
 * @Excel are written to the file. Because of this, coded fields such as source, status and
 * warningLevel have text twins (sourceName, statusName, warningLevelStr) that go into the sheet,
 * and duration goes out as durationStr. picImgUrl carries picture bytes for the image column.
 */
package com.valdanix.tiexin.warning.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 报警记录分页返回，也是报警记录导出的行
 * <p>导出列（orderNum）：0名称 1编码 2报警类型 3报警位置 4报警描述 5报警等级 6状态 7开始时间 8结束时间
 * 9持续时长 10AI场景 11报警图片。一条记录有多张图片时导出为多行，0~10列按第7列（开始时间）合并。
 */
@Data
@Schema(description = "报警记录分页返回")
public class WarningRecordPageRes {

    @Schema(description = "ID")
    private String id;

    @Schema(description = "报警来源 1:设备报警 2:监测数值报警 3:离线报警 4:区块链报警 5:AI报警 6:设备安康报警 7:运行负荷率报警 8:设备维养报警")
    private Integer source;

    /**
     * orderNum sets the column position, not the field's place in the class. sourceName has
     * orderNum 2, so it lands after name (0) and code (1) even though it is declared before them.
     */
    @Excel(name = "报警类型", orderNum = "2", width = 16)
    @Schema(description = "报警类型名称")
    private String sourceName;

    @Schema(description = "状态 1:未解除 2:已解除")
    private Integer status;

    @Excel(name = "状态", orderNum = "6", width = 10)
    @Schema(description = "状态名称")
    private String statusName;

    @Excel(name = "名称", orderNum = "0", width = 20)
    @Schema(description = "名称")
    private String name;

    @Excel(name = "编码", orderNum = "1", width = 20)
    @Schema(description = "编码")
    private String code;

    @Schema(description = "设备编码")
    private String deviceCode;

    @Excel(name = "开始时间", orderNum = "7", width = 20)
    @Schema(description = "开始时间")
    private String startTime;

    @Excel(name = "结束时间", orderNum = "8", width = 20)
    @Schema(description = "结束时间")
    private String endTime;

    @Schema(description = "持续时长（秒）")
    private Long duration;

    /**
     * The export writes this text column, not the numeric duration in seconds above.
     */
    @Excel(name = "持续时长", orderNum = "9", width = 12)
    @Schema(description = "持续时长文本（分钟）")
    private String durationStr;

    @Excel(name = "报警描述", orderNum = "4", width = 30)
    @Schema(description = "报警描述")
    private String description;

    @Excel(name = "报警位置", orderNum = "3", width = 30)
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

    @Excel(name = "报警等级", orderNum = "5", width = 12)
    @Schema(description = "预警/异常等级名称")
    private String warningLevelStr;

    @Schema(description = "离线类型 1:设备 2:仪表")
    private Integer offlineType;

    @Schema(description = "AI场景类型")
    private String sceneType;

    /**
     * The export writes this scene name text, not the sceneType code.
     */
    @Excel(name = "AI场景", orderNum = "10", width = 16)
    @Schema(description = "AI场景名称")
    private String sceneName;

    @Schema(description = "ai报警等级")
    private AiWarningLevelEnum aiWarningLevel;

    @Schema(description = "报警图片ID，逗号分隔")
    private String pics;

    @Schema(description = "图片ID列表（第一张和最后一张）")
    private List<String> imageFileIdList;

    /**
     * type 2 makes easypoi render an image cell, and imageType 2 reads the image from this byte
     * array rather than from a file path. width and height set the cell size.
     */
    @Excel(name = "报警图片", type = 2, imageType = 2, orderNum = "11", width = 30, height = 30)
    @Schema(description = "报警图片内容（仅导出使用）")
    private byte[] picImgUrl;

    /**
     * type and typeName describe the instrument's type, which is separate from the alarm source.
     */
    @Schema(description = "仪表类型")
    private Integer type;

    @Schema(description = "仪表类型名称")
    private String typeName;

    @Schema(description = "解除标志 1:自动解除 2:手动解除")
    private Integer relieveSign;

    @Schema(description = "多次触发标志 1:是 0:否")
    private Integer multipleTriggerSign;

    @Schema(description = "创建时间")
    private String createTime;

    @Schema(description = "更新时间")
    private String updateTime;
}
