/*
 * Carries one row of cockpit warning statistics for a scene type: total, unresolved and resolved
 * counts, plus a processing rate kept as text rather than a number.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
public class WarningRecordCockpitSceneTypeStatisticDTO {
    @Schema(description = "预警类型")
    private String sceneName;
    @Schema(description = "预警数量")
    private Integer totalCount;
    @Schema(description = "未解除")
    private Integer warnCount;
    @Schema(description = "已解除")
    private Integer terminatedCount;
    @Schema(description = "处理率%")
    private String terminatedRate;
    /**
     * Holds rows of this same type, so a row can nest child rows as a tree.
     */
    @Schema(description = "任务记录")
    private List<WarningRecordCockpitSceneTypeStatisticDTO> details;
}
