/*
 * Supplies the fallback for the warning service client. Each method ignores its arguments, makes
 * no remote call, and returns the one shared failure response from the base class. That field is a
 * raw RestResponse, so the same object passes unchecked as every method's generic result type.
 * Callers therefore always receive a fail result built from the breaker message rather than data
 * of the declared type.
 */
package com.valdanix.tiexin.warning.ui;

import com.valdanix.tiexin.warning.api.InstrumentWarnJudgeRes;
import com.valdanix.tiexin.warning.api.RelateWarnReq;
import com.valdanix.tiexin.warning.api.RestResponse;
import com.valdanix.tiexin.warning.api.WarnDataRes;
import com.valdanix.tiexin.warning.api.WarnSettingRes;
import com.valdanix.tiexin.warning.api.WarningRecordListRes;
import com.valdanix.tiexin.warning.api.WarningRelieveReq;
import com.valdanix.tiexin.warning.api.WarningReq;
import com.valdanix.tiexin.warning.dto.response.WarningAlarmSettingResDTO;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean because the Feign client's fallback attribute is resolved to an
 * instance taken from the application context.
 */
@Component
public class WarningFallCallback extends AbstractClientCallback implements WarningFeignClient {

    @Override
    public RestResponse<Boolean> relateBusiness(RelateWarnReq req) {
        return callbackResult;
    }

    @Override
    public RestResponse<List<WarnDataRes>> queryBusinessWarn(Integer source, Integer businessType, String startTime, String endTime, String code, List<String> miningAreaIds) {
        return callbackResult;
    }

    @Override
    public RestResponse<Long> queryEventId(String code, String startTime, String endTime) {
        return callbackResult;
    }

    @Override
    public RestResponse<Boolean> judgeIfWarn(String code, Double val) {
        return callbackResult;
    }

    @Override
    public RestResponse<Boolean> relieve(WarningRelieveReq req) {
        return callbackResult;
    }

    @Override
    public RestResponse<String> getLatestOverTime(Long taskConfigId) {
        return callbackResult;
    }

    @Override
    public RestResponse<List<InstrumentWarnJudgeRes>> judgeInstrumentsWarn(Map<String, Object> dataMap) {
        return callbackResult;
    }

    @Override
    public RestResponse<WarnSettingRes> queryThresholdSetting(String code) {
        return callbackResult;
    }

    @Override
    public RestResponse<List<WarnSettingRes>> queryThresholdSettings(String codes) {
        return callbackResult;
    }

    @Override
    public RestResponse<List<WarningRecordListRes>> queryWarningList(WarningReq req) {
        return callbackResult;
    }

    @Override
    public RestResponse<List<WarningAlarmSettingResDTO>> list() {
        // Like every method here it hands back the same shared instance, so no caller should alter
        // the returned response.
        return callbackResult;
    }

}
