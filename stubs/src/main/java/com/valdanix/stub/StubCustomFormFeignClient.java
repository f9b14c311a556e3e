// Stand-in: in-process replacement of the schedule service's custom-form client (ICustomFormFeignClient), over StubData.
package com.valdanix.stub;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.schedule.ui.ICustomFormFeignClient;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

/**
 * 排班：读 schedules。无日期的排班每天有效；排班上矿区/产线为空则对任意矿区/产线有效；
 * 查询条件为 null 不过滤。
 */
@RequiredArgsConstructor
public class StubCustomFormFeignClient implements ICustomFormFeignClient {

    private final StubData data;

    @Override
    public RestResultDTO<List<String>> scheduleMemberRpc(String tenantId, String miningAreaId, String productLineId,
                                                         String date) {
        List<String> staffIds = data.getSchedules().stream()
                .filter(s -> data.belongsTo(s.getTenantId(), tenantId))
                .filter(s -> s.getMiningAreaId() == null || StubResults.matches(miningAreaId, s.getMiningAreaId()))
                .filter(s -> s.getProductLineId() == null || StubResults.matches(productLineId, s.getProductLineId()))
                .filter(s -> s.getDate() == null || s.getDate().equals(date))
                .filter(s -> s.getStaffIds() != null)
                .flatMap(s -> s.getStaffIds().stream())
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.toList());
        return StubResults.ok(staffIds);
    }
}
