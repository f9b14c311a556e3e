/*
 * Four GET routes under /warning_setting. Each one passes its query parameters straight to
 * WarningSettingService and wraps the result in a success response. The routes judge one
 * instrument value, judge many values, or read the threshold setting of one code or several codes.
 */
package com.valdanix.tiexin.warning.controller;

import com.valdanix.tiexin.warning.api.InstrumentWarnJudgeRes;
import com.valdanix.tiexin.warning.api.RestResponse;
import com.valdanix.tiexin.warning.api.WarnSettingRes;
import com.valdanix.tiexin.warning.service.WarningSettingService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 报警阈值设置控制层
 */
@RestController
@RequestMapping("/warning_setting")
@Tag(name = "报警阈值设置")
public class WarningSettingController {

    /**
     * Holds all the threshold logic; this controller only binds parameters.
     */
    @Resource
    private WarningSettingService warningSettingService;

    /**
     * 根据仪表编码和值判断是否触发预警
     * @param code 仪表编码
     * @param val 仪表值
     * @return 是否预警
     */
    @Operation(summary = "根据仪表编码和值判断是否触发预警")
    @GetMapping("judge_if_warn")
    public RestResponse<Boolean> judgeIfWarn(@Schema(description = "仪表编码") @RequestParam("code") String code,
                                             @Schema(description = "仪表值") @RequestParam("val") Double val) {
        // The service takes the value first and the code second, the reverse of the request order.
        // In the route test, a stored condition 4 with threshold 150 and val=160 gives true.
        return RestResponse.newSuccess(warningSettingService.judgeIfWarn(val, code));
    }

    /**
     * 批量判断仪表值是否触发预警
     * @param dataMap key=仪表编码 value=仪表值
     * @return 判断结果
     */
    @Operation(summary = "批量判断仪表值是否触发预警")
    @GetMapping("judge_instruments_warn")
    public RestResponse<List<InstrumentWarnJudgeRes>> judgeInstrumentsWarn(@Schema(description = "仪表编码 仪表值") @RequestParam Map<String, Object> dataMap) {
        // An unnamed @RequestParam Map binds every query parameter, so each parameter name is an
        // instrument code and each value arrives as a string. For ?LL-001=160&YW-001=1.0&PH-001=99
        // the map has three entries, and the test expects false for PH-001, which has no setting.
        return RestResponse.newSuccess(warningSettingService.judgeInstrumentsWarn(dataMap));
    }

    /**
     * 根据仪表编码查看阈值设置
     * @param code 仪表编码
     * @return 阈值设置
     */
    @Operation(summary = "根据仪表编码查看阈值设置")
    @GetMapping("query_threshold_setting")
    public RestResponse<WarnSettingRes> queryThresholdSetting(@Schema(description = "仪表编码") @RequestParam("code") String code) {
        // Reads the stored setting of a single instrument code.
        return RestResponse.newSuccess(warningSettingService.queryThresholdSetting(code));
    }

    /**
     * 根据多个仪表编码查看阈值设置
     * @param codes 仪表编码, 多个逗号分隔
     * @return 阈值设置列表
     */
    @Operation(summary = "根据多个仪表编码查看阈值设置")
    @GetMapping("query_threshold_settings")
    public RestResponse<List<WarnSettingRes>> queryThresholdSettings(@Schema(description = "仪表编码, 多个逗号分隔") @RequestParam("codes") String codes) {
        // The codes string is passed on unsplit, so the service does the comma splitting; in the
        // route test, LL-001,YW-001 returns exactly those two settings.
        return RestResponse.newSuccess(warningSettingService.queryThresholdSettings(codes));
    }
}
