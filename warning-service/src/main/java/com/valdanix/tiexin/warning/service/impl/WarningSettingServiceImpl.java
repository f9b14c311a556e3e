/*
 * Stores per-instrument alarm thresholds keyed by instrument code and evaluates readings against
 * them. A setting has two levels, each with an optional lower and upper bound, and each bound
 * pairs a threshold with a comparison condition. checkData enforces that pairing and the ordering
 * of bounds before update upserts the row. judgeIfWarn reports whether one value crosses any
 * stored bound, and judgeInstrumentsWarn applies it to a map of readings. detail merges the stored
 * setting with instrument base information fetched through IInstrumentFeignClient.
 */
package com.valdanix.tiexin.warning.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.api.InstrumentInfoRes;
import com.valdanix.jinyuan.equipment.ui.IInstrumentFeignClient;
import com.valdanix.tiexin.warning.api.InstrumentWarnJudgeRes;
import com.valdanix.tiexin.warning.api.WarnSettingRes;
import com.valdanix.tiexin.warning.domain.WarningSetting;
import com.valdanix.tiexin.warning.dto.request.WarningSettingSaveReq;
import com.valdanix.tiexin.warning.dto.response.WarningSettingDetailRes;
import com.valdanix.tiexin.warning.enums.ConditionEnum;
import com.valdanix.tiexin.warning.enums.UnifiedExceptionEnum;
import com.valdanix.tiexin.warning.exception.UnifiedException;
import com.valdanix.tiexin.warning.mapper.WarningSettingMapper;
import com.valdanix.tiexin.warning.service.WarningSettingService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class WarningSettingServiceImpl extends ServiceImpl<WarningSettingMapper, WarningSetting> implements WarningSettingService {

    /**
     * Remote client for instrument base data; only detail calls it.
     */
    @Resource
    private IInstrumentFeignClient instrumentFeignClient;

    /**
     * Upserts by instrument code, running checkData first so an invalid request writes nothing. If
     * rows exist, the first one listed is overwritten with the request's properties, and Spring
     * BeanUtils copies null values too; otherwise a new row is built from the request and saved.
     */
    @Override
    public Boolean update(WarningSettingSaveReq req) {
        WarningSetting dto = new WarningSetting();
        checkData(req);
        List<WarningSetting> warningSetting = list(Wrappers.<WarningSetting>lambdaQuery().eq(WarningSetting::getInstrumentCode, req.getInstrumentCode()));
        if (CollectionUtil.isNotEmpty(warningSetting)){
            dto = warningSetting.get(0);
            BeanUtils.copyProperties(req, dto);
            return updateById(dto);
        }else {
            BeanUtils.copyProperties(req, dto);
            return save(dto);
        }
    }

    @Override
    public WarningSettingDetailRes detail(String instrumentCode, UserStaffDetailDTO userInfo) {
        WarningSettingDetailRes detail = new WarningSettingDetailRes();
        // The first stored setting fills the response if there is one; with none, only the
        // instrument fields below are set.
        List<WarningSetting> list = list(Wrappers.<WarningSetting>lambdaQuery().eq(WarningSetting::getInstrumentCode, instrumentCode));
        if (CollectionUtil.isNotEmpty(list)){
            BeanUtils.copyProperties(list.get(0), detail);
        }
        //仪表基础信息
        RestResultDTO<List<InstrumentInfoRes>> res = instrumentFeignClient.queryInstrumentList(instrumentCode,null,null);
        // A non-blank exception text in the remote result is rethrown, aborting detail even when a
        // stored setting was found.
        if(StringUtils.isNotBlank(res.getException())){
            throw new UnifiedException(res.getException());
        }
        // Only the first instrument returned supplies the names and unit; an empty result leaves
        // them unset.
        if (CollectionUtil.isNotEmpty(res.getData())){
            InstrumentInfoRes info = res.getData().get(0);
            detail.setName(info.getName());
            detail.setMiningAreaName(info.getMiningAreaName());
            detail.setProductionLineName(info.getProductionLineName());
            detail.setProcessUnitName(info.getProcessUnitName());
            detail.setInstrumentUnit(info.getInstrumentUnit());
        }
        return detail;
    }

    /**
     * Returns false when the instrument has no setting, no threshold at all, or the value is null.
     * Otherwise the bounds are tried in order: level-one lower, level-one upper, level-two lower,
     * level-two upper. Example with strict conditions and bounds 10/90 for level one and 20/80 for
     * level two: 15 passes 10 and 90 but is below 20, so it warns; 50 crosses none and returns
     * false.
     */
    @Override
    public Boolean judgeIfWarn(Double val, String code) {
        List<WarningSetting> list = list(Wrappers.<WarningSetting>lambdaQuery().eq(WarningSetting::getInstrumentCode, code));
        if (CollectionUtil.isEmpty(list)){
            //未设置报警阈值
            return false;
        }
        WarningSetting setting = list.get(0);
        if (setting.getOneMinThreshold() == null
                && setting.getOneMaxThreshold() == null
                && setting.getTwoMinThreshold() == null
                && setting.getTwoMaxThreshold() == null){
            return false;
        }
        // A null reading never warns. Each bound calls equals on its condition, so it relies on
        // checkData having stored a condition with every threshold.
        if (Objects.nonNull(val)) {
            // A lower bound counts only with a less-than style condition. Only the inclusive
            // conditions warn on the threshold itself: threshold 5 and value 5 warn for <= but not <.
            if (setting.getOneMinThreshold() != null
                    && (setting.getOneMinCondition().equals(ConditionEnum.LESS_THAN.getType()) || setting.getOneMinCondition().equals(ConditionEnum.EQUAL_OR_LESS_THAN.getType()))
                    && (setting.getOneMinCondition().equals(ConditionEnum.LESS_THAN.getType()) ? val < setting.getOneMinThreshold() : val <= setting.getOneMinThreshold())) {
                return true;
            }
            // An upper bound counts only with a greater-than style condition; as with the lower
            // bound, only the inclusive condition warns at the threshold itself.
            if (setting.getOneMaxThreshold() != null
                    && (setting.getOneMaxCondition().equals(ConditionEnum.GREATER_THAN.getType()) || setting.getOneMaxCondition().equals(ConditionEnum.EQUAL_OR_GREATER_THAN.getType()))
                    && (setting.getOneMaxCondition().equals(ConditionEnum.GREATER_THAN.getType()) ? val > setting.getOneMaxThreshold() : val >= setting.getOneMaxThreshold())) {
                return true;
            }
            if (setting.getTwoMinThreshold() != null
                    && (setting.getTwoMinCondition().equals(ConditionEnum.LESS_THAN.getType()) || setting.getTwoMinCondition().equals(ConditionEnum.EQUAL_OR_LESS_THAN.getType()))
                    && (setting.getTwoMinCondition().equals(ConditionEnum.LESS_THAN.getType()) ? val < setting.getTwoMinThreshold() : val <= setting.getTwoMinThreshold())) {
                return true;
            }
            // The last check returns the comparison directly; a false result gives the same answer
            // as falling through to the final return.
            if (setting.getTwoMaxThreshold() != null
                    && (setting.getTwoMaxCondition().equals(ConditionEnum.GREATER_THAN.getType()) || setting.getTwoMaxCondition().equals(ConditionEnum.EQUAL_OR_GREATER_THAN.getType()))) {
                return setting.getTwoMaxCondition().equals(ConditionEnum.GREATER_THAN.getType()) ? val > setting.getTwoMaxThreshold() : val >= setting.getTwoMaxThreshold();
            }
        }
        return false;
    }

    /**
     * MyBatis-Plus getOne with a wrapper throws when more than one row matches, unlike the
     * list-then-first lookups elsewhere in this class; no match gives null.
     */
    @Override
    public WarningSetting detailByCode(String instrumentCode) {
        return getOne(Wrappers.<WarningSetting>lambdaQuery().eq(WarningSetting::getInstrumentCode, instrumentCode));
    }

    /**
     * Builds one result per map entry, in the map's iteration order, each costing its own database
     * query through judgeIfWarn. Values are read via toString and Double.parseDouble, so 12 and
     * "12.5" both work but non-numeric text throws NumberFormatException. A null value is reported
     * as no warning without any query.
     */
    @Override
    public List<InstrumentWarnJudgeRes> judgeInstrumentsWarn(Map<String, Object> dataMap) {
        List<InstrumentWarnJudgeRes> list = new ArrayList<>();
        dataMap.forEach((k, v) -> {
            InstrumentWarnJudgeRes res = new InstrumentWarnJudgeRes();
            if (Objects.nonNull(v)) {
                res.setIfWarn(judgeIfWarn(Double.parseDouble(v.toString()), k));
            } else {
                res.setIfWarn(false);
            }
            res.setCode(k);
            list.add(res);
        });
        return list;
    }

    @Override
    public WarnSettingRes queryThresholdSetting(String code) {
        // Returns null, not an empty object, when the code has no setting; otherwise the setting's
        // matching properties are copied.
        WarnSettingRes res = new WarnSettingRes();
        WarningSetting setting = getOne(Wrappers.<WarningSetting>lambdaQuery().eq(WarningSetting::getInstrumentCode, code));
        if (Objects.nonNull(setting)) {
            BeanUtils.copyProperties(setting, res);
            return res;
        }
        return null;
    }

    /**
     * codes is a comma-separated list split without trimming, so "A,B" looks up A and B while "A,
     * B" looks up A and " B". No match returns an empty list.
     */
    @Override
    public List<WarnSettingRes> queryThresholdSettings(String codes) {
        List<WarningSetting> settings = list(Wrappers.<WarningSetting>lambdaQuery().in(WarningSetting::getInstrumentCode, Arrays.asList(codes.split(","))));
        if (CollUtil.isNotEmpty(settings)) {
            return settings.stream().map(setting -> {
                WarnSettingRes res = new WarnSettingRes();
                BeanUtils.copyProperties(setting, res);
                return res;
            }).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Each bound's condition and threshold must be both set or both absent, and each level's lower
     * threshold must be below its upper one. Level one's lower must also be below level two's
     * lower, and level one's upper above level two's upper, so level two's band lies inside level
     * one's. Example: 10 < 20 < 80 < 90 passes, while two uppers both at 80 fail. The first failed
     * check is the one thrown.
     */
    private void checkData(WarningSettingSaveReq req) {
        // && binds tighter than ||, so this condition means exactly one of the pair is null.
        if (req.getOneMinCondition() == null && req.getOneMinThreshold() != null || req.getOneMinCondition() != null && req.getOneMinThreshold() == null){
            throw new UnifiedException(UnifiedExceptionEnum.ONE_MIN_EMPTY);
        }
        if (req.getOneMaxCondition() == null && req.getOneMaxThreshold() != null || req.getOneMaxCondition() != null && req.getOneMaxThreshold() == null){
            throw new UnifiedException(UnifiedExceptionEnum.ONE_MAX_EMPTY);
        }
        if (req.getTwoMinCondition() == null && req.getTwoMinThreshold() != null || req.getTwoMinCondition() != null && req.getTwoMinThreshold() == null){
            throw new UnifiedException(UnifiedExceptionEnum.TWO_MIN_EMPTY);
        }
        if (req.getTwoMaxCondition() == null && req.getTwoMaxThreshold() != null || req.getTwoMaxCondition() != null && req.getTwoMaxThreshold() == null){
            throw new UnifiedException(UnifiedExceptionEnum.TWO_MAX_EMPTY);
        }
        if (req.getOneMinThreshold() != null && req.getOneMaxThreshold() != null && req.getOneMinThreshold() >= req.getOneMaxThreshold()){
            throw new UnifiedException(UnifiedExceptionEnum.ONE_MIN_ERROR);
        }
        if (req.getTwoMinThreshold() != null && req.getTwoMaxThreshold() != null && req.getTwoMinThreshold() >= req.getTwoMaxThreshold()){
            throw new UnifiedException(UnifiedExceptionEnum.TWO_MIN_ERROR);
        }
        if (req.getOneMinThreshold() != null && req.getTwoMinThreshold() != null && req.getOneMinThreshold() >= req.getTwoMinThreshold()){
            throw new UnifiedException(UnifiedExceptionEnum.ONE_TWO_MIN_ERROR);
        }
        if (req.getOneMaxThreshold() != null && req.getTwoMaxThreshold() != null && req.getOneMaxThreshold() <= req.getTwoMaxThreshold()){
            throw new UnifiedException(UnifiedExceptionEnum.ONE_TWO_MAX_ERROR);
        }
    }
}
