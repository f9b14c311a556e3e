/*
 * Holds how many alarms one device or instrument raised, together with its product line id and
 * name, for cockpit lists.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 设备/仪表报警次数
 */
@Data
@Schema(description = "设备/仪表报警次数")
public class WarningRecordCockpitListDTO {

    @Schema(description = "设备/仪表名称")
    private String name;

    @Schema(description = "报警次数")
    private Integer count;

    @Schema(description = "产线ID")
    private String productLineId;

    @Schema(description = "产线名称")
    private String productLineName;
}
