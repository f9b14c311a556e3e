package com.valdanix.tiexin.warning.service;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.tiexin.warning.api.RelateWarnReq;
import com.valdanix.tiexin.warning.api.WarnDataRes;
import com.valdanix.tiexin.warning.api.WarningRecordListRes;
import com.valdanix.tiexin.warning.api.WarningRelieveReq;
import com.valdanix.tiexin.warning.api.WarningReq;
import com.valdanix.tiexin.warning.domain.WarningRecordData;
import com.valdanix.tiexin.warning.dto.request.WarningPageReq;
import com.valdanix.tiexin.warning.dto.request.WarningRecordPageReq;
import com.valdanix.tiexin.warning.dto.request.WarningRecordStatusSearchDTO;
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

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;

/**
 * 告警记录 服务类
 */
public interface WarningRecordService {
    /**
     * 告警列表
     * @param pageable
     * @param req
     * @param processUnitCode
     * @return
     */
    DataStoreDTO<WarningRecordPageRes> pageList(Pageable pageable, WarningRecordPageReq req,String processUnitCode);

    /**
     * 生产配置-工艺监控-监控大屏 告警统计
     * @param req
     * @param processUnitCode
     * @return
     */
    WarningRecordCockpitStatisticDTO getWarningRecordCockpitStatistic(WarningRecordPageReq req,String processUnitCode);

    /**
     * 生产配置-工艺监控-监控大屏 最新告警
     * @param now
     * @param processUnitCode
     * @param tenantId
     * @return
     */
    List<WainingCockpitPopoverRes> listCockpitPopover(LocalDateTime now, String processUnitCode, String tenantId);

    /**
     * 告警处理
     * @param req
     * @return
     */
    Boolean relieve(WarningRelieveReq req);

    /**
     * 删除告警
     * @param id
     * @return
     */
    Boolean delete(String id);

    /**
     * 告警详情
     * @param id
     * @return
     */
    WarningRecordDetailRes detail(String id);

    /**
     * 重复报警记录
     * @param id
     * @return
     */
    List<WarningRecordPageRes> listMultipleTriggerWarningRecord(String id);

    /**
     * 告警别名：实时告警 -- 站房告警核实
     * @param codes 仪表/传感器id
     * @return
     */
    List<WarningRecordRes> queryRealWarn(Set<String> codes);

    /**
     * 告警别名：实时告警统计 -- 站房告警统计
     * @param equipmentIds 设备id
     * @param type 仪表/传感器
     * @param tenantId 租id
     * @param miningAreaId 地图区域id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 根据仪表/传感器分组
     */
    List<WarningRecordPageRes> queryStationWarnTotal(Set<String> equipmentIds, Integer type, String tenantId, Set<String> miningAreaId,String startTime,String endTime);

    /**
     * Alarms are looked up by a single mining area id here. queryStationWarnTotal takes a set of
     * mining area ids plus a time window instead.
     */
    List<WarningRecordRes> queryWarnByMiningArea(String miningAreaId);

    /**
     * 查询仪表告警判断结果
     *
     * @param instrumentId
     * @return
     */
    InstrumentWarnDTO queryInstrumentWarn(String instrumentId);

    /**
     * 查询设备告警判断结果
     *
     * @param deviceId
     * @return
     */
    EquipmentWarnDTO queryEquipmentWarn(String deviceId);

    /**
     * 查询设备告警判断结果
     *
     * @param id
     * @return
     */
    WarningEquipmentRes queryEquInsRealWarn(Long id);

    /**
     * 查询告警态势
     */
    List<BaseChartDTO> queryWarnSituation(String type, String relateCode, String tenantId);

    /**
     * 关联业务
     * @param req
     * @return
     */
    Boolean relateBusiness(RelateWarnReq req);

    /**
     * Every filter is optional; the time bounds are plain strings, so their format is set by the
     * implementation.
     */
    List<WarnDataRes> queryBusinessWarn(Integer source, Integer businessType, String startTime, String endTime, String code, List<String> miningAreaIds);

    /**
     * 查询事故单位
     *
     * @param locationCode
     * @return
     */
    Long queryEventId(String locationCode,String source,String objectCode);

    /**
     * 根据用户的管辖区域获取告警详情（仪表精度）
     * @param pageable
     * @param req
     * @param tenantId
     * @return
     */
    DataStoreDTO<WarningRecordPageRes> pageByProcessUnitCode(Pageable pageable, WarningPageReq req, String tenantId);

    /**
     * @param  processUnitId
     * @return
     */
    String getMaintainLatestOverTime(Long processUnitId);

    /**
     * 根据id查询告警状态
     * @param req
     * @return
     */
    List<WarningStatusDTO> listStatusByIds(WarningRecordStatusSearchDTO req);

    /**
     * 告警查询
     *
     * @param limit
     * @param offset
     * @param processUnitCodes
     * @param keyword
     * @return
     */
    List<WarningRecordData> queryWarnList(Integer limit, Integer offset, String processUnitCodes, String keyword);

    /**
     * 告警排名
     * @param processUnitId
     * @param tenantId
     * @param mineAreaIds
     * @param rankType
     * @return
     */
    List<BaseChartDTO> queryWarningRank(String processUnitId, String tenantId, Set<String> mineAreaIds, Integer rankType);

    /**
     * 更新消警时间
     * @param record
     * @param str
     * @return
     */
    Boolean updRelieveWarnTime(WarningRecordData record, String str);

    /**
     * 查询告警
     * @param req
     * @return
     */
    List<WarningRecordListRes> queryWarningList(WarningReq req);

    /**
     * 警告列表
     * @param warningRecordPageReq 查询条件
     * @param tenantId 多租户id
     * @return
     */
    List<WarningRecordPageRes> warningList(WarningRecordPageReq warningRecordPageReq, String tenantId);

    /**
     * 告警类型统计
     * @param req
     * @param processUnitCode
     * @return
     */
    WarningRecordCockpitSceneTypeStatisticDTO getWarningRecordCockpitSceneTypeStatistic(WarningRecordPageReq req, String processUnitCode);

    /**
     * 告警来源
     * @param req
     * @param processUnitCode
     * @return
     */
    List<WarningRecordCockpitSourceTypeStatisticDTO> getWarningRecordCockpitSourceTypeStatistic(WarningRecordPageReq req, String processUnitCode);

    /**
     * 仪表告警统计
     * @param req
     * @param processUnitCode
     * @return
     */
    WarningRecordCockpitInstrumentStatisticDTO getWarningRecordCockpitInstrumentStatistic(WarningRecordPageReq req, String processUnitCode);

    /**
     * 告警列表
     * @param req
     * @param processUnitCode
     * @return
     */
    List<WarningRecordCockpitListDTO> getWarningRecordCockpitList(WarningRecordPageReq req, String processUnitCode);
}
