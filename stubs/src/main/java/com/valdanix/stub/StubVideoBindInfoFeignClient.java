// Stand-in: in-process replacement of the equipment service's video binding client (IVideoBindInfoFeignClient), over StubData.
package com.valdanix.stub;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.api.VideoBindInfoRes;
import com.valdanix.jinyuan.equipment.ui.IVideoBindInfoFeignClient;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

/**
 * 视频绑定：读 videoBindings，按条件过滤。
 */
@RequiredArgsConstructor
public class StubVideoBindInfoFeignClient implements IVideoBindInfoFeignClient {

    private final StubData data;

    @Override
    public RestResultDTO<List<VideoBindInfoRes>> list(String miningAreaId, String productLineId, String processUnitId,
                                                      String videoId, String channelNum) {
        List<VideoBindInfoRes> rows = data.getVideoBindings().stream()
                .filter(v -> StubResults.matches(miningAreaId, v.getMiningAreaId()))
                .filter(v -> StubResults.matches(productLineId, v.getProductLineId()))
                .filter(v -> StubResults.matches(processUnitId, v.getProcessUnitId()))
                .filter(v -> StubResults.matches(videoId, v.getVideoId()))
                .filter(v -> StubResults.matches(channelNum, v.getChannelNum()))
                .map(v -> StubData.copy(v, VideoBindInfoRes.class))
                .collect(Collectors.toList());
        return StubResults.ok(rows);
    }
}
