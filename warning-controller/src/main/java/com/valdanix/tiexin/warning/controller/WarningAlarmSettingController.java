/*
 * Exposes one read route, GET /warning_alarm_setting/list. It takes the caller's tenant id from
 * TenantIdHolder and returns that tenant's alarm settings from WarningAlarmSettingService in a
 * success response.
 */
package com.valdanix.tiexin.warning.controller;

import com.valdanix.tiexin.warning.api.RestResponse;
import com.valdanix.tiexin.warning.dto.response.WarningAlarmSettingResDTO;
import com.valdanix.tiexin.warning.service.TenantIdHolder;
import com.valdanix.tiexin.warning.service.WarningAlarmSettingService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 报警事件配置控制层
 */
@RestController
@RequestMapping("/warning_alarm_setting")
@Tag(name = "报警事件配置")
public class WarningAlarmSettingController {

    /**
     * Loads and converts the alarm settings.
     */
    @Resource
    private WarningAlarmSettingService warningAlarmSettingService;

    /**
     * Supplies the tenant id of the current request.
     */
    @Resource
    private TenantIdHolder tenantIdHolder;

    /**
     * 查询预警事件报警配置
     * @return 全部报警配置
     */
    @Operation(summary = "查询预警事件报警配置")
    @GetMapping("list")
    public RestResponse<List<WarningAlarmSettingResDTO>> list() {
        // The route tests show each setting comes back with its area name and its stored level
        // mask unpacked into a list, for example 5 becomes ONE and THREE.
        return RestResponse.newSuccess(warningAlarmSettingService.listAll(tenantIdHolder.get()));
    }
}
