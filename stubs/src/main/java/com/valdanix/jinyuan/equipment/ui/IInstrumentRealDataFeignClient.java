// Stand-in: replaces the equipment service's instrument real-time data client.
package com.valdanix.jinyuan.equipment.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

/**
 * 仪表实时数据。
 */
public interface IInstrumentRealDataFeignClient {

    /** 仪表实时值（文本），未知仪表返回失败。 */
    RestResultDTO<String> queryRealDataByCode(String code);
}
