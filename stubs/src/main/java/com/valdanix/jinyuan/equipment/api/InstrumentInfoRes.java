// Stand-in: replaces the equipment service's instrument info DTO.
package com.valdanix.jinyuan.equipment.api;

import lombok.Data;

/**
 * 仪表基础信息。
 */
@Data
public class InstrumentInfoRes {

    private Long id;

    private String code;

    private String name;

    /** 仪表类型，见 InstrumentTypeEnum。 */
    private Integer type;

    private String miningAreaId;

    private String miningAreaName;

    private String productionLineId;

    private String productionLineName;

    private String processUnitId;

    private String processUnitName;

    private String instrumentUnit;
}
