/*
 * Detail response for one warning record, adding to the paged record fields the warning level, its
 * picture IDs and the target boxes in each picture.
 */
package com.valdanix.tiexin.warning.dto.response;

import com.valdanix.tiexin.warning.dto.thirdpart.AIWarningPullBoxItem;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Schema(description = "报警记录详情返回")
@Data
public class WarningRecordDetailRes extends WarningRecordPageRes {

    @Schema(description = "预警/异常等级 1:预警 2:警告 3:危险 4:I级 5:II级")
    private Integer warningLevel;

    @Schema(description = "图片ID")
    private List<String> picIds;

    @Schema(description = "报警目标在每张报警图片中的位置列表 图片ID ：图片位置信息")
    Map<String, List<AIWarningPullBoxItem>> boxMap;
}
