// Stand-in: replaces the platform SDK's user/staff detail DTO.
package com.valdanix.cloud.sdk.api.dto.ums;

import java.util.List;

import lombok.Data;

/**
 * 用户及其员工信息。
 */
@Data
public class UserStaffDetailDTO {

    private String id;

    private String staffId;

    private String tenantId;

    private String name;

    private String phone;

    private List<String> roleIds;
}
