/*
 * Reads, filters, aggregates and updates warning records kept in the MongoDB collection
 * "warning_record_data", for paged lists, cockpit statistics, cockpit popovers and per-device
 * status lookups. Most list and statistic paths go through buildQueryWrapper, which turns a
 * WarningRecordPageReq plus the caller's role into one Criteria. That query then reaches
 * loadPage/queryData for paged results or loadList for full results, and each record is converted
 * to WarningRecordPageRes with display names added. Facility, instrument, video-binding, dosing
 * and role data come from injected feign clients and manager services and are joined in memory by
 * id or code. Manual relieve serialises on a distributed lock per record id, then updates the
 * record, the per-code relieve table and Redis, and forwards AI relieves asynchronously.
 */
package com.valdanix.tiexin.warning.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mongodb.client.result.UpdateResult;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.config.ui.IConfigurationDiagramFeignClient;
import com.valdanix.jinyuan.equipment.api.DosingAbnormalRecordListRes;
import com.valdanix.jinyuan.equipment.api.InstrumentInfoRes;
import com.valdanix.jinyuan.equipment.api.VideoBindInfoRes;
import com.valdanix.jinyuan.equipment.ui.IInstrumentFeignClient;
import com.valdanix.jinyuan.equipment.ui.IInstrumentRealDataFeignClient;
import com.valdanix.jinyuan.equipment.ui.IVideoBindInfoFeignClient;
import com.valdanix.tiexin.warning.api.RelateWarnReq;
import com.valdanix.tiexin.warning.api.WarnDataRes;
import com.valdanix.tiexin.warning.api.WarningRecordListRes;
import com.valdanix.tiexin.warning.api.WarningRelieveReq;
import com.valdanix.tiexin.warning.api.WarningReq;
import com.valdanix.tiexin.warning.constants.AiWarningConstants;
import com.valdanix.tiexin.warning.domain.RelieveWarn;
import com.valdanix.tiexin.warning.domain.WarningAlarmSetting;
import com.valdanix.tiexin.warning.domain.WarningPushSetting;
import com.valdanix.tiexin.warning.domain.WarningRecordData;
import com.valdanix.tiexin.warning.domain.WarningSetting;
import com.valdanix.tiexin.warning.dto.request.WarningPageReq;
import com.valdanix.tiexin.warning.dto.request.WarningRecordPageReq;
import com.valdanix.tiexin.warning.dto.request.WarningRecordStatusSearchDTO;
import com.valdanix.tiexin.warning.dto.response.BaseChartDTO;
import com.valdanix.tiexin.warning.dto.response.EquipmentWarnDTO;
import com.valdanix.tiexin.warning.dto.response.InstrumentWarnDTO;
import com.valdanix.tiexin.warning.dto.response.WainingCockpitPopoverRes;
import com.valdanix.tiexin.warning.dto.response.WainingCockpitPopoverVideoDTO;
import com.valdanix.tiexin.warning.dto.response.WarningEquipmentRes;
import com.valdanix.tiexin.warning.dto.response.WarningRecordCockpitInstrumentStatisticDTO;
import com.valdanix.tiexin.warning.dto.response.WarningRecordCockpitListDTO;
import com.valdanix.tiexin.warning.dto.response.WarningRecordCockpitProductLineStatisticDTO;
import com.valdanix.tiexin.warning.dto.response.WarningRecordCockpitSceneTypeStatisticDTO;
import com.valdanix.tiexin.warning.dto.response.WarningRecordCockpitSourceTypeStatisticDTO;
import com.valdanix.tiexin.warning.dto.response.WarningRecordCockpitStatisticDTO;
import com.valdanix.tiexin.warning.dto.response.WarningRecordDTO;
import com.valdanix.tiexin.warning.dto.response.WarningRecordDetailRes;
import com.valdanix.tiexin.warning.dto.response.WarningRecordPageRes;
import com.valdanix.tiexin.warning.dto.response.WarningRecordRes;
import com.valdanix.tiexin.warning.dto.response.WarningStatusDTO;
import com.valdanix.tiexin.warning.dto.response.WarningSumDTO;
import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;
import com.valdanix.tiexin.warning.enums.CommonJudgeEnum;
import com.valdanix.tiexin.warning.enums.DataTypeEnum;
import com.valdanix.tiexin.warning.enums.InstrumentTypeEnum;
import com.valdanix.tiexin.warning.enums.OfflineTypeEnum;
import com.valdanix.tiexin.warning.enums.RelieveSignEnum;
import com.valdanix.tiexin.warning.enums.SceneTypeEnum;
import com.valdanix.tiexin.warning.enums.WarnBusinessTypeEnum;
import com.valdanix.tiexin.warning.enums.WarnShowStatusEnum;
import com.valdanix.tiexin.warning.enums.WarningLevelEnum;
import com.valdanix.tiexin.warning.enums.WarningSourceEnum;
import com.valdanix.tiexin.warning.enums.WarningStatusEnum;
import com.valdanix.tiexin.warning.exception.UnifiedException;
import com.valdanix.tiexin.warning.manager.DosingAbnormalService;
import com.valdanix.tiexin.warning.manager.JcssManagerService;
import com.valdanix.tiexin.warning.manager.UmsManagerService;
import com.valdanix.tiexin.warning.service.AiAlarmRecordService;
import com.valdanix.tiexin.warning.service.FacilityService;
import com.valdanix.tiexin.warning.service.RelieveWarnService;
import com.valdanix.tiexin.warning.service.WarningAlarmSettingService;
import com.valdanix.tiexin.warning.service.WarningPushSettingService;
import com.valdanix.tiexin.warning.service.WarningRecordService;
import com.valdanix.tiexin.warning.service.WarningSettingService;
import com.valdanix.tiexin.warning.support.Constants;
import com.valdanix.tiexin.warning.util.DistributedLock;
import com.valdanix.tiexin.warning.util.DoubleUtils;
import com.valdanix.tiexin.warning.util.RedisUtil;
import com.valdanix.tiexin.warning.util.StreamUtils;
import com.valdanix.tiexin.warning.util.TimeUtils;

import jakarta.annotation.Resource;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.GroupOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

/**
 * 报警记录服务实现
 */
@Service
@Slf4j
public class WarningRecordServiceImpl implements WarningRecordService {

    /**
     * Most queries here pass the collection name "warning_record_data" explicitly. The remove in
     * delete and the updateFirst calls in relieve and relateBusiness pass only
     * WarningRecordData.class, so they depend on that class being mapped to the same collection.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private JcssManagerService jcssManagerService;

    @Resource
    private IInstrumentRealDataFeignClient instrumentRealDataFeignClient;

    @Resource
    private IInstrumentFeignClient iInstrumentFeignClient;

    @Resource
    private WarningSettingService warningSettingService;

    @Resource
    private IConfigurationDiagramFeignClient configurationDiagramFeignClient;

    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private RedisUtil redisUtil;

    @Resource
    private RelieveWarnService relieveWarnService;

    @Resource
    private WarningAlarmSettingService warningAlarmSettingService;

    @Resource
    private WarningPushSettingService warningPushSettingService;

    @Resource
    private FacilityService facilityService;

    @Resource
    private IVideoBindInfoFeignClient iVideoBindInfoFeignClient;

    @Resource
    private DosingAbnormalService dosingAbnormalService;

    @Resource
    private AiAlarmRecordService aiAlarmRecordService;

    /**
     * Used only by relieve, to hand the AI relieve sync to a background thread so the caller does
     * not wait for it.
     */
    @Resource(name = "taskExecutor")
    private Executor executor;

    /**
     * Redis key prefix for the last relieve time of a code/source pair. For code "P1" and source
     * 2, updRelieveWarnTime writes the key "relieveWarn_P1_2".
     */
    private static final String RELIEVE_WARN_KEY = "relieveWarn_";

    //用于判断用户是否具有解除报警的权限
    private static final String WARNING_AUTH_ROLE = "WARNING_AUTH_ROLE";

    /**
     * Compared with the type argument of queryWarningRank. A value of 1 switches that method from
     * grouping by source to grouping by record name, restricted to the equipment source.
     */
    private static final Integer TAB_SIGN = 1;

    /**
     * Prefix of the distributed lock key taken per record id in relieve, so two concurrent relieve
     * calls for the same id cannot both proceed.
     */
    private static final String RELIEVE_WARN_LOCK = "relieveWarn_lock:";

    /**
     * Returns one page of records for the filter. An empty result with total 0 is returned when
     * mining-area authorisation is required but no area ids are given, or when buildQueryWrapper
     * refuses the query.
     */
    @Override
    public DataStoreDTO<WarningRecordPageRes> pageList(Pageable pageable, WarningRecordPageReq req, String userId) {
        DataStoreDTO<WarningRecordPageRes> dataStore = new DataStoreDTO<>();
        List<WarningRecordPageRes> dataList = new ArrayList<>();
        Criteria matchCriteria = new Criteria();
        Query query = new Query();
        // Mining-area authorisation with an empty id list means the caller may see no area, so no
        // query is run at all.
        if (req.getNeedMiningAreaAuth() && CollUtil.isEmpty(req.getMiningAreaIds())) {
            return new DataStoreDTO<>(Constants.ZERO.longValue(), dataList);
        }
        // buildQueryWrapper returns false only when authorisation is checked, the caller lacks
        // WARNING_AUTH_ROLE and asks for relieved records; the query is filled in only on true.
        if (buildQueryWrapper(matchCriteria, query, req, userId)) {
            return loadPage(pageable, query, dataStore);
        }
        return new DataStoreDTO<>(0L, new ArrayList<>());
    }

    /**
     * 大屏统计-统计
     *
     * @param req
     * @param userId
     * @return
     */
    @Override
    public WarningRecordCockpitStatisticDTO getWarningRecordCockpitStatistic(WarningRecordPageReq req, String userId) {
        // Builds the cockpit headline: a total plus one entry per source name for the requested
        // period, each compared with the period of equal length just before it. warningList is
        // called twice, once for the current window and once for the shifted one.
        List<WarningRecordPageRes> warningRecordPageRes = warningList(req, userId);
        Map<String, List<WarningRecordPageRes>> collect = warningRecordPageRes.stream().collect(Collectors.groupingBy(WarningRecordPageRes::getSourceName));
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Both bounds must be in exactly the pattern yyyy-MM-dd HH:mm:ss, or LocalDateTime.parse
        // throws DateTimeParseException before any query runs.
        LocalDateTime s = LocalDateTime.parse(req.getStartTime(),dateTimeFormatter);
        LocalDateTime e = LocalDateTime.parse(req.getEndTime(),dateTimeFormatter);
        Duration duration = Duration.between(s,e);
        //计算时间跨度,求出上一周期的时间
        long days = duration.toDays()+1;
        // The caller's request object is overwritten here, so after this method returns, req holds
        // the previous period's bounds, not the ones passed in.
        req.setStartTime(s.minusDays(days).format(dateTimeFormatter));
        req.setEndTime(e.minusDays(days).format(dateTimeFormatter));
        List<WarningRecordPageRes> warningRecordPageResM = warningList(req, userId);
        Map<String, List<WarningRecordPageRes>> collectM = warningRecordPageResM.stream().collect(Collectors.groupingBy(WarningRecordPageRes::getSourceName));

        // The total compares the full current list with the full previous list, regardless of
        // source.
        WarningRecordCockpitStatisticDTO total = getWarningRecordCockpitStatisticDTO("总数", warningRecordPageRes, warningRecordPageResM);

        List<WarningRecordCockpitStatisticDTO> details = Lists.newArrayList();
        // Each key handled here is removed from the previous-period map, so that afterwards
        // collectM holds only sources that had records before but none now.
        for (Map.Entry<String, List<WarningRecordPageRes>> stringListEntry : collect.entrySet()) {
            details.add(getWarningRecordCockpitStatisticDTO(stringListEntry.getKey(), stringListEntry.getValue(), collectM.get(stringListEntry.getKey())));
            collectM.remove(stringListEntry.getKey());
        }
        // Sources present only in the previous period are still reported, with a current count of
        // 0 and a terminated rate of "-".
        if (CollUtil.isNotEmpty(collectM)) {
            for (Map.Entry<String, List<WarningRecordPageRes>> stringListEntry : collectM.entrySet()) {
                details.add(getWarningRecordCockpitStatisticDTO(stringListEntry.getKey(), Lists.newArrayList(), stringListEntry.getValue()));
            }
        }

        // Details are ordered by current count, largest first; ties keep the order in which they
        // were added.
        details = details.stream().sorted(Comparator.comparing(WarningRecordCockpitStatisticDTO::getCount).reversed()).collect(Collectors.toList());
        total.setDetails(details);
        return total;
    }

    /**
     * Fills one statistic row. The terminated rate is the share of relieved records in the current
     * list, and countM is the relative change against the previous list. countM stays unset when
     * the previous list is null or empty, which avoids a division by zero.
     */
    private WarningRecordCockpitStatisticDTO getWarningRecordCockpitStatisticDTO(String sourceName, List<WarningRecordPageRes> warningRecordPageRes, List<WarningRecordPageRes> warningRecordPageResM) {
        WarningRecordCockpitStatisticDTO cockpitStatisticDTO = new WarningRecordCockpitStatisticDTO();
        cockpitStatisticDTO.setSourceName(sourceName);
        cockpitStatisticDTO.setCount(warningRecordPageRes.size());
        if (CollectionUtils.isNotEmpty(warningRecordPageRes)) {
            // Example: with 3 relieved out of 4 records, 3 / 4 * 100 = 75.0 is passed to
            // DoubleUtils.fixStringNumber with precision 2, and "%" is appended.
            long count = warningRecordPageRes.stream().filter(t -> t.getStatus().equals(WarningStatusEnum.RELIEVE_WARN.getType())).count();
            cockpitStatisticDTO.setTerminatedRate(DoubleUtils.fixStringNumber(((double) count / warningRecordPageRes.size()) * 100, 2) + "%");
        } else {
            cockpitStatisticDTO.setTerminatedRate("-");
        }
        if (CollUtil.isNotEmpty(warningRecordPageResM)) {
            // The difference is computed in int and then cast, so a drop gives a negative value.
            // For example, 12 now and 8 before give (12 - 8) / 8 * 100 = 50; 4 now and 8 before
            // give -50.
            cockpitStatisticDTO.setCountM(DoubleUtils.fixStringNumber(((double) (warningRecordPageRes.size() - warningRecordPageResM.size()) / warningRecordPageResM.size()) * 100, 2) + "%");
        }
        return cockpitStatisticDTO;
    }

    /**
     * Returns all matching records, with no paging, in the order set by loadList (status
     * ascending, then newest start time). It gives an empty list under the same refusal rules as
     * pageList.
     */
    @Override
    public List<WarningRecordPageRes> warningList(WarningRecordPageReq req, String userId) {
        List<WarningRecordPageRes> dataList = new ArrayList<>();
        Criteria matchCriteria = new Criteria();
        Query query = new Query();
        if (req.getNeedMiningAreaAuth() && CollUtil.isEmpty(req.getMiningAreaIds())) {
            return dataList;
        }
        if (buildQueryWrapper(matchCriteria, query, req, userId)) {
            return loadList(query);
        }
        return dataList;
    }

    /**
     * 场景统计
     *
     * @param req
     * @param userId
     * @return
     */
    @Override
    public WarningRecordCockpitSceneTypeStatisticDTO getWarningRecordCockpitSceneTypeStatistic(WarningRecordPageReq req, String userId) {
        // Scene statistics: the top-level DTO has an empty scene name and totals over all records
        // that have a scene. Its details hold one entry per scene name. An empty result returns a
        // DTO with no fields set.
        WarningRecordCockpitSceneTypeStatisticDTO warningRecordCockpitStatisticDTO = new WarningRecordCockpitSceneTypeStatisticDTO();
        List<WarningRecordPageRes> warningRecordPageRes = warningList(req, userId);
        if (CollectionUtils.isEmpty(warningRecordPageRes)) {
            return warningRecordCockpitStatisticDTO;
        }
        // Only records whose scene name was resolved are counted. In loadList, scene names are
        // filled only when sceneType is not blank, so records without a scene type are left out of
        // both the total and the details.
        List<WarningRecordPageRes> collect = warningRecordPageRes.stream().filter(t -> Objects.nonNull(t.getSceneName())).collect(Collectors.toList());

        WarningRecordCockpitSceneTypeStatisticDTO warningRecordCockpitSceneTypeStatisticDTO = getWarningRecordCockpitSceneTypeStatisticDTO("", collect);

        Map<String, List<WarningRecordPageRes>> sceneNameMap = collect.stream().collect(Collectors.groupingBy(WarningRecordPageRes::getSceneName));
        List<WarningRecordCockpitSceneTypeStatisticDTO> details = Lists.newArrayList();
        warningRecordCockpitSceneTypeStatisticDTO.setDetails(details);
        for (Map.Entry<String, List<WarningRecordPageRes>> stringListEntry : sceneNameMap.entrySet()) {
            details.add(getWarningRecordCockpitSceneTypeStatisticDTO(stringListEntry.getKey(), stringListEntry.getValue()));
        }

        return warningRecordCockpitSceneTypeStatisticDTO;
    }

    /**
     * Counts total, still-warning and relieved records in one group, and formats the relieved
     * share as a percentage. For an empty list the rate is "-". This helper is also used for the
     * instrument-type breakdown, where sceneName holds the instrument type name.
     */
    private WarningRecordCockpitSceneTypeStatisticDTO getWarningRecordCockpitSceneTypeStatisticDTO(String sceneName, List<WarningRecordPageRes> warningRecordPageRes) {
        WarningRecordCockpitSceneTypeStatisticDTO cockpitStatisticDTO = new WarningRecordCockpitSceneTypeStatisticDTO();
        cockpitStatisticDTO.setSceneName(sceneName);
        cockpitStatisticDTO.setTotalCount(warningRecordPageRes.size());
        long warnCount = warningRecordPageRes.stream().filter(t -> t.getStatus().equals(WarningStatusEnum.WARN.getType())).count();
        cockpitStatisticDTO.setWarnCount((int)warnCount);
        long terminatedCount = warningRecordPageRes.stream().filter(t -> t.getStatus().equals(WarningStatusEnum.RELIEVE_WARN.getType())).count();
        cockpitStatisticDTO.setTerminatedCount((int) terminatedCount);
        cockpitStatisticDTO.setTerminatedRate(warningRecordPageRes.isEmpty() ? "-" : DoubleUtils.fixStringNumber(((double) terminatedCount / warningRecordPageRes.size()) * 100, 2) + "%");
        return cockpitStatisticDTO;
    }

    /**
     * 来源统计
     *
     * @param req
     * @param userId
     * @return
     */
    @Override
    public List<WarningRecordCockpitSourceTypeStatisticDTO> getWarningRecordCockpitSourceTypeStatistic(WarningRecordPageReq req, String userId) {
        // Per-source breakdown by production line. The result is one DTO per source name, each
        // with a count per production-line id. Records with a blank productLineId are dropped
        // before grouping.
        List<WarningRecordCockpitSourceTypeStatisticDTO> cockpitStatisticDTO = Lists.newArrayList();
        List<WarningRecordPageRes> warningRecordPageRes = warningList(req, userId);
        if (CollectionUtils.isEmpty(warningRecordPageRes)) {
            return cockpitStatisticDTO;
        }
        // Maps production-line id to name. An id missing from the map gets a null productLineName,
        // but its count is still reported.
        Map<String, String> productLineMap = facilityService.getProductLineMap();

        Map<String, Map<String, List<WarningRecordPageRes>>> collect = warningRecordPageRes.stream().filter(t -> StrUtil.isNotBlank(t.getProductLineId())).collect(Collectors.groupingBy(WarningRecordPageRes::getSourceName, Collectors.groupingBy(WarningRecordPageRes::getProductLineId)));

        for (Map.Entry<String, Map<String, List<WarningRecordPageRes>>> stringMapEntry : collect.entrySet()) {
            WarningRecordCockpitSourceTypeStatisticDTO dto = new WarningRecordCockpitSourceTypeStatisticDTO();
            List<WarningRecordCockpitProductLineStatisticDTO> details = Lists.newArrayList();
            dto.setDetails(details);
            dto.setSourceName(stringMapEntry.getKey());
            for (Map.Entry<String, List<WarningRecordPageRes>> s : stringMapEntry.getValue().entrySet()) {
                WarningRecordCockpitProductLineStatisticDTO productLineStatisticDTO = new WarningRecordCockpitProductLineStatisticDTO();
                productLineStatisticDTO.setProductLineId(s.getKey());
                productLineStatisticDTO.setProductLineName(productLineMap.get(s.getKey()));
                productLineStatisticDTO.setCount(s.getValue().size());
                details.add(productLineStatisticDTO);
            }
            cockpitStatisticDTO.add(dto);
        }
        return cockpitStatisticDTO;
    }

    /**
     * 仪表报警统计
     *
     * @param req
     * @param userId
     * @return
     */
    @Override
    public WarningRecordCockpitInstrumentStatisticDTO getWarningRecordCockpitInstrumentStatistic(WarningRecordPageReq req, String userId) {
        // Instrument statistics over monitor-data records only. It gives the total count, up to
        // five still-warning records and a breakdown by instrument type.
        WarningRecordCockpitInstrumentStatisticDTO cockpitStatisticDTO = new WarningRecordCockpitInstrumentStatisticDTO();
        // The source filter is forced to MONITOR_DATA on the caller's request object, replacing
        // any source the caller set.
        req.setSource(WarningSourceEnum.MONITOR_DATA.getType());
        List<WarningRecordPageRes> warningRecordPageRes = warningList(req, userId);
        if (CollectionUtils.isEmpty(warningRecordPageRes)) {
            return cockpitStatisticDTO;
        }
        cockpitStatisticDTO.setCount(warningRecordPageRes.size());
        List<WarningRecordPageRes> warnList = warningRecordPageRes.stream().filter(t -> t.getStatus().equals(WarningStatusEnum.WARN.getType())).collect(Collectors.toList());
        // Because of loadList's sort, these are the five still-warning records with the latest
        // start times. Math.min keeps subList within range when there are fewer than five.
        int min = Math.min(5, warnList.size());
        cockpitStatisticDTO.setRecordPageRes(warnList.subList(0, min));
        List<WarningRecordCockpitSceneTypeStatisticDTO> details = Lists.newArrayList();
        cockpitStatisticDTO.setDetails(details);

        // All instruments are fetched, with no filter, to map a record's code to an instrument
        // type. If the call returns no data, no record gets a type and the details stay empty.
        RestResultDTO<List<InstrumentInfoRes>> listRestResponse = iInstrumentFeignClient.queryInstrumentList(null, null, null);
        if (!CollectionUtil.isEmpty(listRestResponse.getData())) {
            // Duplicate instrument codes keep the first type seen. A record whose code is not in
            // the list gets a null type and is left out of the type breakdown below.
            Map<String, Integer> collect = listRestResponse.getData().stream().collect(Collectors.toMap(InstrumentInfoRes::getCode, InstrumentInfoRes::getType, (existing, duplicate) -> existing));
            for (WarningRecordPageRes warningRecordPageRe : warningRecordPageRes) {
                warningRecordPageRe.setType(collect.get(warningRecordPageRe.getCode()));
                if (warningRecordPageRe.getType() != null) {
                    warningRecordPageRe.setTypeName(InstrumentTypeEnum.getNameByType(warningRecordPageRe.getType()));
                }
            }
        }

        Map<String, List<WarningRecordPageRes>> collect = warningRecordPageRes.stream().filter(t -> Objects.nonNull(t.getTypeName())).collect(Collectors.groupingBy(WarningRecordPageRes::getTypeName));
        for (Map.Entry<String, List<WarningRecordPageRes>> stringListEntry : collect.entrySet()) {
            details.add(getWarningRecordCockpitSceneTypeStatisticDTO(stringListEntry.getKey(), stringListEntry.getValue()));
        }
        return cockpitStatisticDTO;
    }

    /**
     * Ranks devices by number of warnings. Records are grouped by code, and each group gives one
     * row with its name and production line, sorted by count from highest to lowest.
     */
    @Override
    public List<WarningRecordCockpitListDTO> getWarningRecordCockpitList(WarningRecordPageReq req, String userId) {
        List<WarningRecordCockpitListDTO> cockpitList = Lists.newArrayList();
        List<WarningRecordPageRes> warningRecordPageRes = warningList(req, userId);
        if (CollectionUtils.isEmpty(warningRecordPageRes)) {
            return cockpitList;
        }
        Map<String, String> productLineMap = facilityService.getProductLineMap();
        // With no source filter, only equipment warnings and offline warnings whose offlineType is
        // equipment are kept, so monitor-data and other sources do not enter the ranking.
        if (req.getSource() == null) {
            warningRecordPageRes = warningRecordPageRes.stream().filter(t -> t.getSource().equals(WarningSourceEnum.EQUIPMENT.getType()) ||
                    (t.getSource().equals(WarningSourceEnum.OFFLINE.getType()) && t.getOfflineType().equals(OfflineTypeEnum.EQUIPMENT.getType()))).collect(Collectors.toList());
        }
        Map<String, List<WarningRecordPageRes>> collect = warningRecordPageRes.stream().collect(Collectors.groupingBy(WarningRecordPageRes::getCode));
        for (Map.Entry<String, List<WarningRecordPageRes>> stringListEntry : collect.entrySet()) {
            WarningRecordCockpitListDTO cockpitListDTO = new WarningRecordCockpitListDTO();
            // Name and production line come from the first record of the group. Because of
            // loadList's order, this is a still-warning record with the latest start time when one
            // exists.
            WarningRecordPageRes firstRecord = stringListEntry.getValue().get(0);
            cockpitListDTO.setName(firstRecord.getName());
            cockpitListDTO.setCount(stringListEntry.getValue().size());
            cockpitListDTO.setProductLineId(firstRecord.getProductLineId());
            cockpitListDTO.setProductLineName(productLineMap.get(firstRecord.getProductLineId()));
            cockpitList.add(cockpitListDTO);
        }
        return cockpitList.stream().sorted(Comparator.comparing(WarningRecordCockpitListDTO::getCount).reversed()).collect(Collectors.toList());
    }

    /**
     * Runs the query without paging and converts each record for display. Results are sorted by
     * status ascending, then startTime descending. The sort is set on the passed Query object, so
     * that object is modified.
     */
    private List<WarningRecordPageRes> loadList(Query query) {
        List<WarningRecordPageRes> dataList = new ArrayList<>();
        List<Sort.Order> orders = new ArrayList<>();
        Sort.Order statusOrder = new Sort.Order(Sort.Direction.ASC, "status");
        Sort.Order startTimeOrder = new Sort.Order(Sort.Direction.DESC, "startTime");
        orders.add(statusOrder);
        orders.add(startTimeOrder);
        query.with(Sort.by(orders));
        List<WarningRecordDTO> recordList = mongoTemplate.find(query, WarningRecordDTO.class, "warning_record_data");
        if (CollUtil.isNotEmpty(recordList)) {
            for (WarningRecordDTO dto : recordList) {
                WarningRecordPageRes res = new WarningRecordPageRes();
                BeanUtils.copyProperties(dto, res);
                if (StringUtils.isNotBlank(dto.getSceneType())) {
                    res.setSceneName(SceneTypeEnum.getNameByType(dto.getSceneType()));
                    res.setAiWarningLevel(this.getAiWarningLevel(dto.getSource(), dto.getSceneType()));
                }
                res.setSourceName(null != res.getSource() ? WarningSourceEnum.getNameByType(res.getSource()) : null);
                // Any status other than WARN is shown as relieved; a null status leaves the name
                // null.
                res.setStatusName(null != res.getStatus() ? (res.getStatus().equals(WarningStatusEnum.WARN.getType()) ? "未解除" : "已解除") : null);
                // Duration is stored in seconds and shown in whole minutes by integer division.
                // For example, 125 seconds becomes "2min" and 59 seconds becomes "0min".
                res.setDurationStr(null != res.getDuration() ? (res.getDuration() / 60L) + "min" : "-");
                res.setWarningLevelStr(null != res.getWarningLevel() ? WarningLevelEnum.getNameByType(res.getWarningLevel()) : null);
                dataList.add(res);
            }
        }
        return dataList;
    }

    /**
     * Builds the cockpit popover feed. It takes still-warning records created in a recent window
     * and dosing anomalies from the same window, optionally limited to one production line. Each
     * entry is enriched with area and line names, alarm-setting flags, an optional video binding
     * and up to two image ids.
     */
    @Override
    public List<WainingCockpitPopoverRes> listCockpitPopover(LocalDateTime time, String productLineId, String tenantId) {
        // The window starts 5 seconds before the given time (or before now when time is null) and
        // never more than 5 minutes back. For example, a time 10 minutes ago is clamped to now
        // minus 5 minutes.
        LocalDateTime adjustStartTime = Optional.ofNullable(time).map(t -> t.minusSeconds(5)).orElse(LocalDateTime.now().minusSeconds(5));
        long maxRangeMinute = 5;
        if (adjustStartTime.isBefore(LocalDateTime.now().minusMinutes(maxRangeMinute))) {
            adjustStartTime = LocalDateTime.now().minusMinutes(maxRangeMinute);
        }

        //开始报警数据
        List<WarningRecordPageRes> warns = this.getRecentWarnData(adjustStartTime);
        // The production-line filter is applied in memory, after getRecentWarnData has already
        // applied its cap of 1000 records.
        if (StringUtils.isNotBlank(productLineId)) {
            warns = warns.stream().filter(t -> productLineId.equals(t.getProductLineId())).collect(Collectors.toList());
        }
        if (CollectionUtils.isEmpty(warns)) {
            return Lists.newArrayList();
        }
        //组装区域数据
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode("MiningArea");
        // Area and line names are fetched per tenant from the facility service, reusing one search
        // DTO with the type code changed between calls.
        Collection<FacilityDTO> miningAreas = jcssManagerService.getList(tenantId, searchDTO);
        //区域
        Map<String, String> miningAreaMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(miningAreas)) {
            // Collectors.toMap has no merge function here, so the facility ids returned must be
            // distinct for the map to build.
            miningAreaMap = miningAreas.stream().collect(Collectors.toMap(FacilityDTO::getId, FacilityDTO::getName));
        }

        //组装生产线数据
        searchDTO.setTypeCode("ProductionLine");
        Collection<FacilityDTO> productLines = jcssManagerService.getList(tenantId, searchDTO);
        //生产线
        Map<String, String> productLineMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(productLines)) {
            productLineMap = productLines.stream().collect(Collectors.toMap(FacilityDTO::getId, FacilityDTO::getName));
        }

        //组装区域报警配置
        List<WarningAlarmSetting> alarmSettings = warningAlarmSettingService.list();
        // Alarm settings are looked up by the pair of mining-area id and warning source, matching
        // warn.getMiningAreaId() and warn.getSource() below.
        Map<Pair<String, Integer>, WarningAlarmSetting> alarmSettingMap = StreamUtils.putToMap(alarmSettings, s -> Pair.of(s.getMiningAreaId(), s.getSource()), Function.identity());

        //组装工艺单元报警信息
        List<WarningPushSetting> settings = warningPushSettingService.list();
        // Push settings are keyed by process-unit id and warning source. They are used only to
        // decide whether a popover carries a video.
        Map<Pair<String, Integer>, WarningPushSetting> settingMap = StreamUtils.putToMap(settings, s -> Pair.of(s.getProcessUnitId(), s.getWarningSource()), Function.identity());


        //查询视频数据
        List<VideoBindInfoRes> videoBindInfos =
                iVideoBindInfoFeignClient.list(null, null, null, null, null).getData();
        // Bindings without a video id are dropped, and duplicate video ids keep the first binding.
        // This gives one binding per video id for the lookup below.
        videoBindInfos = videoBindInfos.stream().filter(info -> Objects.nonNull(info.getVideoId())).collect(Collectors.toList());
        Map<String, VideoBindInfoRes> videoBindInfoMap = new HashMap<>();
        if (CollUtil.isNotEmpty(videoBindInfos)) {
            videoBindInfoMap = videoBindInfos.stream().collect(Collectors.toMap(VideoBindInfoRes::getVideoId,
                    Function.identity(), (x1, x2) -> x1));
        }

        //组装数据
        List<WainingCockpitPopoverRes> res = new ArrayList<>();
        Map<String, String> finalMiningAreaMap = miningAreaMap;
        Map<String, String> finalProductLineMap = productLineMap;
        Map<String, VideoBindInfoRes> finalVideoBindInfoMap = videoBindInfoMap;
        List<WainingCockpitPopoverRes> warningWainingCockpitPopoverRes = StreamUtils.map(warns, warn -> {
            WainingCockpitPopoverRes target = new WainingCockpitPopoverRes();
            BeanUtils.copyProperties(warn, target);
            // Names are filled only when the id is known; otherwise the name fields keep whatever
            // BeanUtils copied from the record.
            if (CollUtil.isNotEmpty(finalMiningAreaMap) && finalMiningAreaMap.containsKey(warn.getMiningAreaId())) {
                target.setMiningAreaName(finalMiningAreaMap.get(warn.getMiningAreaId()));
            }
            if (CollUtil.isNotEmpty(finalProductLineMap) && finalProductLineMap.containsKey(warn.getProductLineId())) {
                target.setProductLineName(finalProductLineMap.get(warn.getProductLineId()));
            }
            WarningAlarmSetting warningAlarmSetting = alarmSettingMap.get(Pair.of(warn.getMiningAreaId(), warn.getSource()));
            // Only AI-source records get an AI level, derived from the scene type. For other
            // sources the level stays unset, so the three AI-specific checks below all return
            // false.
            if (Objects.equals(warn.getSource(), WarningSourceEnum.AI.getType())) {
                target.setAiWarningLevel(SceneTypeEnum.getAiWarningLevelByType(warn.getSceneType()));
            }

            //AI数据展示配置
            boolean showAiSoundLight = false;
            boolean showAiPopover = false;
            boolean showAiImage = false;
            // Without an alarm setting for the area and source, no level lists are set and all
            // AI-specific checks stay false. needShowWarn also returns false in that case, so
            // every display flag ends up false.
            if (warningAlarmSetting != null) {
                target.setSoundLightAiWarningLevelList(AiWarningLevelEnum.toLevelList(warningAlarmSetting.getSoundLightAiWarningLevels()));
                target.setCockpitPopoverAiWarningLevelList(AiWarningLevelEnum.toLevelList(warningAlarmSetting.getCockpitPopoverAiWarningLevels()));
                target.setImageAiWarningLevelList(AiWarningLevelEnum.toLevelList(warningAlarmSetting.getImageWarningAiLevels()));

                //是否展示ai具体的报警信息
                showAiSoundLight = needShowSpecificAiWarn(target.getAiWarningLevel(),
                        warningAlarmSetting.getSoundLightOpen(),
                        target.getSoundLightAiWarningLevelList());
                showAiPopover = needShowSpecificAiWarn(target.getAiWarningLevel(),
                        warningAlarmSetting.getCockpitPopoverOpen(),
                        target.getCockpitPopoverAiWarningLevelList());
                showAiImage = needShowSpecificAiWarn(target.getAiWarningLevel(),
                        warningAlarmSetting.getImageOpen(),
                        target.getImageAiWarningLevelList());
            }

            //是否展示弹窗
            boolean showPopover = (this.needShowWarn(warn, warningAlarmSetting) || showAiSoundLight)
                    && Optional.ofNullable(warningAlarmSetting).map(WarningAlarmSetting::getCockpitPopoverOpen).orElse(false);
            //是否展示声光报警
            boolean showSoundLightOpen = (this.needShowWarn(warn, warningAlarmSetting) || showAiPopover)
                    && Optional.ofNullable(warningAlarmSetting).map(WarningAlarmSetting::getSoundLightOpen).orElse(false);
            //是否展示图片报警
            boolean showImage = (this.needShowWarn(warn, warningAlarmSetting) || showAiImage)
                    && Optional.ofNullable(warningAlarmSetting).map(WarningAlarmSetting::getImageOpen).orElse(false);
            // Each of the three display flags is true only when the setting's matching open switch
            // is true and either needShowWarn holds or one of the AI level checks computed above
            // holds. A missing setting or a null switch counts as closed.
            if (showPopover) {
                // The video lookup happens only when a popover is shown. It uses the push setting
                // for the record's process unit and source, and needs isVideo set to YES and a
                // non-blank videoId.
                WarningPushSetting setting = settingMap.get(Pair.of(warn.getProcessUnitId(), warn.getSource()));
                boolean showVideo = Objects.nonNull(setting) && Objects.equals(setting.getIsVideo(), CommonJudgeEnum.YES.getType()) && StringUtils.isNotBlank(setting.getVideoId());
                if (showVideo) {
                    // If the video id has no binding, an empty VideoBindInfoRes is copied, so the
                    // popover still gets a video DTO, with empty fields.
                    VideoBindInfoRes videoBindInfo = finalVideoBindInfoMap.getOrDefault(setting.getVideoId(), new VideoBindInfoRes());
                    WainingCockpitPopoverVideoDTO video = new WainingCockpitPopoverVideoDTO();
                    BeanUtils.copyProperties(videoBindInfo, video);
                    target.setVideoBindInfo(video);
                }
            }

            target.setShowPopover(showPopover);
            target.setShowLightSound(showSoundLightOpen);
            target.setDataType(DataTypeEnum.WARNING.getType());
            target.setShowImage(showImage);

            //设置图片id列表: 取第一张和最后一张
            target.setImageFileIdList(Lists.newArrayList());
            // Pics is a comma-separated list of file ids; only the first and last are kept.
            // Examples: "a,b,c" gives [a, c], "a" gives [a], and ",b" gives [b] because a blank
            // first id is skipped. String.split drops trailing empty strings, so "a," has length 1
            // and gives [a].
            if (StringUtils.isNotBlank(warn.getPics())) {
                String[] fileIdArray = warn.getPics().split(",");
                int fileIdNum = fileIdArray.length;

                if (fileIdNum >= 1 && StringUtils.isNotBlank(fileIdArray[0])) {
                    target.getImageFileIdList().add(fileIdArray[0]);
                }

                if (fileIdNum >= 2 && StringUtils.isNotBlank(fileIdArray[fileIdNum - 1])) {
                    target.getImageFileIdList().add(fileIdArray[fileIdNum - 1]);
                }
            }


            return target;
        });
        if (CollectionUtils.isNotEmpty(warningWainingCockpitPopoverRes)) {
            res.addAll(warningWainingCockpitPopoverRes);
        }

        //查询投加信息
        List<WainingCockpitPopoverRes> dosingWainingCockpitPopoverRes = new ArrayList<>();
        // Dosing anomalies for the same window are merged after the warning records. Each is
        // always marked to show both popover and sound/light, without consulting the alarm
        // settings.
        List<DosingAbnormalRecordListRes> dosingAbnormalRecordListRes = dosingAbnormalService.queryDosingAbnormalData(null, null, null,
                null, null, adjustStartTime, LocalDateTime.now(), 0);
        if (CollectionUtils.isNotEmpty(dosingAbnormalRecordListRes)) {
            dosingAbnormalRecordListRes.stream().filter(t -> StringUtils.isBlank(productLineId)
                    || productLineId.equals(t.getProductLineId())).forEach(t -> {
                WainingCockpitPopoverRes item = new WainingCockpitPopoverRes();
                item.setDataType(DataTypeEnum.DOSING.getType());
                item.setCode(t.getDeviceCode());
                item.setDescription(t.getExceptionMessage());
                item.setLocation(t.getOccurLocation());
                // The dosing id is converted to a string to share the id field with Mongo record
                // ids. The caller can tell the two kinds apart by dataType (WARNING vs DOSING).
                item.setId(t.getId().toString());
                item.setShowLightSound(true);
                item.setShowPopover(true);
                item.setCreateTime(TimeUtils.format(t.getOccurTime()));
                item.setMiningAreaId(t.getMiningAreaId());
                if (CollUtil.isNotEmpty(finalMiningAreaMap) && finalMiningAreaMap.containsKey(t.getMiningAreaId())) {
                    item.setMiningAreaName(finalMiningAreaMap.get(t.getMiningAreaId()));
                }
                if (CollUtil.isNotEmpty(finalProductLineMap) && finalProductLineMap.containsKey(t.getProductLineId())) {
                    item.setProductLineName(finalProductLineMap.get(t.getProductLineId()));
                }
                item.setProductLineId(t.getProductLineId());
                dosingWainingCockpitPopoverRes.add(item);
            });
        }
        if (CollectionUtils.isNotEmpty(dosingWainingCockpitPopoverRes)) {
            res.addAll(dosingWainingCockpitPopoverRes);
        }
        return res;
    }

    /**
     * Returns true only when the record has an AI level, the channel switch is exactly TRUE, and
     * the configured level list contains that level. A null level, a null or false switch, or an
     * empty list all give false.
     */
    private boolean needShowSpecificAiWarn(AiWarningLevelEnum aiWarningLevel, Boolean isOpen, List<AiWarningLevelEnum> aiWarningLevelList) {
        // 如果 该等级AI报警被关闭 -> 不展示这种声光报警类型
        // 如果 该等级AI报警被打开 -> 配置具体展示什么等级的ai
        if (aiWarningLevel == null || isOpen == null || (!isOpen) || CollectionUtils.isEmpty(aiWarningLevelList)) {
            return false;
        }
        return aiWarningLevelList.stream().collect(Collectors.toSet()).contains(aiWarningLevel);
    }

    /**
     * Decides, apart from AI levels, whether a warning qualifies for the cockpit. For non-monitor
     * sources any record with a setting qualifies. For monitor data only level-one records with
     * oneCockpitPopover, or level-two records with twoCockpitPopover, qualify.
     */
    private boolean needShowWarn(WarningRecordPageRes warn, WarningAlarmSetting setting) {
        if (Objects.isNull(setting)) {
            return false;
        }
        // The setting's own source is checked rather than the record's. Because the setting was
        // looked up by the record's source, the two agree.
        boolean isMonitorData = Objects.equals(setting.getSource(), WarningSourceEnum.MONITOR_DATA.getType());
        if (!isMonitorData) {
            // AI、设备异常、离线异常-均展示在大屏幕上
            return true;
        }
        boolean onePopover = Objects.equals(warn.getWarningLevel(), WarningLevelEnum.ONE.getType())
                && BooleanUtils.isTrue(setting.getOneCockpitPopover());
        if (onePopover) {
            return true;
        }
        return Objects.equals(warn.getWarningLevel(), WarningLevelEnum.TWO.getType())
                && BooleanUtils.isTrue(setting.getTwoCockpitPopover());
    }

    /**
     * Loads still-warning records whose createTime lies between the adjusted time and now, newest
     * first, capped at 1000. The bounds are passed as strings from TimeUtils.format, so they must
     * compare correctly against the stored createTime values.
     */
    private List<WarningRecordPageRes> getRecentWarnData(LocalDateTime adjustTime) {
        Query query = new Query();
        String fromTime = TimeUtils.format(adjustTime);
        String endTime = TimeUtils.format(LocalDateTime.now());
        query.addCriteria(Criteria.where("createTime").gte(fromTime).lte(endTime));
        query.addCriteria(Criteria.where("status").is(WarningStatusEnum.WARN.getType()));
        List<Sort.Order> orders = Lists.newArrayList(new Sort.Order(Sort.Direction.DESC, "createTime"));
        query.with(Sort.by(orders));
        query.limit(1000);
        return mongoTemplate.find(query, WarningRecordPageRes.class, "warning_record_data");
    }

    /**
     * Deletes a record by id. Returns true after removal, or throws UnifiedException when no
     * record has that id.
     */
    @Override
    public Boolean delete(String id) {
        Query queryObj = new Query(Criteria.where("_id").is(id));
        WarningRecordData warnData = mongoTemplate.findOne(queryObj, WarningRecordData.class, "warning_record_data");
        if (warnData != null) {
            mongoTemplate.remove(queryObj, WarningRecordData.class);
            return true;
        } else {
            throw new UnifiedException("数据不存在！");
        }
    }

    /**
     * Manually relieves one warning. It takes the per-id lock, stamps the end time, duration,
     * status and relieve sign, records the relieve time per code and source, and forwards AI
     * relieves. It returns true only if both the Mongo update and updRelieveWarnTime succeed.
     */
    @Override
    public Boolean relieve(WarningRelieveReq req) {
        boolean canDo = false;
        // canDo records whether this call holds the lock, so the finally block releases only a
        // lock it acquired. A second concurrent call fails with "正在解除中！" and leaves the holder's
        // lock alone.
        try {
            //加锁处理，防止重复点解除
            canDo = DistributedLock.getLock(RELIEVE_WARN_LOCK + req.getId(), "1", 30);
            if (!canDo) {
                throw new UnifiedException("正在解除中！");
            }
            String relieveTime;
            // Without an explicit end time, the current time is used. A supplied end time must be
            // in Constants.DF format, because it is parsed with that formatter below.
            if (Objects.isNull(req.getEndTime())) {
                relieveTime = Constants.DF.format(LocalDateTime.now());
            } else {
                relieveTime = req.getEndTime();
            }
            Query queryObj = new Query(Criteria.where("_id").is(req.getId()));
            WarningRecordData warnData = mongoTemplate.findOne(queryObj, WarningRecordData.class, "warning_record_data");
            // Missing records and records that are already relieved are both rejected with a
            // UnifiedException, so relieving twice does not rewrite the end time.
            if (warnData == null) {
                throw new UnifiedException("记录不存在！");
            } else if (WarningStatusEnum.RELIEVE_WARN.getType().equals(warnData.getStatus())) {
                throw new UnifiedException("报警记录已解除！");
            }

            // Duration is in whole seconds from the stored startTime to the relieve time. A
            // relieve time earlier than the start gives a negative value.
            long duration = ChronoUnit.SECONDS.between(LocalDateTime.parse(warnData.getStartTime(), Constants.DF),
                    LocalDateTime.parse(relieveTime, Constants.DF));
            Update updateObj = new Update().set("endTime", relieveTime).set("duration", duration).set("status", WarningStatusEnum.RELIEVE_WARN.getType())
                    .set("relieveSign", RelieveSignEnum.MANUAL.getType()).set("updateTime", Constants.DF.format(LocalDateTime.now()));
            UpdateResult updateFirst = mongoTemplate.updateFirst(queryObj, updateObj, WarningRecordData.class);
            boolean flag = updateFirst.getModifiedCount() > 0;
            // The relieve time is recorded only after Mongo confirms a modification, so the flag
            // falls to false if either the database save or the Redis write fails.
            if (flag) {
                //维护一份解除过的报警时间
                flag = this.updRelieveWarnTime(warnData, relieveTime);

            }

            log.info("准备处理ai同步dss");
            log.info("【报警数据】" + warnData);
            // AI报警异步同步解除信息到dss
            if (warnData.getSource() != null && WarningSourceEnum.AI.getType().equals(warnData.getSource())) {
                // The AI sync is sent whenever the record's source is AI, even if the flag above
                // is false. It runs on the task executor, so its failures do not reach this
                // method's result.
                executor.execute(() -> aiAlarmRecordService.updateDssRelieveInfo(warnData.getThirdPartNum(), RelieveSignEnum.MANUAL.getType(), warnData.getPics()));
            }
            return flag;
        } catch (UnifiedException e) {
            throw e;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            if (canDo) {
                DistributedLock.releaseLock(RELIEVE_WARN_LOCK + req.getId(), "1");
            }
        }
        return false;
    }

    /**
     * Loads one record for the detail view. For an unknown id it returns an empty
     * WarningRecordDetailRes rather than throwing.
     */
    @Override
    public WarningRecordDetailRes detail(String id) {
        WarningRecordDetailRes res = new WarningRecordDetailRes();
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id));
        List<WarningRecordDTO> dataList = mongoTemplate.find(query, WarningRecordDTO.class, "warning_record_data");
        if (CollUtil.isNotEmpty(dataList)) {
            WarningRecordDTO dto = dataList.get(0);
            BeanUtils.copyProperties(dto, res);
            if (StringUtils.isNotBlank(dto.getPics())) {
                List<String> picList = new ArrayList<>();
                // Only the first picture id is always kept. The last is added only when the list
                // has more than Constants.PAGE_NUM entries.
                List<String> allPicList = Arrays.asList(dto.getPics().split(","));
                picList.add(IterableUtils.first(allPicList));
                if (allPicList.size() > Constants.PAGE_NUM) {
                    picList.add(allPicList.get(allPicList.size() - 1));
                }
                res.setPicIds(picList);
                // The AI level is set only inside the pictures branch, so a record with no pics
                // gets no AI level here.
                res.setAiWarningLevel(this.getAiWarningLevel(dto.getSource(), dto.getSceneType()));
            }
        }

        // Every literal substring "null" is removed from the description. For example, "pump null
        // overheat" becomes "pump  overheat".
        if (Objects.nonNull(res.getDescription())) {
            res.setDescription(res.getDescription().replaceAll("null", ""));
        }

        return res;
    }

    /**
     * Lists the records that make up a multiple-trigger warning, newest start first. An unknown id
     * throws UnifiedException. A missing or "no" sign, or an empty id list, gives an empty list.
     */
    @Override
    public List<WarningRecordPageRes> listMultipleTriggerWarningRecord(String id) {
        WarningRecordDTO warningRecordDTO = mongoTemplate.findById(id, WarningRecordDTO.class, "warning_record_data");
        if (warningRecordDTO == null) {
            throw new UnifiedException("报警不存在！");
        }
        if (warningRecordDTO.getMultipleTriggerSign() == null
                || warningRecordDTO.getMultipleTriggerSign().equals(AiWarningConstants.MULTIPLE_TRIGGER_SIGN_NO)) {
            return new ArrayList<>();
        } else {
            if (warningRecordDTO.getMultipleTriggerIds() == null || warningRecordDTO.getMultipleTriggerIds().length() <= 0) {
                return new ArrayList<>();
            }
            // The record's multipleTriggerIds field is a comma-separated list of record ids,
            // matched against _id with an in query.
            String[] idsArr = warningRecordDTO.getMultipleTriggerIds().split(",");

            // 查询属于 多次触发报警的 报警记录
            Query query = new Query();
            query.addCriteria(Criteria.where("_id").in(idsArr));
            // 按报警的开始时间降序
            query.with(Sort.by(new Sort.Order(Sort.Direction.DESC, "startTime")));

            List<WarningRecordPageRes> pageRes = mongoTemplate.find(query, WarningRecordPageRes.class, "warning_record_data");
            if (!CollectionUtils.isEmpty(pageRes)) {
                for (WarningRecordPageRes res : pageRes) {
                    res.setSceneName(SceneTypeEnum.getNameByType(res.getSceneType()));
                    res.setAiWarningLevel(this.getAiWarningLevel(res.getSource(), res.getSceneType()));
                }
            }
            return pageRes;
        }

    }

    /**
     * Returns still-open warnings (endTime null) in the given areas, newest start first. The sort
     * happens in memory, so a null startTime in any record would make the comparator throw.
     */
    @Override
    public List<WarningRecordRes> queryRealWarn(Set<String> miningAreaIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("miningAreaId").in(miningAreaIds));
        query.addCriteria(Criteria.where("endTime").is(null));
        List<WarningRecordRes> dataList = mongoTemplate.find(query, WarningRecordRes.class, "warning_record_data");
        if (CollectionUtils.isNotEmpty(dataList)) {
            dataList.sort(Comparator.comparing(WarningRecordRes::getStartTime).reversed());
        }
        dataList.forEach(res -> res.setAiWarningLevel(this.getAiWarningLevel(res.getSource(), res.getSceneType())));
        return dataList;
    }

    /**
     * Lists open warnings of one source with optional line, area, scene-type and start-time
     * filters. The start-time range is applied only when both bounds are non-blank. Results are
     * sorted by start time in memory, newest first.
     */
    @Override
    public List<WarningRecordPageRes> queryStationWarnTotal(Set<String> miningAreaIds, Integer source, String productLineId,
                                                            Set<String> sceneTypes, String startTime, String endTime) {
        Query query = new Query();
        if (StringUtils.isNotBlank(productLineId)) {
            query.addCriteria(Criteria.where("productLineId").is(productLineId));
        }
        if (CollUtil.isNotEmpty(miningAreaIds)) {
            query.addCriteria(Criteria.where("miningAreaId").in(miningAreaIds));
        }
        if(CollUtil.isNotEmpty(sceneTypes)){
            query.addCriteria(Criteria.where("sceneType").in(sceneTypes));
        }
        if(StringUtils.isNotBlank(startTime) && StringUtils.isNotBlank(endTime)){
            query.addCriteria(Criteria.where("startTime").gte(startTime).lte(endTime));
        }
        query.addCriteria(Criteria.where("endTime").is(null));
        query.addCriteria(Criteria.where("source").is(source));
        List<WarningRecordPageRes> recordList = mongoTemplate.find(query, WarningRecordPageRes.class, "warning_record_data");

        if (CollUtil.isNotEmpty(recordList)) {
            for (WarningRecordPageRes dto : recordList) {
                // Scene name, AI level and the first/last image ids are set only for records with
                // a scene type; other records keep a null imageFileIdList.
                if (StringUtils.isNotBlank(dto.getSceneType())) {
                    dto.setSceneName(SceneTypeEnum.getNameByType(dto.getSceneType()));
                    dto.setAiWarningLevel(this.getAiWarningLevel(dto.getSource(), dto.getSceneType()));

                    //设置图片列表
                    dto.setImageFileIdList(Lists.newArrayList());
                    if (StringUtils.isNotBlank(dto.getPics())) {
                        String[] fileIdArray = dto.getPics().split(",");
                        int fileIdNum = fileIdArray.length;
                        if (fileIdNum >= 1 && StringUtils.isNotBlank(fileIdArray[0])) {
                            dto.getImageFileIdList().add(fileIdArray[0]);
                        }

                        if (fileIdNum >= 2 && StringUtils.isNotBlank(fileIdArray[fileIdNum - 1])) {
                            dto.getImageFileIdList().add(fileIdArray[fileIdNum - 1]);
                        }
                    }

                }
            }
        }

        recordList.sort(Comparator.comparing(WarningRecordPageRes::getStartTime).reversed());
        return recordList;
    }

    /**
     * Returns up to Constants.PAGE_NUM open warnings of one mining area, newest start first, with
     * the limit applied in the query.
     */
    @Override
    public List<WarningRecordRes> queryWarnByMiningArea(String miningAreaId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("miningAreaId").is(miningAreaId));
        query.addCriteria(Criteria.where("endTime").is(null));
        query.with(Sort.by(new Sort.Order(Sort.Direction.DESC, "startTime")));
        List<WarningRecordRes> dataList = mongoTemplate.find(query.limit(Constants.PAGE_NUM), WarningRecordRes.class, "warning_record_data");
        dataList.forEach(res -> res.setAiWarningLevel(this.getAiWarningLevel(res.getSource(), res.getSceneType())));
        return dataList;
    }

    /**
     * Reports a monitor point's live value, its threshold text and whether it is currently in
     * alarm. If the real-data call fails or no warning setting exists for the code, an empty DTO
     * is returned.
     */
    @Override
    public InstrumentWarnDTO queryInstrumentWarn(String code) {
        InstrumentWarnDTO dto = new InstrumentWarnDTO();
        RestResultDTO<String> res = instrumentRealDataFeignClient.queryRealDataByCode(code);
        if (res.getResult().equals(RestResultDTO.RESULT_SUCCESS)) {
            WarningSetting warningSetting = warningSettingService.detailByCode(code);
            if (Objects.nonNull(warningSetting)) {
                dto.setDataVal(res.getData());
                dto.setStatus(WarnShowStatusEnum.NORMAL.getType());

                // Threshold text lists level one before level two and skips absent levels. For
                // example, minimums 2.5 and 1.0 give "(I级)2.5 (II级)1.0"; only a level-one 2.5
                // gives "(I级)2.5 ".
                StringBuilder minStr = new StringBuilder();
                if (Objects.nonNull(warningSetting.getOneMinThreshold())) {
                    minStr.append("(I级)").append(warningSetting.getOneMinThreshold()).append(" ");
                }
                if (Objects.nonNull(warningSetting.getTwoMinThreshold())) {
                    minStr.append("(II级)").append(warningSetting.getTwoMinThreshold());
                }
                dto.setMinThreshold(minStr.toString());

                StringBuilder maxStr = new StringBuilder();
                if (Objects.nonNull(warningSetting.getOneMaxThreshold())) {
                    maxStr.append("(I级)").append(warningSetting.getOneMaxThreshold()).append(" ");
                }
                if (Objects.nonNull(warningSetting.getTwoMaxThreshold())) {
                    maxStr.append("(II级)").append(warningSetting.getTwoMaxThreshold());
                }
                dto.setMaxThreshold(maxStr.toString());

                // Status starts as NORMAL and becomes WARN only if an open monitor-data record
                // exists for the code. Time and description are taken from the latest such record.
                Query query = new Query();
                query.addCriteria(Criteria.where("code").is(code));
                query.addCriteria(Criteria.where("source").is(WarningSourceEnum.MONITOR_DATA.getType()));
                query.addCriteria(Criteria.where("endTime").is(null));
                query.with(Sort.by(new Sort.Order(Sort.Direction.DESC, "startTime")));
                List<WarningRecordRes> dataList = mongoTemplate.find(query.limit(Constants.PAGE_NUM), WarningRecordRes.class, "warning_record_data");
                if (CollUtil.isNotEmpty(dataList)) {
                    dto.setStartTime(dataList.get(0).getStartTime());
                    dto.setDescription(dataList.get(0).getDescription());
                    dto.setStatus(WarnShowStatusEnum.WARN.getType());
                }

            }

        }
        return dto;
    }

    /**
     * Reports a device's current state from its open offline and equipment warnings. Offline wins
     * over an equipment fault; with no open record the status is NORMAL.
     */
    @Override
    public EquipmentWarnDTO queryEquipmentWarn(String code) {
        EquipmentWarnDTO dto = new EquipmentWarnDTO();
        List<Integer> sources = new ArrayList<>();
        sources.add(WarningSourceEnum.OFFLINE.getType());
        sources.add(WarningSourceEnum.EQUIPMENT.getType());
        Query query = new Query();
        query.addCriteria(Criteria.where("code").is(code));
        query.addCriteria(Criteria.where("source").in(sources));
        query.addCriteria(Criteria.where("endTime").is(null));
        query.with(Sort.by(new Sort.Order(Sort.Direction.DESC, "startTime")));
        List<WarningRecordRes> dataList = mongoTemplate.find(query, WarningRecordRes.class, "warning_record_data");
        if (CollUtil.isNotEmpty(dataList)) {
            // The list is already sorted newest first, so index 0 of either list is the latest
            // matching open warning.
            List<WarningRecordRes> warnList = dataList.stream().filter(e -> e.getSource().equals(WarningSourceEnum.OFFLINE.getType())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(warnList)) {
                dto.setDescription(warnList.get(0).getDescription());
                dto.setStatus(WarnShowStatusEnum.OFFLINE.getType());
                dto.setStartTime(warnList.get(0).getStartTime());
            } else {
                dto.setDescription(dataList.get(0).getDescription());
                dto.setStatus(WarnShowStatusEnum.ERROR.getType());
                dto.setStartTime(dataList.get(0).getStartTime());
            }
        } else {
            dto.setStatus(WarnShowStatusEnum.NORMAL.getType());
        }
        return dto;
    }

    /**
     * Resolves a configuration diagram id to device codes and returns the latest open equipment,
     * monitor-data or offline warning among them. It returns null when the lookup fails, yields no
     * codes, or finds no open record.
     */
    @Override
    public WarningEquipmentRes queryEquInsRealWarn(Long id) {
        List<Integer> sources = new ArrayList<>();
        RestResultDTO<List<String>> res = configurationDiagramFeignClient.queryEquByConfigId(id);
        if (res.getResult().equals(RestResultDTO.RESULT_SUCCESS) && CollUtil.isNotEmpty(res.getData())) {
            sources.add(WarningSourceEnum.EQUIPMENT.getType());
            sources.add(WarningSourceEnum.MONITOR_DATA.getType());
            sources.add(WarningSourceEnum.OFFLINE.getType());
            Query query = new Query();
            query.addCriteria(Criteria.where("source").in(sources));
            query.addCriteria(Criteria.where("endTime").is(null));
            query.addCriteria(Criteria.where("code").in(res.getData()));
            query.with(Sort.by(new Sort.Order(Sort.Direction.DESC, "startTime")));
            List<WarningEquipmentRes> dataList = mongoTemplate.find(query.limit(Constants.PAGE_NUM), WarningEquipmentRes.class, "warning_record_data");
            if (CollUtil.isNotEmpty(dataList)) {
                return dataList.get(0);
            }
        }
        return null;
    }

    /**
     * Counts warnings per source for one process unit over whole days. Every known source name is
     * pre-filled with 0 so that sources without records still appear.
     */
    @Override
    public List<BaseChartDTO> queryWarnSituation(String processUnitId, String startDate, String endDate) {
        Map<String, BaseChartDTO> sourceMap = new HashMap<>(16);
        for (String s : WarningSourceEnum.getAllName()) {
            BaseChartDTO dto = new BaseChartDTO();
            dto.setName(s);
            dto.setValue(Constants.ZERO.longValue());
            sourceMap.put(s, dto);
        }
        // Dates are widened to full days by appending times. For example, startDate and endDate of
        // the same day cover 00:00:00 through 23:59:59 of that day.
        String startTime = startDate + " 00:00:00";
        String endTime = endDate + " 23:59:59";
        Criteria criteria = new Criteria();
        criteria.and("startTime").gte(startTime).lte(endTime);
        criteria.and("processUnitId").is(processUnitId);

        // The pipeline matches on time and unit, projects the needed fields, then groups by
        // source. The group key comes back as the result id, and allowDiskUse lets large groupings
        // spill to disk.
        AggregationResults<WarningSumDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.project("processUnitId", "startTime", "source"),
                Aggregation.group("source").count().as("value")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "warning_record_data", WarningSumDTO.class);
        List<WarningSumDTO> list = aggregate.getMappedResults();
        if (CollUtil.isNotEmpty(list)) {
            list.forEach(i -> {
                // The group id is the numeric source code as a string. It is turned into a name,
                // and only names pre-filled above are updated, so unknown codes are ignored.
                String sourceName = WarningSourceEnum.getNameByType(Integer.valueOf(i.getId()));
                if (CollUtil.isNotEmpty(sourceMap) && sourceMap.containsKey(sourceName)) {
                    sourceMap.get(sourceName).setValue(i.getValue());
                }
            });
        }
        return new ArrayList<>(sourceMap.values());
    }

    /**
     * Links a business object to a warning. The business type is replaced, the new business id is
     * appended to any existing comma-separated ids, and true is returned only if Mongo reports a
     * change.
     */
    @Override
    public Boolean relateBusiness(RelateWarnReq req) {
        boolean flag = false;
        Query queryObj = new Query(Criteria.where("_id").is(req.getId()));
        WarningRecordData data = mongoTemplate.findOne(queryObj, WarningRecordData.class, "warning_record_data");
        if (Objects.nonNull(data)) {
            String businessIds = data.getBusinessId();
            // Existing ids are kept and the new one is added at the end. For example, "11" plus 27
            // becomes "11,27"; queryEventId later reads the last entry.
            if (StringUtils.isNotBlank(businessIds)) {
                businessIds = businessIds + "," + req.getBusinessId();
            } else {
                businessIds = req.getBusinessId();
            }
            Update updateObj = new Update().set("businessType", req.getBusinessType()).set("businessId", businessIds)
                    .set("updateTime", Constants.DF.format(LocalDateTime.now()));
            UpdateResult updateFirst = mongoTemplate.updateFirst(queryObj, updateObj, WarningRecordData.class);
            flag = updateFirst.getModifiedCount() > 0;
        }
        return flag;
    }

    /**
     * Lists warnings that have a businessId field, with optional source, business type, code and
     * area filters. The time range is applied only when both bounds are non-null.
     */
    @Override
    public List<WarnDataRes> queryBusinessWarn(Integer source, Integer businessType, String startTime
            , String endTime, String code, List<String> miningAreaIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("businessId").exists(true));
        if (Objects.nonNull(source)) {
            query.addCriteria(Criteria.where("source").is(source));
        }
        if (Objects.nonNull(businessType)) {
            query.addCriteria(Criteria.where("businessType").is(businessType));
        }
        if (Objects.nonNull(startTime) && Objects.nonNull(endTime)) {
            query.addCriteria(Criteria.where("startTime").gte(startTime).lte(endTime));
        }
        if (StringUtils.isNotBlank(code)) {
            query.addCriteria(Criteria.where("code").is(code));
        }
        if (CollUtil.isNotEmpty(miningAreaIds)) {
            query.addCriteria(Criteria.where("miningAreaId").in(miningAreaIds));
        }
        List<WarnDataRes> dataList = mongoTemplate.find(query, WarnDataRes.class, "warning_record_data");
        dataList.forEach(res -> res.setAiWarningLevel(this.getAiWarningLevel(res.getSource(), res.getSceneType())));
        return dataList;
    }

    /**
     * Finds the event id linked to the latest equipment warning of a code that started at or after
     * startTime. The record must also have ended by endTime, or still be open when endTime is
     * blank. Returns null if none matches.
     */
    @Override
    public Long queryEventId(String code, String startTime, String endTime) {
        Query query = new Query();
        Criteria criteria = new Criteria();
        criteria.and("businessType").is(WarnBusinessTypeEnum.EVENT.getCode());
        criteria.and("businessId").ne(null);
        criteria.and("code").is(code);
        criteria.and("source").is(WarningSourceEnum.EQUIPMENT.getType());
        criteria.and("startTime").gte(startTime);
        // With a blank end time, records that are still open also qualify, as well as records that
        // ended by now.
        if (StringUtils.isBlank(endTime)) {
            endTime = Constants.DF.format(LocalDateTime.now());
            Criteria startOperate = new Criteria().andOperator(Criteria.where("endTime").is(null));
            Criteria endOperate = new Criteria().andOperator(Criteria.where("endTime").lte(endTime));
            criteria.andOperator(new Criteria().orOperator(startOperate, endOperate));
        } else {
            criteria.and("endTime").lte(endTime);
        }

        query.addCriteria(criteria);
        query.with(Sort.by(new Sort.Order(Sort.Direction.DESC, "startTime")));
        WarningRecordData data = mongoTemplate.findOne(query, WarningRecordData.class, "warning_record_data");
        if (Objects.nonNull(data)) {
            // The most recently appended business id is returned. For example, "11,27" gives 27,
            // so it must parse as a long.
            List<String> businessIds = Arrays.asList(data.getBusinessId().split(","));
            return Long.parseLong(businessIds.get(businessIds.size() - 1));
        }
        return null;
    }

    /**
     * Pages records in a start-time range, optionally narrowed to one process unit found by its
     * code among the tenant's facilities.
     */
    @Override
    public DataStoreDTO<WarningRecordPageRes> pageByProcessUnitCode(Pageable pageable, WarningPageReq req, String tenantId) {
        DataStoreDTO<WarningRecordPageRes> dataStore = new DataStoreDTO<>();
        Criteria matchCriteria = new Criteria();
        Query query = new Query();
        matchCriteria.and("startTime").gte(req.getStartTime()).lte(req.getEndTime());
        if (StringUtils.isNotBlank(req.getProcessUnitCode())) {
            FacilitySearchDTO processUnit = new FacilitySearchDTO();
            processUnit.setTypeCode("ProcessUnit");
            Collection<FacilityDTO> processUnitList = jcssManagerService.getList(tenantId, processUnit);
            Map<String, List<FacilityDTO>> pMap = processUnitList.stream().filter(e -> org.springframework.util.StringUtils.hasText(e.getCode())).collect(Collectors.groupingBy(FacilityDTO::getCode));
            // If the code matches no facility, no process-unit filter is added and every unit's
            // records in the range are returned. With duplicate codes, the first facility's id is
            // used.
            if (pMap.containsKey(req.getProcessUnitCode())) {
                matchCriteria.and("processUnitId").is(pMap.get(req.getProcessUnitCode()).get(0).getId());
            }
        }
        query.addCriteria(matchCriteria);
        return loadPage(pageable, query, dataStore);
    }

    /**
     * Returns the latest end time recorded for a maintenance task configuration, or null if none
     * has ended. The task id is matched as a string, so it is stored as text.
     */
    @Override
    public String getMaintainLatestOverTime(Long taskConfigId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("source").is(WarningSourceEnum.EQUIPMENT_MAINTAIN.getType()));
        query.addCriteria(Criteria.where("endTime").exists(true));
        query.addCriteria(Criteria.where("taskConfigId").is(taskConfigId.toString()));
        query.with(Sort.by(new Sort.Order(Sort.Direction.DESC, "endTime")));
        query.limit(1);
        List<WarningRecordDTO> records = mongoTemplate.find(query, WarningRecordDTO.class, "warning_record_data");
        return Optional.ofNullable(Iterables.getFirst(records, null)).map(WarningRecordDTO::getEndTime).orElse(null);
    }

    @Override
    public List<WarningStatusDTO> listStatusByIds(WarningRecordStatusSearchDTO req) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").in(req.getIds()));
        return mongoTemplate.find(query, WarningStatusDTO.class, "warning_record_data");
    }

    /**
     * All four filters are always applied, so null arguments match only records where those fields
     * are null or missing.
     */
    @Override
    public List<WarningRecordData> queryWarnList(Integer status, Integer source, String startTime, String endTime) {
        Query query = new Query();
        query.addCriteria(Criteria.where("source").is(source));
        query.addCriteria(Criteria.where("status").is(status));
        query.addCriteria(Criteria.where("startTime").gte(startTime).lte(endTime));
        return mongoTemplate.find(query, WarningRecordData.class, "warning_record_data");
    }

    /**
     * Ranks warning counts in the given areas over whole days. With type 1 it counts equipment
     * warnings by record name; otherwise it counts all warnings by source, sorted from highest to
     * lowest.
     */
    @Override
    public List<BaseChartDTO> queryWarningRank(String startDate, String endDate, Set<String> miningAreaIds, Integer type) {
        List<BaseChartDTO> dataList = new ArrayList<>();
        String startTime = startDate + " 00:00:00";
        String endTime = endDate + " 23:59:59";
        Criteria criteria = new Criteria();

        Map<String, BaseChartDTO> dataMap = new HashMap<>(16);

        criteria.and("startTime").gte(startTime).lte(endTime);
        criteria.and("miningAreaId").in(miningAreaIds);

        // Zero entries exist only for the by-source view. With type 1 only names that actually
        // occur are returned.
        if (!type.equals(TAB_SIGN)) {
            for (String s : WarningSourceEnum.getAllName()) {
                BaseChartDTO dto = new BaseChartDTO();
                dto.setName(s);
                dto.setValue(Constants.ZERO.longValue());
                dataMap.put(s, dto);
            }
        }
        GroupOperation groupOperation;
        if (type.equals(TAB_SIGN)) {
            criteria.and("source").is(WarningSourceEnum.EQUIPMENT.getType());
            groupOperation = Aggregation.group("name").count().as("value");
        } else {
            groupOperation = Aggregation.group("source").count().as("value");
        }

        AggregationResults<WarningSumDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.project("miningAreaId", "startTime", "source", "name"),
                groupOperation
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "warning_record_data", WarningSumDTO.class);
        List<WarningSumDTO> list = aggregate.getMappedResults();
        if (CollUtil.isNotEmpty(list)) {
            // In the by-source view an aggregated entry replaces the pre-filled zero for the same
            // name. In the by-name view the raw group id is the name.
            list.forEach(i -> {
                BaseChartDTO baseChartDTO = new BaseChartDTO();
                baseChartDTO.setValue(i.getValue());
                if (!type.equals(TAB_SIGN)) {
                    baseChartDTO.setName(WarningSourceEnum.getNameByType(Integer.valueOf(i.getId())));
                    dataMap.put(WarningSourceEnum.getNameByType(Integer.valueOf(i.getId())), baseChartDTO);
                } else {
                    baseChartDTO.setName(i.getId());
                    dataMap.put(i.getId(), baseChartDTO);
                }

            });
            // The map is copied out and sorted only when the aggregation returned rows. With no
            // rows an empty list is returned, even in the by-source view where zeros were
            // pre-filled.
            dataList.addAll(dataMap.values());
            //对数据排序
            dataList.sort(Comparator.comparing(BaseChartDTO::getValue).reversed());
        }
        return dataList;
    }

    /**
     * 解除报警时记录解除时间
     *
     * @param warnData
     * @param relieveTime
     * @return
     */
    @Override
    public Boolean updRelieveWarnTime(WarningRecordData warnData, String relieveTime) {
        // Keeps one relieve time per code and source pair. It updates the existing row or inserts
        // a new one, then mirrors the time in Redis. True requires both writes to succeed.
        RelieveWarn dto = new RelieveWarn();
        RelieveWarn relieveWarn = relieveWarnService.getOne(Wrappers.<RelieveWarn>lambdaQuery()
                .eq(RelieveWarn::getCode, warnData.getCode())
                .eq(RelieveWarn::getSource, warnData.getSource()));
        if (Objects.nonNull(relieveWarn)) {
            dto = relieveWarn;
        } else {
            dto.setCode(warnData.getCode());
            dto.setSource(warnData.getSource());
        }
        // relieveTime must be in Constants.DF format; relieve passes either its own formatted now
        // or the caller's end time.
        dto.setRelieveTime(LocalDateTime.parse(relieveTime, Constants.DF));
        dto.setUpdateTime(LocalDateTime.now());
        boolean flag = relieveWarnService.saveOrUpdate(dto);
        if (flag) {
            flag = redisUtil.set(RELIEVE_WARN_KEY + warnData.getCode() + "_" + warnData.getSource(), relieveTime);
        }
        return flag;
    }

    /**
     * Lists warnings by start-time range and optional filters. When endEndTime is given, only
     * records that ended at or after it are returned, which also excludes records that are still
     * open.
     */
    @Override
    public List<WarningRecordListRes> queryWarningList(WarningReq req) {
        Query query = new Query();
        query.addCriteria(Criteria.where("startTime").gte(req.getStartTime()).lte(req.getEndTime()));
        if (StringUtils.isNotBlank(req.getEndEndTime())) {
            query.addCriteria(Criteria.where("endTime").gte(req.getEndEndTime()));
        }
        if (Objects.nonNull(req.getSource())) {
            query.addCriteria(Criteria.where("source").is(req.getSource()));
        }
        if (Objects.nonNull(req.getStatus())) {
            query.addCriteria(Criteria.where("status").is(req.getStatus()));
        }
        if (StringUtils.isNotBlank(req.getCode())) {
            query.addCriteria(Criteria.where("code").is(req.getCode()));
        }
        if (StringUtils.isNotBlank(req.getMiningAreaId())) {
            query.addCriteria(Criteria.where("miningAreaId").is(req.getMiningAreaId()));
        }
        if (StringUtils.isNotBlank(req.getProductLineId())) {
            query.addCriteria(Criteria.where("productLineId").is(req.getProductLineId()));
        }
        if (StringUtils.isNotBlank(req.getProcessUnitId())) {
            query.addCriteria(Criteria.where("processUnitId").is(req.getProcessUnitId()));
        }
        List<WarningRecordListRes> dataList = mongoTemplate.find(query, WarningRecordListRes.class, "warning_record_data");

        dataList.forEach(res -> res.setAiWarningLevel(this.getAiWarningLevel(res.getSource(), res.getSceneType())));

        return dataList;

    }

    /**
     * 数据加载(带分页)
     *
     * @param pageable
     * @param query
     * @param dataStore
     */
    private DataStoreDTO<WarningRecordPageRes> loadPage(Pageable pageable, Query query, DataStoreDTO<WarningRecordPageRes> dataStore) {
        // Converts one page of records for display and sets the total. Rows are set only when the
        // page is non-empty, so an empty page leaves the DTO's default rows.
        List<WarningRecordPageRes> dataList = new ArrayList<>();
        Map<String, Object> dataMap = queryData(pageable, query);
        // The total is counted before skip and limit are applied, so it is the size of the full
        // filtered set, not of this page.
        dataStore.setTotal(Long.parseLong(dataMap.get("count").toString()));
        List<WarningRecordDTO> recordList = (List<WarningRecordDTO>) dataMap.get("recordList");
        if (CollUtil.isNotEmpty(recordList)) {
            for (WarningRecordDTO dto : recordList) {
                WarningRecordPageRes res = new WarningRecordPageRes();
                BeanUtils.copyProperties(dto, res);
                if (StringUtils.isNotBlank(dto.getSceneType())) {
                    res.setSceneName(SceneTypeEnum.getNameByType(dto.getSceneType()));
                    res.setAiWarningLevel(this.getAiWarningLevel(dto.getSource(), dto.getSceneType()));
                }
                dataList.add(res);
            }
            dataStore.setRows(dataList);
        }
        return dataStore;
    }

    /**
     * The AI level depends only on scene type and is given only to AI-source records; every other
     * source gets null.
     */
    private AiWarningLevelEnum getAiWarningLevel(Integer source, String sceneType) {
        if (Objects.equals(source, WarningSourceEnum.AI.getType())) {
            return SceneTypeEnum.getAiWarningLevelByType(sceneType);
        }
        return null;
    }

    /**
     * Counts matches, then runs the same query with sort, skip and limit. The result map carries
     * "count" and "recordList" for loadPage. The count runs first because the sort and paging are
     * added to the same Query afterwards.
     */
    private Map<String, Object> queryData(Pageable pageable, Query query) {
        Map<String, Object> map = new HashMap<>(16);
        //计算总数
        long mongoCount = mongoTemplate.count(query, WarningRecordDTO.class, "warning_record_data");
        //分页查询
        Page<WarningRecordDTO> dataPage = new Page<>(pageable.getPageNumber() + 1, pageable.getPageSize(), mongoCount);
        // Spring's page number starts at 0 and MyBatis-Plus Page starts at 1, hence the +1 above.
        // For example, pageNumber 2 with size 10 gives current 3 and offset 20.
        long offset = dataPage.offset();

        //附加查询条件
        List<Sort.Order> orders = new ArrayList<>();
        Sort.Order statusOrder = new Sort.Order(Sort.Direction.ASC, "status");
        Sort.Order startTimeOrder = new Sort.Order(Sort.Direction.DESC, "startTime");
        orders.add(statusOrder);
        orders.add(startTimeOrder);
        query.with(Sort.by(orders));
        query.skip(offset);
        query.limit(pageable.getPageSize());
        List<WarningRecordDTO> recordList = mongoTemplate.find(query, WarningRecordDTO.class, "warning_record_data");
        map.put("count", mongoCount);
        map.put("recordList", recordList);
        return map;
    }

    /**
     * Adds every filter from the request to matchCriteria and attaches it to the query. It returns
     * false only to refuse a request for relieved records from a user without WARNING_AUTH_ROLE
     * when authorisation is checked.
     */
    private boolean buildQueryWrapper(Criteria matchCriteria, Query query, WarningRecordPageReq req, String userId) {
        matchCriteria.and("startTime").gte(req.getStartTime()).lte(req.getEndTime());
        if (req.getSource() != null) {
            matchCriteria.and("source").is(req.getSource());
        }

        //ifCheckAuth：用于判断是否判断权限, no：不需要判断，有多少就返回多少 , yes:需要判断权限
        if (req.getIfCheckAuth().equals(CommonJudgeEnum.YES.getType())) {
            // With authorisation checked, a user without the role sees only still-warning records.
            // They get no result at all if they ask for relieved ones. A user with the role gets
            // exactly the requested status, or all statuses when none is requested.
            if (req.getStatus() != null) {
                if (!this.ifHadAuth(userId)) {
                    if (req.getStatus().equals(WarningStatusEnum.RELIEVE_WARN.getType())) {
                        return false;
                    }
                    matchCriteria.and("status").is(WarningStatusEnum.WARN.getType());
                } else {
                    matchCriteria.and("status").is(req.getStatus());
                }
            } else {
                // The role is looked up remotely in each branch, so authorisation costs one
                // service call per query only when ifCheckAuth is YES.
                if (!this.ifHadAuth(userId)) {
                    matchCriteria.and("status").is(WarningStatusEnum.WARN.getType());
                }
            }
        } else {
            if (req.getStatus() != null) {
                matchCriteria.and("status").is(req.getStatus());
            }
        }
        // Quoting makes the name match as a literal, case-sensitive substring. For example, "a.b"
        // matches "xa.by" but not "axb".
        if (StringUtils.isNotBlank(req.getName())) {
            // 名称按字面内容模糊匹配
            matchCriteria.and("name").regex(Pattern.quote(req.getName()));
        }
        if (StringUtils.isNotBlank(req.getScene())) {
            // The request's scene is a numeric config type, converted to the stored sceneType. A
            // non-numeric value throws NumberFormatException.
            matchCriteria.and("sceneType").is(SceneTypeEnum.getTypeByConfigType(Integer.valueOf(req.getScene())));
        }
        // Callers have already returned early when this flag is set with an empty id list, so the
        // in filter here always has at least one id.
        if (req.getNeedMiningAreaAuth()) {
            matchCriteria.and("miningAreaId").in(req.getMiningAreaIds());
        }
        // A location id matches a record if it equals its mining area, production line or process
        // unit. When a location is given, the production-line authorisation filter below is not
        // applied.
        if (StringUtils.isNotBlank(req.getLocation())) {
            Criteria firstOperate = new Criteria().andOperator(Criteria.where("miningAreaId").is(req.getLocation()));
            Criteria secondOperate = new Criteria().andOperator(Criteria.where("productLineId").is(req.getLocation()));
            Criteria thirdOperate = new Criteria().andOperator(Criteria.where("processUnitId").is(req.getLocation()));
            matchCriteria.andOperator(new Criteria().orOperator(firstOperate, secondOperate, thirdOperate));
        } else if (req.getNeedProductAuth() && CollUtil.isNotEmpty(req.getProductionLineIds())) {
            matchCriteria.and("productLineId").in(req.getProductionLineIds());
        }

        query.addCriteria(matchCriteria);
        return true;
    }

    /**
     * 判断用户是否具有解除报警的权限
     *
     * @param userId
     * @return
     */
    private boolean ifHadAuth(String userId) {
        // A user without any roles, or without WARNING_AUTH_ROLE among them, is treated as lacking
        // authority.
        List<String> list = umsManagerService.getRoleByUserId(userId);
        if (CollUtil.isNotEmpty(list)) {
            return list.contains(WARNING_AUTH_ROLE);
        }
        return false;
    }
}
