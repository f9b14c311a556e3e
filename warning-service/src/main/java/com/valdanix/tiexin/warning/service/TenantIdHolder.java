/*
 * Holds the tenant id configured through UMS_TENANT_ID and returns it unchanged on every call.
 */
package com.valdanix.tiexin.warning.service;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 本服务所属租户（配置项 UMS_TENANT_ID）
 */
@Component
public class TenantIdHolder {

    /**
     * The placeholder has no default value, so the property must be set for startup to succeed.
     */
    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    /**
     * @return 配置的租户id
     */
    public String get() {
        return tenantId;
    }
}
