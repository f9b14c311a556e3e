// Stand-in: in-process replacement of the equipment service's real-time data client (IInstrumentRealDataFeignClient), over StubData.
package com.valdanix.stub;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.ui.IInstrumentRealDataFeignClient;

import lombok.RequiredArgsConstructor;

/**
 * 仪表实时值：instruments[].realValue；未知仪表或无实时值返回失败。
 */
@RequiredArgsConstructor
public class StubInstrumentRealDataFeignClient implements IInstrumentRealDataFeignClient {

    private final StubData data;

    @Override
    public RestResultDTO<String> queryRealDataByCode(String code) {
        return data.getInstruments().stream()
                .filter(i -> code != null && code.equals(i.getCode()) && i.getRealValue() != null)
                .findFirst()
                .map(i -> StubResults.ok(i.getRealValue()))
                .orElseGet(() -> StubResults.fail("仪表[" + code + "]无实时数据"));
    }
}
