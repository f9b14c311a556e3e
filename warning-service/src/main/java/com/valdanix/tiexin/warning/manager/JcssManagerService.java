/*
 * Wraps the SDK's facility and permission calls. getList turns a null facility reply into an empty
 * list, and getMiningArea reuses it with the type code fixed to MiningArea. getProductLineByUserId
 * narrows a caller-supplied set of product lines by the user's permission record.
 */
package com.valdanix.tiexin.warning.manager;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserPermissionDTO;
import com.valdanix.cloud.sdk.api.enums.ums.PermissionScopeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 基础设施（矿区、产线、工艺单元）调用封装
 */
@Service
public class JcssManagerService {

    private static final String MINING_AREA = "MiningArea";

    @Resource
    private IJcssService iJcssService;

    @Resource
    private IUmsService iUmsService;

    /**
     * 按条件查询租户下的设施
     *
     * @param tenantId 租户id
     * @param search   查询条件（类型编码等）
     * @return 设施列表，无数据时为空列表
     */
    public Collection<FacilityDTO> getList(String tenantId, FacilitySearchDTO search) {
        List<FacilityDTO> facilities = iJcssService.getFacilities(tenantId, search);
        return facilities == null ? new ArrayList<>() : facilities;
    }

    /**
     * 租户下的全部矿区
     *
     * @param tenantId 租户id
     * @return 矿区列表
     */
    public Collection<FacilityDTO> getMiningArea(String tenantId) {
        FacilitySearchDTO search = new FacilitySearchDTO();
        search.setTypeCode(MINING_AREA);
        return getList(tenantId, search);
    }

    /**
     * 用户可见的产线：权限范围为全部时返回全部，否则只留管理单位在用户部门/组织内的产线
     *
     * @param userId 用户id
     * @param lines  候选产线
     * @return 用户可见的产线，用户无权限记录时为空
     */
    public Collection<FacilityDTO> getProductLineByUserId(String userId, Collection<FacilityDTO> lines) {
        // Empty or null input returns early, before any UMS call is made.
        if (CollectionUtils.isEmpty(lines)) {
            return new ArrayList<>();
        }
        UserPermissionDTO permission = iUmsService.getUserPermission(userId);
        // A user without a permission record sees no lines at all.
        if (Objects.isNull(permission)) {
            return new ArrayList<>();
        }
        // The ALL scope returns the caller's own collection, not a filtered copy.
        if (PermissionScopeEnum.ALL.getKey().equals(permission.getPermissionScope())) {
            return lines;
        }
        Set<String> deptOrgIds = permission.getDeptOrgIds();
        // Any narrower scope with no department or organization ids sees nothing.
        if (CollectionUtils.isEmpty(deptOrgIds)) {
            return new ArrayList<>();
        }
        // Example: with deptOrgIds {D1} and lines managed by D1 and D2, only the D1 line is kept.
        return lines.stream().filter(line -> deptOrgIds.contains(line.getManageUnitId())).collect(Collectors.toList());
    }
}
