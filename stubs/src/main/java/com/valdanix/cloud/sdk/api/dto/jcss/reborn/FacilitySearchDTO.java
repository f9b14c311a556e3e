// Stand-in: replaces the platform SDK's facility search DTO.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import lombok.Data;

/**
 * 设施查询条件。
 */
@Data
public class FacilitySearchDTO {

    private String typeCode;
}
