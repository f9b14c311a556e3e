// Stand-in: replaces the equipment service's video binding client.
package com.valdanix.jinyuan.equipment.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.api.VideoBindInfoRes;

import java.util.List;

/**
 * 视频绑定查询。
 */
public interface IVideoBindInfoFeignClient {

    /** 条件为 null 不过滤。 */
    RestResultDTO<List<VideoBindInfoRes>> list(String miningAreaId, String productLineId, String processUnitId,
                                               String videoId, String channelNum);
}
