package com.valdanix.tiexin.warning.dto.request;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 预警事件报警配置查询条件
 */
@Data
@Schema(description = "报警配置查询入参")
public class WarningAlarmSettingSearchDTO {

    @Schema(description = "报警来源，不传查全部")
    private Integer source;

    @Schema(description = "矿区ID列表")
    private List<String> miningAreaIds;
}
