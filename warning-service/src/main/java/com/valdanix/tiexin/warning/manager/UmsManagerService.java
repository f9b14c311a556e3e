/*
 * Wraps the UMS user-center SDK: it resolves the logged-in user from the userId request header,
 * reads role codes, and lists users by role or by tenant. Null SDK lists become empty mutable
 * lists. getLoginInfo instead throws UnifiedException when the header or the user is missing. The
 * two role-based lookups share usersByRoleIds and differ only in mapping each user to a phone or
 * an id.
 */
package com.valdanix.tiexin.warning.manager;

import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.tiexin.warning.exception.UnifiedException;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 用户中心（UMS）调用封装：登录用户、角色、按角色取用户
 */
@Slf4j
@Service
public class UmsManagerService {

    /**
     * 网关写入的当前用户 id 请求头
     */
    private static final String USER_ID_HEADER = "userId";

    @Resource
    private IUmsService iUmsService;

    /**
     * 当前登录用户：取请求头 userId 指向的用户
     *
     * @param request 当前请求
     * @return 用户详情
     * @throws UnifiedException 请求头无 userId 或用户不存在
     */
    public UserStaffDetailDTO getLoginInfo(HttpServletRequest request) {
        String userId = request.getHeader(USER_ID_HEADER);
        // isBlank rejects a missing, empty or whitespace-only header.
        if (StringUtils.isBlank(userId)) {
            throw new UnifiedException("未获取到登录用户：请求头缺少userId");
        }
        UserStaffDetailDTO user = iUmsService.getUserStaffDetail(userId);
        if (Objects.isNull(user)) {
            throw new UnifiedException(String.format("登录用户[%s]不存在", userId));
        }
        return user;
    }

    /**
     * 用户的角色编码
     *
     * @param userId 用户id
     * @return 角色编码列表，无角色时为空列表
     */
    public List<String> getRoleByUserId(String userId) {
        List<String> roleCodes = iUmsService.getRoleCodesByUserId(userId);
        return roleCodes == null ? new ArrayList<>() : roleCodes;
    }

    /**
     * 拥有这些角色之一的用户的手机号（去空、去重）
     *
     * @param roleIds  角色id
     * @param tenantId 租户id
     * @return 手机号列表
     */
    public List<String> getUserPhonesByRoleIds(List<String> roleIds, String tenantId) {
        // Blank phones are dropped and duplicates keep their first position: phones A, "", A, B
        // give [A, B].
        return usersByRoleIds(roleIds, tenantId).stream()
                .map(UserStaffDetailDTO::getPhone)
                .filter(StringUtils::isNotBlank)
                .distinct()
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * 拥有这些角色之一的用户id（去重），返回可追加的列表
     *
     * @param roleIds  角色id
     * @param tenantId 租户id
     * @return 用户id列表
     */
    public List<String> getUserIdByRoleIds(List<String> roleIds, String tenantId) {
        // Users without an id are skipped; the result is an ArrayList so callers can append to it.
        return usersByRoleIds(roleIds, tenantId).stream()
                .map(UserStaffDetailDTO::getId)
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * 租户下的全部用户
     *
     * @param tenantId 租户id
     * @return 用户列表
     */
    public List<UserStaffDetailDTO> usersByTenantId(String tenantId) {
        List<UserStaffDetailDTO> users = iUmsService.getUsersByTenantId(tenantId);
        return users == null ? new ArrayList<>() : users;
    }

    private List<UserStaffDetailDTO> usersByRoleIds(List<String> roleIds, String tenantId) {
        // The SDK takes the tenant first and the role ids second, the reverse of this method's own
        // parameter order.
        List<UserStaffDetailDTO> users = iUmsService.getUsersByRoleIds(tenantId, roleIds);
        return users == null ? new ArrayList<>() : users;
    }
}
