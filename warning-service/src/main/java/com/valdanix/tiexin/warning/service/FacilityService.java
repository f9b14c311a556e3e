package com.valdanix.tiexin.warning.service;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 基础设施（矿区、产线、工艺单元）服务类
 */
public interface FacilityService {

    /**
     * 用户可见的产线
     * @param tenantId 租户id
     * @param userId 用户id
     * @return 产线
     */
    Collection<FacilityDTO> getProductLineByUserId(String tenantId, String userId);

    /**
     * 工艺单元 id -> 名称
     * @return 映射
     */
    Map<String, String> getProcessUnitMap();

    /**
     * 矿区 id -> 名称
     * @return 映射
     */
    Map<String, String> getMiningAreaMap();

    /**
     * 产线 id -> 名称
     * @return 映射
     */
    Map<String, String> getProductLineMap();

    /**
     * 工艺单元 id -> 所属产线 id
     * @return 映射
     */
    Map<String, String> getProductLineByProcessUnit();

    /**
     * 产线 id -> 所属矿区 id
     * @return 映射
     */
    Map<String, String> getMiningAreaByProductLine();

    /**
     * 用户可见的矿区 id
     * @param userId 用户id
     * @return 矿区 id
     */
    List<String> getMiningAreaIdByUser(String userId);

    /**
     * 租户下的全部产线
     * @param tenantId 租户id
     * @return 产线
     */
    Collection<FacilityDTO> getProductLine(String tenantId);

    /**
     * 租户下的全部矿区
     * @param tenantId 租户id
     * @return 矿区
     */
    Collection<FacilityDTO> getMiningArea(String tenantId);
}
