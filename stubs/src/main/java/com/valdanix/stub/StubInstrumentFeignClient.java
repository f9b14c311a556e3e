// Stand-in: in-process replacement of the equipment service's instrument client (IInstrumentFeignClient), over StubData.
package com.valdanix.stub;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.api.InstrumentInfoRes;
import com.valdanix.jinyuan.equipment.ui.IInstrumentFeignClient;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

/**
 * 仪表：读 instruments，产线、矿区及各名称由工艺单元上溯 facilities 得出。
 */
@RequiredArgsConstructor
public class StubInstrumentFeignClient implements IInstrumentFeignClient {

    private final StubData data;

    @Override
    public RestResultDTO<List<InstrumentInfoRes>> queryInstrumentList(String code, Integer type, String processUnitId) {
        List<InstrumentInfoRes> rows = data.getInstruments().stream()
                .filter(i -> StubResults.matches(code, i.getCode()))
                .filter(i -> StubResults.matches(type, i.getType()))
                .filter(i -> StubResults.matches(processUnitId, i.getProcessUnitId()))
                .map(this::toRes)
                .collect(Collectors.toList());
        return StubResults.ok(rows);
    }

    private InstrumentInfoRes toRes(StubData.Instrument instrument) {
        InstrumentInfoRes res = new InstrumentInfoRes();
        res.setId(instrument.getId());
        res.setCode(instrument.getCode());
        res.setName(instrument.getName());
        res.setType(instrument.getType());
        res.setInstrumentUnit(instrument.getInstrumentUnit());
        res.setProcessUnitId(instrument.getProcessUnitId());
        res.setProcessUnitName(data.facilityName(instrument.getProcessUnitId()));
        String lineId = StubData.parentId(data.facility(instrument.getProcessUnitId()), StubData.PRODUCTION_LINE_ID);
        res.setProductionLineId(lineId);
        res.setProductionLineName(data.facilityName(lineId));
        String areaId = StubData.parentId(data.facility(lineId), StubData.MINING_AREA_ID);
        res.setMiningAreaId(areaId);
        res.setMiningAreaName(data.facilityName(areaId));
        return res;
    }
}
