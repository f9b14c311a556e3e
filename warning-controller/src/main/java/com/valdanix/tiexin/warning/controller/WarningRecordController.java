/*
 * Serves the warning-record HTTP API under /warning_record: paged lists, cockpit statistics, Excel
 * export, status lookups, and state changes such as relieve, delete and linking a record to a
 * business ID. Each endpoint hands its inputs to WarningRecordService and wraps the result in
 * RestResponse.newSuccess. The paged list, the cockpit endpoints, the export and the popover first
 * resolve the logged-in user from the servlet request through UmsManagerService. They then pass
 * that user's id, or for the popover the tenant id, to the service. The export then rebuilds the
 * service's list so that a record with several pictures becomes several rows, each carrying one
 * thumbnail fetched through the gateway.
 */
package com.valdanix.tiexin.warning.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.deepoove.poi.util.ByteUtils;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.tiexin.warning.api.RelateWarnReq;
import com.valdanix.tiexin.warning.api.WarnDataRes;
import com.valdanix.tiexin.warning.api.WarningRecordListRes;
import com.valdanix.tiexin.warning.api.WarningRelieveReq;
import com.valdanix.tiexin.warning.api.WarningReq;
import com.valdanix.tiexin.warning.dto.request.WarningPageReq;
import com.valdanix.tiexin.warning.dto.request.WarningRecordPageReq;
import com.valdanix.tiexin.warning.dto.request.WarningRecordStatusSearchDTO;
import com.valdanix.tiexin.warning.dto.response.AiWarningLevelDTO;
import com.valdanix.tiexin.warning.dto.response.BaseChartDTO;
import com.valdanix.tiexin.warning.dto.response.EquipmentWarnDTO;
import com.valdanix.tiexin.warning.dto.response.InstrumentWarnDTO;
import com.valdanix.tiexin.warning.dto.response.WainingCockpitPopoverRes;
import com.valdanix.tiexin.warning.dto.response.WarningEquipmentRes;
import com.valdanix.tiexin.warning.dto.response.WarningRecordCockpitInstrumentStatisticDTO;
import com.valdanix.tiexin.warning.dto.response.WarningRecordCockpitListDTO;
import com.valdanix.tiexin.warning.dto.response.WarningRecordCockpitSceneTypeStatisticDTO;
import com.valdanix.tiexin.warning.dto.response.WarningRecordCockpitSourceTypeStatisticDTO;
import com.valdanix.tiexin.warning.dto.response.WarningRecordCockpitStatisticDTO;
import com.valdanix.tiexin.warning.dto.response.WarningRecordDetailRes;
import com.valdanix.tiexin.warning.dto.response.WarningRecordPageRes;
import com.valdanix.tiexin.warning.dto.response.WarningRecordRes;
import com.valdanix.tiexin.warning.dto.response.WarningStatusDTO;
import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;
import com.valdanix.tiexin.warning.enums.UnifiedExceptionEnum;
import com.valdanix.tiexin.warning.exception.UnifiedException;
import com.valdanix.tiexin.warning.helper.ExcelHelper;
import com.valdanix.tiexin.warning.manager.UmsManagerService;
import com.valdanix.tiexin.warning.service.FacilityService;
import com.valdanix.tiexin.warning.service.WarningRecordService;
import com.valdanix.tiexin.warning.api.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.springdoc.core.annotations.ParameterObject;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Pageable;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * (Warning)表控制层
 */
@RestController
@RequestMapping("/warning_record")
@Tag(name = "报警记录")
public class WarningRecordController{

    /**
     * Every endpoint that returns warning data delegates to this service; the controller itself
     * holds no per-request state.
     */
    @Resource
    private WarningRecordService warningRecordService;
    /**
     * Turns the incoming HttpServletRequest into a UserStaffDetailDTO; endpoints that need the
     * caller's id or tenant call it before touching the service.
     */
    @Resource
    private UmsManagerService umsManagerService;

    @Value("${VORTEX_GATEWAY}")
    private String gateWayUrl;
    @Resource
    private FacilityService facilityService;

    /**
     * 分页查询
     *
     * @param pageable   分页参数
     * @param req 筛选条件
     * @return 查询结果
     */
    @Operation(summary = "报警记录分页列表")
    @GetMapping("page")
    public RestResponse<DataStoreDTO<WarningRecordPageRes>> page(@ParameterObject Pageable pageable, @ParameterObject @Validated WarningRecordPageReq req, HttpServletRequest request) {
        // The caller's user id is resolved here and handed to pageList together with the pageable
        // and the validated filters; getLoginInfo is called before any query runs.
        UserStaffDetailDTO userInfo = umsManagerService.getLoginInfo(request);
        return RestResponse.newSuccess(warningRecordService.pageList(pageable, req,userInfo.getId()));
    }

    /**
     * 大屏报警数据统计
     *
     * @param req 筛选条件
     * @return 统计结果
     */
    @Operation(summary = "大屏报警数据统计")
    @GetMapping("getWarningRecordCockpitStatistic")
    public RestResponse<WarningRecordCockpitStatisticDTO> getWarningRecordCockpitStatistic(@ParameterObject @Validated WarningRecordPageReq req, HttpServletRequest request) {
        UserStaffDetailDTO userInfo = umsManagerService.getLoginInfo(request);
        // The cockpit statistics endpoints below all reuse WarningRecordPageReq, validated the
        // same way as the paged list, and each passes the caller's user id alongside it; only the
        // service method and the response shape differ.
        return RestResponse.newSuccess(warningRecordService.getWarningRecordCockpitStatistic(req,userInfo.getId()));
    }

    /**
     * 大屏报警场景类型数据统计
     *
     * @param req 筛选条件
     * @return 统计结果
     */
    @Operation(summary = "大屏报警场景类型数据统计")
    @GetMapping("getWarningRecordCockpitSceneTypeStatistic")
    public RestResponse<WarningRecordCockpitSceneTypeStatisticDTO> getWarningRecordCockpitSceneTypeStatistic(@ParameterObject @Validated WarningRecordPageReq req, HttpServletRequest request) {
        UserStaffDetailDTO userInfo = umsManagerService.getLoginInfo(request);
        // Same pattern as the overall statistic: validated filters plus the caller's user id,
        // aggregated by scene type in the service.
        return RestResponse.newSuccess(warningRecordService.getWarningRecordCockpitSceneTypeStatistic(req,userInfo.getId()));
    }

    /**
     * 大屏报警水站预警类型统计
     *
     * @param req 筛选条件
     * @return 统计结果
     */
    @Operation(summary = "大屏报警水站预警类型统计")
    @GetMapping("getWarningRecordCockpitSourceTypeStatistic")
    public RestResponse<List<WarningRecordCockpitSourceTypeStatisticDTO>> getWarningRecordCockpitSourceTypeStatistic(@ParameterObject @Validated WarningRecordPageReq req, HttpServletRequest request) {
        UserStaffDetailDTO userInfo = umsManagerService.getLoginInfo(request);
        // Returns a list rather than a single DTO, so the source-type breakdown may hold any
        // number of entries, including none.
        return RestResponse.newSuccess(warningRecordService.getWarningRecordCockpitSourceTypeStatistic(req,userInfo.getId()));
    }

    /**
     * 大屏监测数值预警仪表类型统计
     *
     * @param req 筛选条件
     * @return 统计结果
     */
    @Operation(summary = "大屏监测数值预警仪表类型统计")
    @GetMapping("getWarningRecordCockpitInstrumentStatistic")
    public RestResponse<WarningRecordCockpitInstrumentStatisticDTO> getWarningRecordCockpitInstrumentStatistic(@ParameterObject @Validated WarningRecordPageReq req, HttpServletRequest request) {
        UserStaffDetailDTO userInfo = umsManagerService.getLoginInfo(request);
        // Instrument-type breakdown built from the same filter object and user id as the other
        // cockpit endpoints.
        return RestResponse.newSuccess(warningRecordService.getWarningRecordCockpitInstrumentStatistic(req,userInfo.getId()));
    }

    /**
     * 设备/仪表报警次数列表
     *
     * @param req 筛选条件
     * @return 统计结果
     */
    @Operation(summary = "设备/仪表报警次数列表")
    @GetMapping("getWarningRecordCockpitList")
    public RestResponse<List<WarningRecordCockpitListDTO>> getWarningRecordCockpitList(@ParameterObject @Validated WarningRecordPageReq req, HttpServletRequest request) {
        UserStaffDetailDTO userInfo = umsManagerService.getLoginInfo(request);
        // Per-equipment or per-instrument counts, again scoped by the same filters and the
        // caller's user id.
        return RestResponse.newSuccess(warningRecordService.getWarningRecordCockpitList(req,userInfo.getId()));
    }

    /**
     * 导出excel
     */
    @Operation(summary = "报警记录导出")
    @GetMapping("/export")
    public void export(HttpServletRequest request, HttpServletResponse response, @ParameterObject WarningRecordPageReq req) {
        // Unlike the paged list, req carries no @Validated here, so filter values reach
        // warningList without bean validation.
        UserStaffDetailDTO userInfo = umsManagerService.getLoginInfo(request);
        String sheetName = "报警记录";
        String title = "报警记录";
        // Title and sheet name are both the same fixed label; ExportParams takes them in that
        // order.
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // warningList receives no Pageable, so the export works on the full filtered result
            // rather than one page.
            List<WarningRecordPageRes> warningRecordPageRes = warningRecordService.warningList(req,userInfo.getId());
            // Rows are appended in the order the service returned the records, with picture rows
            // kept next to their source record.
            List<WarningRecordPageRes> exportData = Lists.newLinkedList();
            if (CollUtil.isNotEmpty(warningRecordPageRes)) {
                warningRecordPageRes.forEach(w ->{
                    // pics holds picture IDs separated by commas; a record with a blank or null
                    // pics value is added once, as the same object the service returned.
                    if (StringUtils.isNotBlank(w.getPics())) {
                        // One output row is created per picture ID. For example, a record whose
                        // pics is "11,12" yields two rows that differ only in picImgUrl, while a
                        // record with no pics stays a single row.
                        Arrays.stream(w.getPics().split(",")).forEach(s ->{
                            WarningRecordPageRes picData = new WarningRecordPageRes();
                            // Spring's BeanUtils.copyProperties copies each readable property into
                            // the fresh row, so every column except the picture matches the source
                            // record.
                            BeanUtils.copyProperties(w,picData);
                            // Each picture triggers a blocking HTTP fetch of a reduced thumbnail
                            // (quality 0.5, scale 0.2) through the gateway; the bytes are stored
                            // on the row for embedding, so export time grows with the total number
                            // of pictures.
                            picData.setPicImgUrl(ByteUtils.getUrlByteArray("http://"+gateWayUrl +"/cloudFile/check/downloadFileThumbnail?outputQuality=0.5&scale=0.2&id="+s));
                            exportData.add(picData);
                        });
                    }else {
                        exportData.add(w);
                    }
                });
            }
            // Columns 0 through 10 are the indexes handed to the merging export, so consecutive
            // rows with equal values in those columns, such as the picture rows copied from one
            // record, can be shown as single merged cells.
            Integer[] mergeCells = {0,1,2,3,4,5,6,7,8,9,10};
            // The workbook is written straight to the servlet response, which is why this method
            // returns void instead of a RestResponse.
            ExcelHelper.exportExcelByMerge(response,WarningRecordPageRes.class, exportData, exportParams, 7, mergeCells);
        } catch (IOException e) {
            // Only IOException is mapped to DATA_ERROR; runtime failures, including those from the
            // service or from the thumbnail fetch if unchecked, propagate unchanged.
            throw new UnifiedException(UnifiedExceptionEnum.DATA_ERROR);
        }
    }

    /**
     * 获取驾驶舱弹窗数据
     * @param time 上次请求的时间
     * @return 获取驾驶舱弹窗数据
     */
    @Operation(summary = "获取驾驶舱弹窗数据")
    @GetMapping("list_cockpit_popover")
    public RestResponse<List<WainingCockpitPopoverRes>> listCockpitPopover(
            @Schema(description = "上次拉取数据的时间") @RequestParam(name = "time", required = false) LocalDateTime time,
            @RequestParam(name = "productLineId", required = false) String productLineId,
            HttpServletRequest request
    ) {
        // The popover is scoped by tenant id rather than user id; time and productLineId are
        // optional and are passed on as null when absent.
        UserStaffDetailDTO userInfo = umsManagerService.getLoginInfo(request);
        List<WainingCockpitPopoverRes> data = warningRecordService.listCockpitPopover(time, productLineId,
                userInfo.getTenantId());
        return RestResponse.newSuccess(data);
    }

    /**
     * 根据 ID 获取当前预警状态
     * @param req 请求参数
     * @return 获取当前预警状态
     */
    @Operation(summary = "根据 ID 获取当前预警状态")
    @PostMapping("list_status_by_ids")
    public RestResponse<List<WarningStatusDTO>> listStatusByIds(@RequestBody WarningRecordStatusSearchDTO req) {
        // Spring's CollectionUtils.isEmpty is true for both a null and an empty list, so either
        // case returns a success with no data without calling the service.
        if (CollectionUtils.isEmpty(req.getIds())) {
            return RestResponse.newSuccess();
        }
        List<WarningStatusDTO> data = warningRecordService.listStatusByIds(req);
        return RestResponse.newSuccess(data);
    }

    /**
     * 解除
     * @param req 解除请求体
     * @return Boolean
     */
    @Operation(summary = "解除")
    @PostMapping("relieve")
    public RestResponse<Boolean> relieve(@RequestBody @Validated WarningRelieveReq req) {
        // WarningRelieveReq is bean-validated before the service is reached; the Boolean result is
        // returned as is.
        Boolean result = warningRecordService.relieve(req);
        return RestResponse.newSuccess(result);
    }

    /**
     * 删除
     * @param id 报警记录 id
     * @return Boolean
     */
    @Operation(summary = "删除")
    @PostMapping("delete")
    public RestResponse<Boolean> delete(@RequestParam String id) {
        // id is a required request parameter on a POST, not a path variable or body field; a
        // missing id fails binding before the service is called.
        Boolean result = warningRecordService.delete(id);
        return RestResponse.newSuccess(result);
    }

    /**
     * 详情
     * @param id 报警记录 id
     * @return 详情
     */
    @Operation(summary = "详情")
    @GetMapping("detail")
    public RestResponse<WarningRecordDetailRes> detail(@RequestParam("id") String id) {
        WarningRecordDetailRes result = warningRecordService.detail(id);
        return RestResponse.newSuccess(result);
    }

    /**
     * 实时报警专题-走马灯
     * @param miningAreaIds 矿区
     * @return 返回数据
     */
    @Operation(summary = "实时报警专题-走马灯")
    @GetMapping("query_real_warn")
    public RestResponse<List<WarningRecordRes>> queryRealWarn(@Schema(description = "矿区ID") @RequestParam("miningAreaIds") Set<String> miningAreaIds) {
        // miningAreaIds is required and bound into a Set, so repeated IDs collapse to one before
        // the service sees them.
        return RestResponse.newSuccess(warningRecordService.queryRealWarn(miningAreaIds));
    }

    /**
     * 实时报警专题-报警记录
     * @param miningAreaIds 矿区
     * @return 返回数据
     */
    @Operation(summary = "实时报警专题-报警记录")
    @GetMapping("query_station_warn_total")
    public RestResponse<List<WarningRecordPageRes>> queryStationWarnTotal
            (@Schema(description = "矿区ID") @RequestParam(value = "miningAreaIds", required = false) Set<String> miningAreaIds,
             @Schema(description = "报警来源 1:设备报警 2:监测数值报警 3:离线报警 4:区块链报警 5:AI报警 6:设备安康报警") @RequestParam("source") Integer source, String productLineId,
             @RequestParam("sceneTypes") Set<String> sceneTypes,
             @Schema(description = "开始日期 yyyy-MM-dd HH:mm:ss") @RequestParam(value = "startTime", required = false) String startTime,
             @Schema(description = "结束日期 yyyy-MM-dd HH:mm:ss") @RequestParam(value = "endTime", required = false) String endTime) {
        // productLineId has no annotation, so Spring binds it by name as an optional parameter;
        // source and sceneTypes are required, while miningAreaIds and both time strings may be
        // null.
        return RestResponse.newSuccess(warningRecordService.queryStationWarnTotal(miningAreaIds, source, productLineId, sceneTypes, startTime, endTime));
    }

    /**
     * 根据矿区查询实时预警
     * @param miningAreaId 矿区
     * @return 数据
     */
    @Operation(summary = "根据矿区查询实时预警")
    @GetMapping("query_warn_by_mining_area")
    public RestResponse<List<WarningRecordRes>> queryWarnByMiningArea(@Schema(description = "矿区ID") @RequestParam("miningAreaId") String miningAreaId) {
        // Single mining-area lookup; the ID is required and passed on unchanged.
        return RestResponse.newSuccess(warningRecordService.queryWarnByMiningArea(miningAreaId));
    }

    /**
     * 监测工艺图仪表
     * @param code 仪表编码
     * @return 数据
     */
    @Operation(summary = "监测工艺图仪表-监测预警")
    @GetMapping("query_instrument_warn")
    public RestResponse<InstrumentWarnDTO> queryInstrumentWarn(@Schema(description = "仪表编码") @RequestParam("code") String code) {
        // Instrument lookup by code for the process diagram; the code is required.
        return RestResponse.newSuccess(warningRecordService.queryInstrumentWarn(code));
    }

    /**
     * 监测工艺图设备
     * @param code 设备编码
     * @return 数据
     */
    @Operation(summary = "监测工艺图设备-监测预警")
    @GetMapping("query_equipment_warn")
    public RestResponse<EquipmentWarnDTO> queryEquipmentWarn(@Schema(description = "设备编码") @RequestParam("code") String code) {
        // Equipment counterpart of the instrument lookup, also keyed by a required code.
        return RestResponse.newSuccess(warningRecordService.queryEquipmentWarn(code));
    }

    /**
     * 查询设备或仪表的最新一条数据
     * @param id 组态图ID
     * @return 返回数据
     */
    @Operation(summary = "查询设备或仪表的最新一条数据")
    @GetMapping("query_equ_ins_real_warn")
    public RestResponse<WarningEquipmentRes> queryEquInsRealWarn(@Schema(description = "组态图ID") @RequestParam("id") Long id) {
        // Takes a numeric diagram ID, unlike the string IDs used elsewhere; a non-numeric value
        // fails type conversion before the service runs.
        return RestResponse.newSuccess(warningRecordService.queryEquInsRealWarn(id));
    }

    /**
     * 报警分析-报警情况
     * @return 返回数据
     */
    @Operation(summary = "报警分析-报警情况")
    @GetMapping("query_warn_situation")
    public RestResponse<List<BaseChartDTO>> queryWarnSituation(@Schema(description = "工艺单元ID") @RequestParam("processUnitId") String processUnitId,
                                                               @Schema(description = "开始时间 格式yyyy-MM-dd") @RequestParam("startDate") String startDate,
                                                               @Schema(description = "结束时间 格式yyyy-MM-dd") @RequestParam("endDate") String endDate) {
        // All three values are required and stay strings here; the yyyy-MM-dd format is documented
        // but not checked in this method.
        return RestResponse.newSuccess(warningRecordService.queryWarnSituation(processUnitId, startDate, endDate));
    }

    /**
     * 预警关联业务ID
     * @param req 数据
     * @return 布尔
     */
    @Operation(summary = "预警关联业务ID")
    @PostMapping("relate_business")
    public RestResponse<Boolean> relateBusiness(@RequestBody @Validated RelateWarnReq req) {
        // RelateWarnReq is bean-validated; the service returns whether the link succeeded.
        return RestResponse.newSuccess(warningRecordService.relateBusiness(req));
    }

    /**
     * 查询关联事件的预警记录
     * @param source 预警来源
     * @param businessType 业务类型
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param code 编码
     * @param miningAreaIds 矿区ID
     * @return 返回数据
     */
    @Operation(summary = "查询关联事件的预警记录")
    @GetMapping("query_business_warn")
    public RestResponse<List<WarnDataRes>> queryBusinessWarn(@Schema(description = "预警来源") @RequestParam(value = "source", required = false) Integer source,
                                                             @Schema(description = "业务类型") @RequestParam(value = "businessType", required = false) Integer businessType,
                                                             @Schema(description = "开始时间") @RequestParam(value = "startTime", required = false) String startTime,
                                                             @Schema(description = "结束时间") @RequestParam(value = "endTime", required = false) String endTime,
                                                             @Schema(description = "编码") @RequestParam(value = "code", required = false) String code,
                                                             @Schema(description = "矿区ID") @RequestParam(value = "miningAreaIds", required = false) List<String> miningAreaIds) {
        // Every filter is optional, so any combination, including none at all, is forwarded with
        // nulls for the missing values.
        return RestResponse.newSuccess(warningRecordService.queryBusinessWarn(source, businessType, startTime, endTime, code, miningAreaIds));
    }

    /**
     * 查询设备故障对应的设备预警的最新一条事件
     * @param code 编码
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 返回数据
     */
    @Operation(summary = "查询设备故障对应的设备预警的最新一条事件")
    @GetMapping("query_event_id")
    public RestResponse<Long> queryEventId(@Schema(description = "设备编码") @RequestParam("code") String code,
                                                  @Schema(description = "开始时间") @RequestParam("startTime") String startTime,
                                                  @Schema(description = "结束时间") @RequestParam(value = "endTime", required = false) String endTime) {
        // startTime is required but endTime is not, so an open-ended range reaches the service
        // with a null end.
        return RestResponse.newSuccess(warningRecordService.queryEventId(code, startTime, endTime));
    }


    /**
     * 根据工艺单元编码查询报警记录分页
     *
     * @param pageable   分页参数
     * @param req 筛选条件
     * @return 查询结果
     */
    @Operation(summary = "根据工艺单元编码查询报警记录分页")
    @GetMapping("page_by_process_unit_code")
    public RestResponse<DataStoreDTO<WarningRecordPageRes>> pageByProcessUnitCode(@ParameterObject Pageable pageable, @ParameterObject @Validated WarningPageReq req, HttpServletRequest request) {
        // The tenant comes from the raw tenantId header instead of the login lookup; a missing or
        // blank header raises TENANT_EMPTY before any query runs.
        if (StringUtils.isBlank(request.getHeader("tenantId"))) {
            throw new UnifiedException(UnifiedExceptionEnum.TENANT_EMPTY);
        }
        return RestResponse.newSuccess(warningRecordService.pageByProcessUnitCode(pageable, req, request.getHeader("tenantId")));
    }

    /**
     * 获取维养最新解除时间
     * @param taskConfigId 任务配置 ID
     * @return 结束时间
     */
    @Operation(summary = "获取维养最新解除时间")
    @GetMapping("get_latest_over_time")
    public RestResponse<String> getLatestOverTime(Long taskConfigId) {
        // taskConfigId has no annotation, so Spring binds it as an optional request parameter and
        // it may arrive as null.
        String endTime = warningRecordService.getMaintainLatestOverTime(taskConfigId);
        RestResponse<String> result = RestResponse.newSuccess(endTime);
        result.setData(endTime);
        return result;
    }

    /**
     * 驾驶舱-报警排名
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param miningAreaIds 矿区 ID
     * @param type 1：设备 2:报警类型
     * @return 数据
     */
    @Operation(summary = "驾驶舱-报警排名")
    @GetMapping("query_warning_rank")
    public RestResponse<List<BaseChartDTO>> queryWarningRank(@Parameter(description = "开始时间 格式yyyy-MM-dd")@RequestParam("startDate") String startDate,
                                                             @Parameter(description = "结束时间 格式yyyy-MM-dd")@RequestParam("endDate") String endDate,
                                                             @Parameter(description = "矿区")@RequestParam("miningAreaIds")Set<String> miningAreaIds,
                                                             @Parameter(description = "tab区分标识 1：设备 2:报警类型")@RequestParam("type")Integer type) {
        // type selects the ranking dimension (1 for equipment, 2 for warning type) and is
        // forwarded without range checks; all four parameters are required.
        return RestResponse.newSuccess(warningRecordService.queryWarningRank(startDate, endDate, miningAreaIds, type));
    }

    /**
     * 查询预警列表
     * @param req 请求参数
     * @return 返回数据
     */
    @Operation(summary = "查询预警列表")
    @PostMapping("query_warning_list")
    public RestResponse<List<WarningRecordListRes>> queryWarningList(@RequestBody @Validated WarningReq req) {
        // WarningReq is bean-validated before the list query.
        return RestResponse.newSuccess(warningRecordService.queryWarningList(req));
    }

    /**
     * 获取ai报警等级枚举列表
     * @return ai报警等级枚举列表
     */
    @Operation(summary = "获取ai报警等级枚举列表")
    @GetMapping("get_ai_warning_levels")
    public RestResponse<List<AiWarningLevelDTO>> getAiWarningLevelEnums() {
        // Served entirely from AiWarningLevelEnum with no service or database call, so the result
        // is the same for every caller.
        return RestResponse.newSuccess(AiWarningLevelEnum.getAll());
    }

    /**
     * 获取该报警记录关联的多次触发关联报警记录列表
     * @param id 报警记录id
     * @return 多次触发关联报警记录列表
     */
    @Operation(summary = "获取该报警记录关联的多次触发关联报警记录列表")
    @GetMapping("list_multiple_trigger_warning_record")
    public RestResponse<List<WarningRecordPageRes>> listMultipleTriggerWarningRecord(@RequestParam("id") String id) {
        // id is the record whose related repeat-trigger records are listed; it is required and
        // passed on unchanged.
        return RestResponse.newSuccess(warningRecordService.listMultipleTriggerWarningRecord(id));
    }

}
