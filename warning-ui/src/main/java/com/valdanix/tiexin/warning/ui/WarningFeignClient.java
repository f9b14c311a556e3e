/*
 * Declares the HTTP contract to the warning service as an OpenFeign client. Each method is one
 * request under the service's path: GET methods send their arguments as query parameters, and POST
 * methods send the request object as a JSON body. The calls link a new warning to a business id,
 * relieve warnings, query warning records and event ids, and read threshold and alarm settings.
 * They also test instrument values against thresholds, one at a time or in bulk. If circuit
 * breaking is enabled and a call fails, the fallback class answers with its failure response
 * instead of the call throwing.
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

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The name is the service id resolved through discovery and load balancing, and path is prefixed
 * to every mapping, so relieve posts to tiexin-warning-webboot/warning_record/relieve. The map in
 * judgeInstrumentsWarn is expanded into one query parameter per entry, so {"A1": 3.5} sends
 * A1=3.5. queryThresholdSettings instead takes several codes joined by commas in one string, such
 * as "A1,A2". Parameters marked required=false, such as all six of queryBusinessWarn, may be
 * passed as null.
 */
@FeignClient(name = "tiexin-warning-webboot", path = "tiexin-warning-webboot", fallback = WarningFallCallback.class)
public interface WarningFeignClient {

    /**
     * @param req
     * @return
     * @desc 生成预警成功后，调用业务，关联业务id
     */
    @PostMapping("/warning_record/relate_business")
    RestResponse<Boolean> relateBusiness(@RequestBody RelateWarnReq req);

    /**
     * @param source 预警来源
     * @param businessType 业务类型
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param code 编码
     * @param miningAreaIds 矿区ID
     * @return
     * @desc 根据时间段、预测类型、终端编码查询
     */
    @GetMapping("/warning_record/query_business_warn")
    RestResponse<List<WarnDataRes>> queryBusinessWarn(@Schema(description = "预警来源") @RequestParam(value = "source", required = false) Integer source,
                                                      @Schema(description = "业务类型") @RequestParam(value = "businessType", required = false) Integer businessType,
                                                      @Schema(description = "开始时间") @RequestParam(value = "startTime", required = false)String startTime,
                                                      @Schema(description = "结束时间") @RequestParam(value = "endTime", required = false)String endTime,
                                                      @Schema(description = "编码") @RequestParam(value = "code", required = false) String code,
                                                      @Schema(description = "矿区ID") @RequestParam(value = "miningAreaIds", required = false) List<String> miningAreaIds);

    /**
     * @desc 根仪表去查询异常
     * @param code
     * @param startTime
     * @param endTime
     * @return
     */
    @GetMapping("/warning_record/query_event_id")
    RestResponse<Long> queryEventId(@Schema(description = "设备编码") @RequestParam(value = "code") String code,
                                    @Schema(description = "开始时间") @RequestParam(value = "startTime") String startTime,
                                    @Schema(description = "结束时间") @RequestParam(value = "endTime", required = false) String endTime);

    /**
     *@desc 根据仪表编码和值判断是否触发预警
     * @param code
     * @param val
     * @return
     */
    @GetMapping("/warning_setting/judge_if_warn")
    RestResponse<Boolean> judgeIfWarn(@Schema(description = "仪表编码") @RequestParam(value = "code") String code,
                                             @Schema(description = "仪表值") @RequestParam(value = "val") Double val);


    /**
     * @param req
     * @desc 解除预警
     * @return
     */
    @PostMapping("/warning_record/relieve")
    RestResponse<Boolean> relieve(@RequestBody WarningRelieveReq req);

    /**
     *@desc 查询该定制功能下最迟结束时间
     * @param taskConfigId 任务配置ID
     * @return
     */
    @GetMapping("/warning_record/get_latest_over_time")
    RestResponse<String> getLatestOverTime(@Schema(description = "任务配置ID") @RequestParam(value = "taskConfigId") Long taskConfigId);


    /**
     *@desc 批量判断仪表值是否触发预警
     * @param dataMap key=仪表编码 value值
     * @return
     */
    @GetMapping("/warning_setting/judge_instruments_warn")
    RestResponse<List<InstrumentWarnJudgeRes>> judgeInstrumentsWarn(@Schema(description = "仪表编码 仪表值") @RequestParam(value = "") Map<String, Object> dataMap);


    /**
     *@desc 根据设备编码查看预警配置信息
     * @param code
     * @return
     */
    @GetMapping("/warning_setting/query_threshold_setting")
    RestResponse<WarnSettingRes> queryThresholdSetting(@Schema(description = "仪表编码") @RequestParam(value = "code") String code);


    /**
     *@desc 根据设备编码查看预警配置信息
     * @param codes 多个可以逗号分割
     * @return
     */
    @GetMapping("/warning_setting/query_threshold_settings")
    RestResponse<List<WarnSettingRes>> queryThresholdSettings(@Schema(description = "仪表编码") @RequestParam(value = "codes") String codes);


    /**
     *@desc 查询预警记录列表
     * @param req
     * @return
     */
    @PostMapping("/warning_record/query_warning_list")
    RestResponse<List<WarningRecordListRes>> queryWarningList(@RequestBody @Validated WarningReq req);


    /**
     * 查询预警事件报警配置
     *
     * @return
     */
    @GetMapping("/warning_alarm_setting/list")
    RestResponse<List<WarningAlarmSettingResDTO>> list();

}
