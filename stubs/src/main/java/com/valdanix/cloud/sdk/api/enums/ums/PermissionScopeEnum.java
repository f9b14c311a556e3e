// Stand-in: replaces the platform SDK's permission scope enum.
package com.valdanix.cloud.sdk.api.enums.ums;

import lombok.Getter;

/**
 * 数据权限范围。
 */
@Getter
public enum PermissionScopeEnum {

    ALL("ALL", "全部"),
    DEPT_ORG("DEPT_ORG", "所属部门/组织");

    private final String key;

    private final String desc;

    PermissionScopeEnum(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }
}
