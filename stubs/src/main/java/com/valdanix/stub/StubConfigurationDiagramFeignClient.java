// Stand-in: in-process replacement of the configuration service's diagram client (IConfigurationDiagramFeignClient), over StubData.
package com.valdanix.stub;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.config.ui.IConfigurationDiagramFeignClient;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

/**
 * 组态图：读 configurationDiagrams；未知组态图返回失败。
 */
@RequiredArgsConstructor
public class StubConfigurationDiagramFeignClient implements IConfigurationDiagramFeignClient {

    private final StubData data;

    @Override
    public RestResultDTO<List<String>> queryEquByConfigId(Long id) {
        List<String> codes = id == null ? null : data.getConfigurationDiagrams().get(id);
        if (codes == null) {
            return StubResults.fail("组态图[" + id + "]不存在");
        }
        return StubResults.ok(new ArrayList<>(codes));
    }
}
