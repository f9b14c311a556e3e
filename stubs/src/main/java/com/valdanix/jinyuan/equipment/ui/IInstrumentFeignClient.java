// Stand-in: replaces the equipment service's instrument client.
package com.valdanix.jinyuan.equipment.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.api.InstrumentInfoRes;

import java.util.List;

/**
 * 仪表查询。
 */
public interface IInstrumentFeignClient {

    /** 按编码、类型、工艺单元查询仪表，条件为 null 不过滤。 */
    RestResultDTO<List<InstrumentInfoRes>> queryInstrumentList(String code, Integer type, String processUnitId);
}
