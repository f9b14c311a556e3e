package com.valdanix.tiexin.warning.dto.request;

import com.valdanix.tiexin.warning.enums.CommonJudgeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

import lombok.Data;

/**
 * 报警记录列表/统计/导出的筛选条件
 * <p>未传的权限开关取默认值：不校验权限、不按矿区和产线过滤
 */
@Data
@Schema(description = "报警记录分页入参")
public class WarningRecordPageReq {

    @NotBlank(message = "开始时间不可为空")
    @Schema(description = "开始时间 yyyy-MM-dd HH:mm:ss")
    private String startTime;

    @NotBlank(message = "结束时间不可为空")
    @Schema(description = "结束时间 yyyy-MM-dd HH:mm:ss")
    private String endTime;

    @Schema(description = "报警来源 1:设备报警 2:监测数值报警 3:离线报警 4:区块链报警 5:AI报警 6:设备安康报警 7:运行负荷率报警 8:设备维养报警")
    private Integer source;

    @Schema(description = "状态 1:未解除 2:已解除")
    private Integer status;

    @Schema(description = "名称（模糊匹配）")
    private String name;

    @Schema(description = "AI场景配置类型")
    private String scene;

    @Schema(description = "位置：矿区/产线/工艺单元ID")
    private String location;

    @Schema(description = "是否校验权限 1:是 0:否，默认0")
    private Integer ifCheckAuth = CommonJudgeEnum.NO.getType();

    @Schema(description = "是否按矿区权限过滤，默认false")
    private Boolean needMiningAreaAuth = false;

    @Schema(description = "是否按产线权限过滤，默认false")
    private Boolean needProductAuth = false;

    @Schema(description = "有权限的矿区ID")
    private List<String> miningAreaIds;

    @Schema(description = "有权限的产线ID")
    private List<String> productionLineIds;
}
