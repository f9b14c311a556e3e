/*
 * Manages per-mining-area alarm settings, one row per warning source, stored through MyBatis-Plus.
 * batchAdd turns one request into a row for each distinct source, and updateData rewrites a single
 * existing row. Before writing, both compare against the rows already stored for the target mining
 * area and reject a source that area already has. The three AI warning level lists are packed with
 * AiWarningLevelEnum.toLevelsValue on write. On read, convertToResDTO unpacks them with
 * toLevelList and adds mining-area names from JcssManagerService; pageData, listAll and detail all
 * go through it.
 */
package com.valdanix.tiexin.warning.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.tiexin.warning.domain.WarningAlarmSetting;
import com.valdanix.tiexin.warning.dto.SimpleUserDTO;
import com.valdanix.tiexin.warning.dto.request.WarningAlarmSettingAddDTO;
import com.valdanix.tiexin.warning.dto.request.WarningAlarmSettingSearchDTO;
import com.valdanix.tiexin.warning.dto.request.WarningAlarmSettingUpdateDTO;
import com.valdanix.tiexin.warning.dto.response.WarningAlarmSettingResDTO;
import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;
import com.valdanix.tiexin.warning.enums.WarningSourceEnum;
import com.valdanix.tiexin.warning.exception.UnifiedException;
import com.valdanix.tiexin.warning.manager.JcssManagerService;
import com.valdanix.tiexin.warning.mapper.WarningAlarmSettingMapper;
import com.valdanix.tiexin.warning.service.WarningAlarmSettingService;
import com.valdanix.tiexin.warning.util.StreamUtils;

import jakarta.annotation.Resource;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class WarningAlarmSettingServiceImpl extends ServiceImpl<WarningAlarmSettingMapper, WarningAlarmSetting>
    implements WarningAlarmSettingService {

    /**
     * Supplies a tenant's mining-area facilities; used only to fill in mining-area names on read.
     */
    @Resource
    JcssManagerService jcssManagerService;

    /**
     * rollbackFor = Exception.class makes checked exceptions roll back too, so a failure inside
     * saveBatch leaves none of the new rows written.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchAdd(WarningAlarmSettingAddDTO req) {

        // Sets.newHashSet drops repeated sources in the request, so sources [1, 1, 2] yield two
        // rows; that is why checkDuplicate only has to compare against stored rows. All other
        // fields are shared by every row built here.
        List<WarningAlarmSetting> rows = StreamUtils.map(Sets.newHashSet(req.getSources()), source -> {
            // The two per-cockpit popover flags are kept only for the monitor-data source; every
            // other source stores null for them.
            final Boolean oneCockpitPopover = Objects.equals(source, WarningSourceEnum.MONITOR_DATA.getType()) ? req.getOneCockpitPopover() : null;
            final Boolean twoCockpitPopover = Objects.equals(source, WarningSourceEnum.MONITOR_DATA.getType()) ? req.getTwoCockpitPopover() : null;
            return WarningAlarmSetting.builder()
                .miningAreaId(req.getMiningAreaId())
                .source(source)
                .soundLightOpen(req.getSoundLightOpen())
                .cockpitPopoverOpen(req.getCockpitPopoverOpen())
                .oneCockpitPopover(oneCockpitPopover)
                .twoCockpitPopover(twoCockpitPopover)
                .soundLightAiWarningLevels(AiWarningLevelEnum.toLevelsValue(req.getSoundLightAiWarningLevelList()))
                .cockpitPopoverAiWarningLevels(AiWarningLevelEnum.toLevelsValue(req.getCockpitPopoverAiWarningLevelList()))
                .imageOpen(req.getImageOpen())
                .imageWarningAiLevels(AiWarningLevelEnum.toLevelsValue(req.getImageAiWarningLevelList()))
                .build();
        });
        // Must run before saveBatch so a clash throws before anything is inserted; the message
        // lists every clashing source name at once.
        checkDuplicate(req.getMiningAreaId(), rows);
        // 批量保存
        saveBatch(rows);
    }

    /**
     * Loads every stored row of the mining area and fails when any candidate's source is among
     * them; it compares sources only, with no id exclusion, so it suits new rows only.
     */
    private void checkDuplicate(String miningAreaId, List<WarningAlarmSetting> rows) {
        List<WarningAlarmSetting> dbRows = list(new LambdaQueryWrapper<WarningAlarmSetting>().eq(WarningAlarmSetting::getMiningAreaId, miningAreaId));
        List<Integer> existsSources = StreamUtils.map(dbRows, WarningAlarmSetting::getSource);
        // Each clashing source code is turned into its display name via
        // WarningSourceEnum.getNameByType for the error message.
        List<String> duplicateSources = rows.stream().filter(row -> existsSources.contains(row.getSource())).map(r -> WarningSourceEnum.getNameByType(r.getSource())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(duplicateSources)) {
            throw new UnifiedException(String.format("报警类型%s同矿区已经存在",  duplicateSources));
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateData(WarningAlarmSettingUpdateDTO req) {
        // The stored row is loaded and overwritten field by field, so any column not set below
        // keeps its stored value.
        WarningAlarmSetting row = getById(req.getId());
        if (Objects.isNull(row)) {
            throw new UnifiedException(String.format("ID:%s没有数据记录", req.getId()));
        }
        row.setMiningAreaId(req.getMiningAreaId());
        row.setSource(req.getSource());
        row.setSoundLightOpen(req.getSoundLightOpen());
        row.setCockpitPopoverOpen(req.getCockpitPopoverOpen());
        // As in batchAdd, only the monitor-data source keeps the per-cockpit popover flags.
        row.setOneCockpitPopover(Objects.equals(req.getSource(), WarningSourceEnum.MONITOR_DATA.getType()) ? req.getOneCockpitPopover() : null);
        row.setTwoCockpitPopover(Objects.equals(req.getSource(), WarningSourceEnum.MONITOR_DATA.getType()) ? req.getTwoCockpitPopover() : null);
        row.setSoundLightAiWarningLevels(AiWarningLevelEnum.toLevelsValue(req.getSoundLightAiWarningLevelList()));
        row.setCockpitPopoverAiWarningLevels(AiWarningLevelEnum.toLevelsValue(req.getCockpitPopoverAiWarningLevelList()));
        row.setImageOpen(req.getImageOpen());
        row.setImageWarningAiLevels(AiWarningLevelEnum.toLevelsValue(req.getImageAiWarningLevelList()));
        // Runs after the fields are copied so the check sees the new mining area and source, and
        // before updateById so a clash writes nothing.
        checkUpdateDuplicate(req, row);
        updateById(row);
    }

    /**
     * Skips the row being updated by comparing ids. Example: area A holds id 1 with source 2 and
     * id 5 with source 3; updating id 1 to source 3 throws, while keeping source 2 passes.
     */
    private void checkUpdateDuplicate(WarningAlarmSettingUpdateDTO req, WarningAlarmSetting row) {
        List<WarningAlarmSetting> dbRows = list(new LambdaQueryWrapper<WarningAlarmSetting>().eq(WarningAlarmSetting::getMiningAreaId, req.getMiningAreaId()));
        boolean duplicate = StreamUtils.anyMatch(dbRows, dbRow -> !Objects.equals(dbRow.getId(), row.getId()) && Objects.equals(dbRow.getSource(), row.getSource()));
        if (duplicate) {
            throw new UnifiedException(String.format("报警类型[%s]同矿区已经存在", WarningSourceEnum.getNameByType(req.getSource())));
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchDeleteByIds(List<Long> ids) {
        // A null or empty list returns without touching the database.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        removeByIds(ids);
    }

    @Override
    public DataStoreDTO<WarningAlarmSettingResDTO> pageData(SimpleUserDTO user, WarningAlarmSettingSearchDTO req, Pageable pageable) {
        // The source filter applies only when a source is given; the mining-area filter always
        // applies, so callers choose which mining areas are visible.
        LambdaQueryWrapper<WarningAlarmSetting> wrapper = new LambdaQueryWrapper<WarningAlarmSetting>()
            .eq(Objects.nonNull(req.getSource()), WarningAlarmSetting::getSource, req.getSource())
            .in(WarningAlarmSetting::getMiningAreaId, req.getMiningAreaIds());

        // Spring Pageable counts pages from zero and MyBatis-Plus Page from one, hence the +1:
        // page 0 of size 20 becomes current page 1.
        final Page<WarningAlarmSetting> page = new Page<>(pageable.getPageNumber() + 1, pageable.getPageSize());
        final Page<WarningAlarmSetting> pageData = this.page(page, wrapper);
        List<WarningAlarmSettingResDTO> rows = this.convertToResDTO(user.getTenantId(), pageData.getRecords());
        return new DataStoreDTO<>(page.getTotal(), rows);
    }

    /**
     * The facility list is fetched once per call and turned into an id-to-name map. BeanUtils
     * copies the matching properties, then each packed level column is expanded back into a list.
     */
    private List<WarningAlarmSettingResDTO> convertToResDTO(String tenantId, List<WarningAlarmSetting> records) {
        Collection<FacilityDTO> miningAreas = jcssManagerService.getMiningArea(tenantId);
        Map<String, String> miningAreaIdToNameMap = StreamUtils.toMap(miningAreas, FacilityDTO::getId, FacilityDTO::getName);
        return StreamUtils.map(records, (record) -> {
            WarningAlarmSettingResDTO target = new WarningAlarmSettingResDTO();
            BeanUtils.copyProperties(record, target);
            // A mining area not found among the tenant's facilities leaves the name null.
            target.setMiningAreaName(miningAreaIdToNameMap.get(record.getMiningAreaId()));
            target.setSoundLightAiWarningLevelList(AiWarningLevelEnum.toLevelList(record.getSoundLightAiWarningLevels()));
            target.setCockpitPopoverAiWarningLevelList(AiWarningLevelEnum.toLevelList(record.getCockpitPopoverAiWarningLevels()));
            target.setImageAiWarningLevelList(AiWarningLevelEnum.toLevelList(record.getImageWarningAiLevels()));
            return target;
        });
    }

    /**
     * list() is called with no condition; tenantId only selects the facility list used to resolve
     * names.
     */
    @Override
    public List<WarningAlarmSettingResDTO> listAll(String tenantId) {
        return convertToResDTO(tenantId, list());
    }

    @Override
    public WarningAlarmSettingResDTO detail(SimpleUserDTO user, Long id) {
        WarningAlarmSetting row = this.getById(id);
        // An unknown id fails with an exception naming the id rather than returning null.
        if (Objects.isNull(row)) {
            throw new UnifiedException(String.format("ID:%s没有数据记录", id));
        }
        // The single row is wrapped in a list to reuse convertToResDTO; getOnlyElement throws
        // unless exactly one result comes back.
        return Iterables.getOnlyElement(convertToResDTO(user.getTenantId(), Lists.newArrayList(row)));
    }
}
