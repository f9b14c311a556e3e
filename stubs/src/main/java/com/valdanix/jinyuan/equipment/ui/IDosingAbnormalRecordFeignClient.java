// Stand-in: replaces the equipment service's dosing-abnormal record client.
package com.valdanix.jinyuan.equipment.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.api.DosingAbnormalRecordListRes;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 投加异常记录查询。
 */
public interface IDosingAbnormalRecordFeignClient {

    /** 条件为 null 不过滤；exceptionMessage 为包含匹配；occurTime 在 [startTime, endTime] 内。 */
    RestResultDTO<List<DosingAbnormalRecordListRes>> queryList(String miningAreaId, String productLineId,
                                                               String processUnitId, String deviceCode,
                                                               String exceptionMessage, LocalDateTime startTime,
                                                               LocalDateTime endTime, Integer handleStatus);
}
