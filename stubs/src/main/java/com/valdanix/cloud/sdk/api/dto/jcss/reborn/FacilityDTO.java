// Stand-in: replaces the platform SDK's facility DTO (mining areas, product lines, process units).
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.Map;

import lombok.Data;

/**
 * 设施：typeCode 为 MiningArea / ProductionLine / ProcessUnit；dataJson 存上级 id（MiningAreaId、ProductionLineId）。
 */
@Data
public class FacilityDTO {

    private String id;

    private String code;

    private String name;

    private String typeCode;

    private String manageUnitId;

    private Map<String, Object> dataJson;
}
