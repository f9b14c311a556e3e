// Stand-in: replaces the equipment service's video binding DTO.
package com.valdanix.jinyuan.equipment.api;

import lombok.Data;

/**
 * 视频通道绑定信息：通道号对应的位置与矿区/产线/工艺单元。
 */
@Data
public class VideoBindInfoRes {

    private Long id;

    private String videoId;

    private String videoName;

    private String channelNum;

    private String channelId;

    private String playUrl;

    private String location;

    private String miningAreaId;

    private String productLineId;

    private String processUnitId;
}
