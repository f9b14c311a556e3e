/*
 * Carries a device's display status, alarm text and start time for the process diagram.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 监测工艺图设备的报警状态
 */
@Data
@Schema(description = "设备监测预警返回")
public class EquipmentWarnDTO {

    /**
     * Holds a WarnShowStatusEnum type value, which WarnShowStatusEnum.getNameByType turns into a
     * label.
     */
    @Schema(description = "展示状态 0:正常 1:报警 2:离线 3:故障")
    private Integer status;

    @Schema(description = "报警描述")
    private String description;

    @Schema(description = "开始时间")
    private String startTime;
}
