/*
 * Describes the video bound to a cockpit popup: its id and name, the channel number and id, and a
 * play address the client can open.
 */
package com.valdanix.tiexin.warning.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 驾驶舱弹窗关联的视频
 */
@Data
@Schema(description = "驾驶舱弹窗视频")
public class WainingCockpitPopoverVideoDTO {

    @Schema(description = "视频ID")
    private String videoId;

    @Schema(description = "视频名称")
    private String videoName;

    @Schema(description = "通道号")
    private String channelNum;

    @Schema(description = "通道ID")
    private String channelId;

    @Schema(description = "播放地址")
    private String playUrl;
}
