/*
 * Carries the newest unresolved alarm of a device or instrument for the configuration diagram,
 * with its source, level, place and alarm text.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 组态图中设备/仪表最新一条未解除报警
 */
@Data
@Schema(description = "设备/仪表最新报警返回")
public class WarningEquipmentRes {

    @Schema(description = "ID")
    private String id;

    @Schema(description = "报警来源 1:设备报警 2:监测数值报警 3:离线报警")
    private Integer source;

    @Schema(description = "状态 1:未解除 2:已解除")
    private Integer status;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "报警描述")
    private String description;

    @Schema(description = "报警位置")
    private String location;

    @Schema(description = "预警/异常等级 1:预警 2:警告 3:危险 4:I级 5:II级")
    private Integer warningLevel;

    /**
     * For offline alarms this tells a device apart from an instrument.
     */
    @Schema(description = "离线类型 1:设备 2:仪表")
    private Integer offlineType;
}
