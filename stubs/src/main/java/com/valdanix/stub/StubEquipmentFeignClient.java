// Stand-in: in-process replacement of the equipment service's equipment client (IEquipmentFeignClient), over StubData.
package com.valdanix.stub;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.api.EquipmentInfoDTO;
import com.valdanix.jinyuan.equipment.ui.IEquipmentFeignClient;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

/**
 * 设备：读 equipment（属于数据的租户），产线、矿区由工艺单元上溯 facilities 得出。
 */
@RequiredArgsConstructor
public class StubEquipmentFeignClient implements IEquipmentFeignClient {

    private final StubData data;

    @Override
    public RestResultDTO<List<EquipmentInfoDTO>> queryEquipmentInfoList(String code, String miningAreaId,
                                                                        String productLineId, String processUnitId,
                                                                        String tenantId) {
        if (tenantId != null && !data.belongsTo(null, tenantId)) {
            return StubResults.ok(List.of());
        }
        List<EquipmentInfoDTO> rows = data.getEquipment().stream()
                .filter(e -> StubResults.matches(code, e.getCode()))
                .map(this::toDto)
                .filter(e -> StubResults.matches(miningAreaId, e.getMiningAreaId()))
                .filter(e -> StubResults.matches(productLineId, e.getProductLineId()))
                .filter(e -> StubResults.matches(processUnitId, e.getProcessUnitId()))
                .collect(Collectors.toList());
        return StubResults.ok(rows);
    }

    private EquipmentInfoDTO toDto(StubData.Equipment equipment) {
        EquipmentInfoDTO dto = new EquipmentInfoDTO();
        dto.setId(equipment.getId());
        dto.setCode(equipment.getCode());
        dto.setName(equipment.getName());
        dto.setProcessUnitId(equipment.getProcessUnitId());
        String lineId = StubData.parentId(data.facility(equipment.getProcessUnitId()), StubData.PRODUCTION_LINE_ID);
        dto.setProductLineId(lineId);
        dto.setMiningAreaId(StubData.parentId(data.facility(lineId), StubData.MINING_AREA_ID));
        return dto;
    }
}
