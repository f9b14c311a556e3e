/*
 * Request body that applies one review result to a list of alarm records, with an optional
 * alarm-start time window; Jakarta validation rejects an empty id list or a missing result.
 */
package com.valdanix.tiexin.warning.dto.ar;

import com.valdanix.tiexin.warning.enums.CheckStateEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class AiAlarmRecordCheckDTO {

    @NotEmpty(message = "ID列表要求非空")
    @Schema(description = "ID列表")
    List<String> ids;

    /**
     * Neither window bound carries a constraint, so either or both may be null, and nothing checks
     * that start precedes end.
     */
    @Schema(description = "报警开始时间(起)")
    LocalDateTime alarmStartDateTimeStart;

    @Schema(description = "报警开始时间(止)")
    LocalDateTime alarmStartDateTimeEnd;

    @NotNull(message = "审核结果要求非空")
    @Schema(description = "审核结果: pass:审核通过, NO:审核不通过")
    CheckStateEnum checkState;
}
