package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 报警记录分组计数的聚合结果
 * <p>属性名id对应分组键 _id（Spring Data MongoDB 把名为 id 的属性映射到 _id），
 * 数值型分组键（如来源）读取时转换为文本。
 */
@Data
@Schema(description = "报警分组计数")
public class WarningSumDTO {

    @Schema(description = "分组键")
    private String id;

    @Schema(description = "数量")
    private Long value;
}
