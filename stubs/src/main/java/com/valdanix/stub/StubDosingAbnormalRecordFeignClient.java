// Stand-in: in-process replacement of the equipment service's dosing-abnormal record client (IDosingAbnormalRecordFeignClient), over StubData.
package com.valdanix.stub;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.api.DosingAbnormalRecordListRes;
import com.valdanix.jinyuan.equipment.ui.IDosingAbnormalRecordFeignClient;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

/**
 * 投加异常记录：读 dosingAbnormalRecords，按条件过滤，发生时间倒序。
 */
@RequiredArgsConstructor
public class StubDosingAbnormalRecordFeignClient implements IDosingAbnormalRecordFeignClient {

    private final StubData data;

    @Override
    public RestResultDTO<List<DosingAbnormalRecordListRes>> queryList(String miningAreaId, String productLineId,
                                                                      String processUnitId, String deviceCode,
                                                                      String exceptionMessage, LocalDateTime startTime,
                                                                      LocalDateTime endTime, Integer handleStatus) {
        List<DosingAbnormalRecordListRes> rows = data.getDosingAbnormalRecords().stream()
                .filter(r -> StubResults.matches(miningAreaId, r.getMiningAreaId()))
                .filter(r -> StubResults.matches(productLineId, r.getProductLineId()))
                .filter(r -> StubResults.matches(processUnitId, r.getProcessUnitId()))
                .filter(r -> StubResults.matches(deviceCode, r.getDeviceCode()))
                .filter(r -> StubResults.matches(handleStatus, r.getHandleStatus()))
                .filter(r -> exceptionMessage == null
                        || (r.getExceptionMessage() != null && r.getExceptionMessage().contains(exceptionMessage)))
                .filter(r -> startTime == null || (r.getOccurTime() != null && !r.getOccurTime().isBefore(startTime)))
                .filter(r -> endTime == null || (r.getOccurTime() != null && !r.getOccurTime().isAfter(endTime)))
                .sorted(Comparator.comparing(DosingAbnormalRecordListRes::getOccurTime,
                        Comparator.nullsLast(Comparator.reverseOrder())))
                .map(r -> StubData.copy(r, DosingAbnormalRecordListRes.class))
                .collect(Collectors.toList());
        return StubResults.ok(rows);
    }
}
