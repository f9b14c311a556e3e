/*
 * Describes one labelled rectangle around a target detected by AI in an alarm picture, by its top
 * left corner, width and height. WarningRecordDTO keeps lists of these for each picture id.
 */
package com.valdanix.tiexin.warning.dto.thirdpart;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * AI报警目标在报警图片中的位置框
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "AI报警图片目标位置框")
public class AIWarningPullBoxItem {

    @Schema(description = "框左上角横坐标")
    private Double x;

    @Schema(description = "框左上角纵坐标")
    private Double y;

    @Schema(description = "框宽度")
    private Double width;

    @Schema(description = "框高度")
    private Double height;

    @Schema(description = "目标标签")
    private String label;
}
