// Stand-in: replaces the equipment service's dosing-abnormal record DTO.
package com.valdanix.jinyuan.equipment.api;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 投加异常记录。
 */
@Data
public class DosingAbnormalRecordListRes {

    private Long id;

    private String deviceCode;

    private String exceptionMessage;

    private String occurLocation;

    private LocalDateTime occurTime;

    private String miningAreaId;

    private String productLineId;

    private String processUnitId;

    /** 处理状态：0 未处理，1 已处理。 */
    private Integer handleStatus;
}
