// Stand-in: replaces the platform SDK's facility (base data) client.
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;

import java.util.List;

/**
 * 设施查询。
 */
public interface IJcssService {

    /** 租户下按 typeCode 查询设施（typeCode 为空则全部）。 */
    List<FacilityDTO> getFacilities(String tenantId, FacilitySearchDTO search);
}
