// Stand-in: replaces the platform SDK's user-management client; only the members this project calls.
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.ums.UserPermissionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;

import java.util.List;

/**
 * 用户、角色与权限。
 */
public interface IUmsService {

    /** 用户数据权限，未知用户为 null。 */
    UserPermissionDTO getUserPermission(String userId);

    /** 用户详情，未知用户为 null。 */
    UserStaffDetailDTO getUserStaffDetail(String userId);

    /** 用户的角色编码。 */
    List<String> getRoleCodesByUserId(String userId);

    /** 租户下拥有任一角色的用户。 */
    List<UserStaffDetailDTO> getUsersByRoleIds(String tenantId, List<String> roleIds);

    /** 租户下全部用户。 */
    List<UserStaffDetailDTO> getUsersByTenantId(String tenantId);
}
