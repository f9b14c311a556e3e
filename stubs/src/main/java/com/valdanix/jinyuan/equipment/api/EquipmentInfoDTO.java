// Stand-in: replaces the equipment service's equipment info DTO.
package com.valdanix.jinyuan.equipment.api;

import lombok.Data;

/**
 * 设备基础信息。
 */
@Data
public class EquipmentInfoDTO {

    private Long id;

    private String code;

    private String name;

    private String miningAreaId;

    private String productLineId;

    private String processUnitId;
}
