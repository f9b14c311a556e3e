// Stand-in: replaces the equipment service's equipment client.
package com.valdanix.jinyuan.equipment.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.api.EquipmentInfoDTO;

import java.util.List;

/**
 * 设备查询。
 */
public interface IEquipmentFeignClient {

    /** 条件为 null 不过滤。 */
    RestResultDTO<List<EquipmentInfoDTO>> queryEquipmentInfoList(String code, String miningAreaId, String productLineId,
                                                                 String processUnitId, String tenantId);
}
