// Stand-in: in-process replacement of the platform's user-management service (IUmsService), over StubData.
package com.valdanix.stub;

import com.valdanix.cloud.sdk.api.dto.ums.UserPermissionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

/**
 * 用户、角色、权限：读 users / roles / permissions。
 */
@RequiredArgsConstructor
public class StubUmsService implements IUmsService {

    private final StubData data;

    @Override
    public UserPermissionDTO getUserPermission(String userId) {
        return data.getPermissions().stream()
                .filter(p -> Objects.equals(p.getUserId(), userId))
                .findFirst()
                .map(p -> StubData.copy(p, UserPermissionDTO.class))
                .orElse(null);
    }

    @Override
    public UserStaffDetailDTO getUserStaffDetail(String userId) {
        return StubData.copy(findUser(userId), UserStaffDetailDTO.class);
    }

    @Override
    public List<String> getRoleCodesByUserId(String userId) {
        UserStaffDetailDTO user = findUser(userId);
        if (user == null || user.getRoleIds() == null) {
            return new ArrayList<>();
        }
        return data.getRoles().stream()
                .filter(r -> user.getRoleIds().contains(r.getId()))
                .map(StubData.Role::getCode)
                .collect(Collectors.toList());
    }

    @Override
    public List<UserStaffDetailDTO> getUsersByRoleIds(String tenantId, List<String> roleIds) {
        List<String> wanted = roleIds == null ? Collections.emptyList() : roleIds;
        return data.getUsers().stream()
                .filter(u -> data.belongsTo(u.getTenantId(), tenantId))
                .filter(u -> u.getRoleIds() != null && u.getRoleIds().stream().anyMatch(wanted::contains))
                .map(u -> StubData.copy(u, UserStaffDetailDTO.class))
                .collect(Collectors.toList());
    }

    @Override
    public List<UserStaffDetailDTO> getUsersByTenantId(String tenantId) {
        return data.getUsers().stream()
                .filter(u -> data.belongsTo(u.getTenantId(), tenantId))
                .map(u -> StubData.copy(u, UserStaffDetailDTO.class))
                .collect(Collectors.toList());
    }

    private UserStaffDetailDTO findUser(String userId) {
        if (userId == null) {
            return null;
        }
        return data.getUsers().stream().filter(u -> userId.equals(u.getId())).findFirst().orElse(null);
    }
}
