// Stand-in: replaces the schedule service's custom-form client.
package com.valdanix.jinyuan.schedule.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.List;

/**
 * 排班。
 */
public interface ICustomFormFeignClient {

    /** 某天（yyyy-MM-dd）在该矿区、产线排班的员工 id。 */
    RestResultDTO<List<String>> scheduleMemberRpc(String tenantId, String miningAreaId, String productLineId, String date);
}
