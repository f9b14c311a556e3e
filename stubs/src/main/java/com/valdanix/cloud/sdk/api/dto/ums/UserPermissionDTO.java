// Stand-in: replaces the platform SDK's user data-permission DTO.
package com.valdanix.cloud.sdk.api.dto.ums;

import java.util.Set;

import lombok.Data;

/**
 * 用户数据权限：范围（PermissionScopeEnum 的 key）及可见的部门/组织。
 */
@Data
public class UserPermissionDTO {

    private String userId;

    private String permissionScope;

    private Set<String> deptOrgIds;
}
