/*
 * Warning data that places a warning by mining area, production line and process unit, and ties it
 * to its source, a business record and type, a code and name, an AI scene type and an AI warning
 * level. Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.valdanix.tiexin.warning.api;

import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "预警数据入参")
public class WarnDataRes {

    @Schema(description = "矿区ID")
    private String miningAreaId;

    @Schema(description = "产线ID")
    private String productLineId;

    @Schema(description = "工艺单元ID")
    private String processUnitId;

    @Schema(description = "预警ID")
    private String id;

    @Schema(description = "来源")
    private Integer source;

    @Schema(description = "业务ID")
    private String businessId;


    @Schema(description = "业务类型")
    private Integer businessType;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "AI场景类型")
    private String sceneType;

    @Schema(description = "ai报警等级")
    private AiWarningLevelEnum aiWarningLevel;

}
