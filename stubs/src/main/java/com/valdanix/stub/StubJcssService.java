// Stand-in: in-process replacement of the platform's facility service (IJcssService), over StubData.
package com.valdanix.stub;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

/**
 * 设施：读 facilities，按租户与 typeCode 过滤。
 */
@RequiredArgsConstructor
public class StubJcssService implements IJcssService {

    private final StubData data;

    @Override
    public List<FacilityDTO> getFacilities(String tenantId, FacilitySearchDTO search) {
        String typeCode = search == null ? null : search.getTypeCode();
        return data.getFacilities().stream()
                .filter(f -> data.belongsTo(f.getTenantId(), tenantId))
                .filter(f -> StubResults.matches(typeCode, f.getTypeCode()))
                .map(f -> StubData.copy(f, FacilityDTO.class))
                .collect(Collectors.toList());
    }
}
