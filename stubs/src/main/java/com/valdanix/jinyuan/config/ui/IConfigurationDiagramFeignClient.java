// Stand-in: replaces the configuration service's diagram client.
package com.valdanix.jinyuan.config.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.List;

/**
 * 组态图。
 */
public interface IConfigurationDiagramFeignClient {

    /** 组态图上设备/仪表的编码，未知组态图返回失败。 */
    RestResultDTO<List<String>> queryEquByConfigId(Long id);
}
