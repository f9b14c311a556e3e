/*
 * Holds one dropdown option as a text id and name, and WarningSourceEnum fills the id with a
 * template placeholder and the name with its description.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 下拉选项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "下拉选项")
public class BaseSelDTO {

    @Schema(description = "选项值")
    private String id;

    @Schema(description = "选项名称")
    private String name;
}
