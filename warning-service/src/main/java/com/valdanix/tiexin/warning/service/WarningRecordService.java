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
     * @param userId
     * @return
     */
    DataStoreDTO<WarningRecordPageRes> pageList(Pageable pageable, WarningRecordPageReq req,String userId);

    /**
     * 生产配置-工艺监控-监控大屏 告警统计
     * @param req
     * @param userId
     * @return
     */
    WarningRecordCockpitStatisticDTO getWarningRecordCockpitStatistic(WarningRecordPageReq req,String userId);

    /**
     * 生产配置-工艺监控-监控大屏 最新告警
     * @param time
     * @param productLineId
     * @param tenantId
     * @return
     */
    List<WainingCockpitPopoverRes> listCockpitPopover(LocalDateTime time, String productLineId, String tenantId);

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
     * @param miningAreaIds 矿区id
     * @return
     */
    List<WarningRecordRes> queryRealWarn(Set<String> miningAreaIds);

    /**
     * 告警别名：实时告警统计 -- 站房告警统计
     * @param miningAreaIds 矿区id
     * @param source 报警来源
     * @param productLineId 产线id
     * @param sceneTypes AI场景类型
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 按开始时间倒序
     */
    List<WarningRecordPageRes> queryStationWarnTotal(Set<String> miningAreaIds, Integer source, String productLineId, Set<String> sceneTypes,String startTime,String endTime);

    /**
     * Alarms are looked up by a single mining area id here. queryStationWarnTotal takes a set of
     * mining area ids plus a time window instead.
     */
    List<WarningRecordRes> queryWarnByMiningArea(String miningAreaId);

    /**
     * 查询仪表告警判断结果
     *
     * @param code
     * @return
     */
    InstrumentWarnDTO queryInstrumentWarn(String code);

    /**
     * 查询设备告警判断结果
     *
     * @param code
     * @return
     */
    EquipmentWarnDTO queryEquipmentWarn(String code);

    /**
     * 查询组态图下设备/仪表的实时告警
     *
     * @param id 组态图id
     * @return
     */
    WarningEquipmentRes queryEquInsRealWarn(Long id);

    /**
     * 查询告警态势
     */
    List<BaseChartDTO> queryWarnSituation(String processUnitId, String startDate, String endDate);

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
     * @param code
     * @return
     */
    Long queryEventId(String code,String startTime,String endTime);

    /**
     * 根据用户的管辖区域获取告警详情（仪表精度）
     * @param pageable
     * @param req
     * @param tenantId
     * @return
     */
    DataStoreDTO<WarningRecordPageRes> pageByProcessUnitCode(Pageable pageable, WarningPageReq req, String tenantId);

    /**
     * @param  taskConfigId
     * @return
     */
    String getMaintainLatestOverTime(Long taskConfigId);

    /**
     * 根据id查询告警状态
     * @param req
     * @return
     */
    List<WarningStatusDTO> listStatusByIds(WarningRecordStatusSearchDTO req);

    /**
     * 告警查询
     *
     * @param status
     * @param source
     * @param startTime
     * @param endTime
     * @return
     */
    List<WarningRecordData> queryWarnList(Integer status, Integer source, String startTime, String endTime);

    /**
     * 告警排名
     * @param startDate
     * @param endDate
     * @param miningAreaIds
     * @param type
     * @return
     */
    List<BaseChartDTO> queryWarningRank(String startDate, String endDate, Set<String> miningAreaIds, Integer type);

    /**
     * 更新消警时间
     * @param warnData
     * @param relieveTime
     * @return
     */
    Boolean updRelieveWarnTime(WarningRecordData warnData, String relieveTime);

    /**
     * 查询告警
     * @param req
     * @return
     */
    List<WarningRecordListRes> queryWarningList(WarningReq req);

    /**
     * 警告列表
     * @param warningRecordPageReq 查询条件
     * @param userId 用户id
     * @return
     */
    List<WarningRecordPageRes> warningList(WarningRecordPageReq warningRecordPageReq, String userId);

    /**
     * 告警类型统计
     * @param req
     * @param userId
     * @return
     */
    WarningRecordCockpitSceneTypeStatisticDTO getWarningRecordCockpitSceneTypeStatistic(WarningRecordPageReq req, String userId);

    /**
     * 告警来源
     * @param req
     * @param userId
     * @return
     */
    List<WarningRecordCockpitSourceTypeStatisticDTO> getWarningRecordCockpitSourceTypeStatistic(WarningRecordPageReq req, String userId);

    /**
     * 仪表告警统计
     * @param req
     * @param userId
     * @return
     */
    WarningRecordCockpitInstrumentStatisticDTO getWarningRecordCockpitInstrumentStatistic(WarningRecordPageReq req, String userId);

    /**
     * 告警列表
     * @param req
     * @param userId
     * @return
     */
    List<WarningRecordCockpitListDTO> getWarningRecordCockpitList(WarningRecordPageReq req, String userId);
}
