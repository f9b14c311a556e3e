/*
 * Stores emergency plans together with their troop rows, and reads them back enriched with staff
 * names and phones, file metadata and facility location names. save and update write the plan row
 * first and then insert its troops, all inside one transaction, so a failed duty check also undoes
 * the plan write. dataPage and detail load the plans, then join captains or troops to the tenant's
 * staff list fetched through the injected tenantId. Both build location text from the mining area,
 * product line and process unit name maps of FacilityService.
 */
package com.valdanix.tiexin.warning.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.tiexin.warning.domain.EmergencyPlan;
import com.valdanix.tiexin.warning.domain.EmergencyTroop;
import com.valdanix.tiexin.warning.dto.request.EmergencyPlanPageReq;
import com.valdanix.tiexin.warning.dto.request.EmergencyPlanSaveReq;
import com.valdanix.tiexin.warning.dto.request.EmergencyTroopSaveReq;
import com.valdanix.tiexin.warning.dto.response.EmergencyPlanDetailRes;
import com.valdanix.tiexin.warning.dto.response.EmergencyPlanPageRes;
import com.valdanix.tiexin.warning.dto.response.EmergencyTroopDetailRes;
import com.valdanix.tiexin.warning.enums.EmergencyTroopDutiesEnum;
import com.valdanix.tiexin.warning.enums.UnifiedExceptionEnum;
import com.valdanix.tiexin.warning.exception.UnifiedException;
import com.valdanix.tiexin.warning.manager.FileHelper;
import com.valdanix.tiexin.warning.manager.UmsManagerService;
import com.valdanix.tiexin.warning.mapper.EmergencyPlanMapper;
import com.valdanix.tiexin.warning.service.EmergencyPlanService;
import com.valdanix.tiexin.warning.service.EmergencyTroopService;
import com.valdanix.tiexin.warning.service.FacilityService;
import com.valdanix.tiexin.warning.support.Constants;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 应急预案 服务实现类
 */
@Service
public class EmergencyPlanServiceImpl extends ServiceImpl<EmergencyPlanMapper, EmergencyPlan> implements EmergencyPlanService {

    @Resource
    private EmergencyTroopService emergencyTroopService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private FacilityService facilityService;
    @Resource
    private FileHelper fileHelper;
    /**
     * queryUserMap loads staff only for this configured tenant, so a troop user outside it gets no
     * name or phone.
     */
    @Value("${UMS_TENANT_ID}")
    private String tenantId;


    /**
     * The plan is inserted before its troops because MyBatis-Plus fills the generated id into dto
     * on save, and loadTroopData needs that id as planId. With no troops, the result is just the
     * plan insert flag.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean save(EmergencyPlanSaveReq emergencyPlanSaveReq) {
        //保存数据
        EmergencyPlan dto = new EmergencyPlan();
        BeanUtils.copyProperties(emergencyPlanSaveReq,dto);
        if(CollUtil.isNotEmpty(emergencyPlanSaveReq.getFile())){
            // Joins the file ids with commas, for example ["a","b"] becomes "a,b"; detail splits
            // on the same comma to get the ids back.
            dto.setFiles(String.join(",", emergencyPlanSaveReq.getFile()));
        }
        boolean result = this.save(dto);
        if(result && CollUtil.isNotEmpty(emergencyPlanSaveReq.getDataList())){
            // This runs after the plan insert, and the exception it may throw rolls that insert
            // back because of rollbackFor = Exception.class.
            this.checkDuties(emergencyPlanSaveReq.getDataList());
            result = this.loadTroopData(emergencyPlanSaveReq.getDataList(),dto.getId());
        }
        return result;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean update(EmergencyPlanSaveReq emergencyPlanSaveReq) {
        EmergencyPlan dto = this.getById(emergencyPlanSaveReq.getId());
        // Updating an id that does not exist throws DATA_EMPTY instead of inserting a new plan.
        if(dto == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_EMPTY);
        }
        if(CollUtil.isNotEmpty(emergencyPlanSaveReq.getFile())){
            dto.setFiles(String.join(",", emergencyPlanSaveReq.getFile()));
        }
        BeanUtils.copyProperties(emergencyPlanSaveReq,dto);
        boolean result = this.updateById(dto);
        if(result){
            // Troops are replaced, not merged: all rows for the plan are deleted and the given
            // list is inserted. An empty dataList leaves the plan with no troops. A plan that had
            // no troops deletes no rows, so the delete's flag is not the result.
            emergencyTroopService.remove(Wrappers.
                    <EmergencyTroop>lambdaQuery().
                    eq(EmergencyTroop::getPlanId,dto.getId()));
            if(CollUtil.isNotEmpty(emergencyPlanSaveReq.getDataList())){
                this.checkDuties(emergencyPlanSaveReq.getDataList());
                result = this.loadTroopData(emergencyPlanSaveReq.getDataList(),dto.getId());
            }
        }
        return result;
    }


    /**
     * Only plan rows are removed here; troop rows carrying these plan ids are not touched by this
     * method.
     */
    @Override
    public Boolean deleteByIds(Set<Long> ids) {
        return this.removeByIds(ids);
    }

    @Override
    public DataStoreDTO<EmergencyPlanPageRes> dataPage(Pageable pageable, EmergencyPlanPageReq req) {
        DataStoreDTO<EmergencyPlanPageRes> dataStoreDTO = new DataStoreDTO<>();
        // Spring's Pageable counts pages from 0 while MyBatis-Plus Page counts from 1, so request
        // page 0 maps to current page 1.
        Page<EmergencyPlan> page = new Page<>(pageable.getPageNumber()+1,pageable.getPageSize());
        List<EmergencyPlanPageRes> dataList = new ArrayList<>();
        QueryWrapper<EmergencyPlan> queryWrapper = new QueryWrapper<>();
        // A request with no mining areas returns total 0 and an empty row list without running any
        // query.
        if(CollUtil.isEmpty(req.getMiningAreaIds())){
            return new DataStoreDTO<>(Constants.ZERO.longValue(),dataList);
        }
        this.buildWrapper(queryWrapper,req);
        this.page(page,queryWrapper);
        if(CollUtil.isNotEmpty(page.getRecords())){
            // The staff, troop and facility lookups run only when the page has records, and each
            // runs once per page, not once per plan.
            Map<String,UserStaffDetailDTO> userMap = this.queryUserMap();
            Map<Long,List<EmergencyTroop>> troopMap = new HashMap<>(16);
            Set<Long> planIds = page.getRecords().stream().map(EmergencyPlan::getId).collect(Collectors.toSet());
            // One query fetches only the captain rows for all plans on this page.
            List<EmergencyTroop> list = emergencyTroopService.list(
                    Wrappers.<EmergencyTroop>lambdaQuery().
                            in(EmergencyTroop::getPlanId, planIds).
                            eq(EmergencyTroop::getDuties, EmergencyTroopDutiesEnum.CAPTAIN.getType())
            );
            if (CollUtil.isNotEmpty(list)) {
               troopMap.putAll(list.stream().collect(Collectors.groupingBy(EmergencyTroop::getPlanId)));
            }
            Map<String,String> miningAreaMap = facilityService.getMiningAreaMap();
            Map<String,String> productLineMap = facilityService.getProductLineMap();
            Map<String,String> processUnitMap = facilityService.getProcessUnitMap();
            page.getRecords().forEach(i->{
                EmergencyPlanPageRes dto = new EmergencyPlanPageRes();
                BeanUtils.copyProperties(i,dto);
                if(!troopMap.isEmpty() && troopMap.containsKey(i.getId())){
                    // Uses the first captain row in the plan's group; plans without a captain keep
                    // an empty user name and phone.
                    String userId = troopMap.get(i.getId()).get(0).getUserId();
                    if( !userMap.isEmpty() && userMap.containsKey(userId)){
                        dto.setUserName(userMap.get(userId).getStaffName());
                        dto.setPhone(userMap.get(userId).getPhone());
                    }
                }
                // The location text combines whichever of the three ids resolve in the maps; see
                // getLocationName.
                dto.setProcessUnitName(this.getLocationName(dto.getMiningAreaId(), dto.getProductLineId(),
                        dto.getProcessUnitId(),miningAreaMap,productLineMap,processUnitMap));
                dataList.add(dto);
            });
        }
        // The total comes from the page query and counts all matching plans, not just those on
        // this page.
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(dataList);
        return dataStoreDTO;
    }

    @Override
    public EmergencyPlanDetailRes detail(Long id) {
        EmergencyPlanDetailRes result = new EmergencyPlanDetailRes();
        EmergencyPlan dto = this.getById(id);
        if(dto == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_EMPTY);
        }
        BeanUtils.copyProperties(dto,result);
        // Unlike dataPage, every troop row of the plan is loaded here, whatever its duty.
        List<EmergencyTroop> troops = emergencyTroopService.
                list(Wrappers.<EmergencyTroop>lambdaQuery().eq(EmergencyTroop::getPlanId,id));
        if(CollUtil.isNotEmpty(troops)){
            Map<String,UserStaffDetailDTO> userMap = this.queryUserMap();
            List<EmergencyTroopDetailRes> dataList = new ArrayList<>();
            troops.forEach(i->{
                EmergencyTroopDetailRes res = new EmergencyTroopDetailRes();
                res.setId(i.getId());
                res.setContent(i.getContent());
                res.setUserId(i.getUserId());
                res.setDuties(i.getDuties());
                if( !userMap.isEmpty() && userMap.containsKey(i.getUserId())){
                    res.setUserName(userMap.get(i.getUserId()).getStaffName());
                    res.setPhone(userMap.get(i.getUserId()).getPhone());
                }
                dataList.add(res);
            });
            result.setDataList(dataList);
        }
        if(StringUtils.isNotBlank(dto.getFiles())){
            // Reverses the comma join done in save and update, and passes the ids to FileHelper.
            List<String> fileIds = Arrays.asList(dto.getFiles().split(","));
            result.setFiles(fileHelper.getFiles(fileIds));
        }
        Map<String,String> miningAreaMap = facilityService.getMiningAreaMap();
        Map<String,String> productLineMap = facilityService.getProductLineMap();
        Map<String,String> processUnitMap = facilityService.getProcessUnitMap();
        result.setLocation(this.getLocationName(dto.getMiningAreaId(),
                dto.getProductLineId(),dto.getProcessUnitId(),miningAreaMap,productLineMap,processUnitMap));
        // processUnitName holds only the unit's own name, while location carries the full joined
        // path.
        if( !processUnitMap.isEmpty() && processUnitMap.containsKey(dto.getProcessUnitId())){
            result.setProcessUnitName(processUnitMap.get(dto.getProcessUnitId()));
        }
        return result;
    }





    /**
     * 校验重复
     * @param req
     */
    private void checkRepeat(EmergencyPlanSaveReq req){
        // Rejects a second plan for the same process unit. When the request has an id, that plan
        // is excluded, so re-saving a plan with its own unchanged location passes.
        QueryWrapper<EmergencyPlan> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EmergencyPlan::getProcessUnitId, req.getProcessUnitId());
        if (Objects.nonNull(req.getId())) {
            queryWrapper.lambda().ne(EmergencyPlan::getId,req.getId());
        }
        long num = this.count(queryWrapper);
        if (num> Constants.ZERO.intValue()){
            throw new UnifiedException(UnifiedExceptionEnum.LOCATION_HAD_EXIST);
        }
    }

    /**
     * 用户信息
     * @return
     */
    private Map<String,UserStaffDetailDTO> queryUserMap(){
        Map<String,UserStaffDetailDTO> userMap = new HashMap<>(16);
        // Collectors.toMap throws IllegalStateException if two staff entries share an id.
        List<UserStaffDetailDTO> userList = umsManagerService.usersByTenantId(tenantId);
        if(CollUtil.isNotEmpty(userList)){
            userMap.putAll(userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity())));
        }
        return userMap;
    }

    /**
     * 查询条件封装
     * @param queryWrapper
     * @param req
     */
    private void buildWrapper(QueryWrapper<EmergencyPlan> queryWrapper, EmergencyPlanPageReq req){
        if(StringUtils.isNotBlank(req.getName())){
            // like makes this a contains match on the plan name.
            queryWrapper.lambda().like(EmergencyPlan::getName,req.getName());
        }
        if(Objects.nonNull(req.getSource())){
            queryWrapper.lambda().eq(EmergencyPlan::getSource,req.getSource());
        }
        if(StringUtils.isNotBlank(req.getLocation())){
            // The location value is matched against any of the three location columns. Grouping
            // the ORs inside and() keeps them from loosening the other ANDed filters, for example
            // (mining_area_id = X OR product_line_id = X OR process_unit_id = X).
            queryWrapper.lambda().and(l->{
                l.eq(EmergencyPlan::getMiningAreaId, req.getLocation())
                .or().eq(EmergencyPlan::getProductLineId, req.getLocation())
                .or().eq(EmergencyPlan::getProcessUnitId, req.getLocation());
            });
        }
        // The mining area restriction applies with or without a location filter.
        queryWrapper.lambda().in(EmergencyPlan::getMiningAreaId,req.getMiningAreaIds());
    }

    /**
     * 保存应急队伍数据
     * @param dataList
     * @return
     */
    private boolean loadTroopData( List<EmergencyTroopSaveReq> dataList,Long planId) {
        // Each request item is copied into a new troop row and tagged with planId, then all rows
        // are written with one saveBatch call.
        List<EmergencyTroop> saveList = new ArrayList<>();
        dataList.forEach(i->{
            EmergencyTroop troop = new EmergencyTroop();
            BeanUtils.copyProperties(i,troop);
            troop.setPlanId(planId);
           saveList.add(troop);
        });
        return emergencyTroopService.saveBatch(saveList);
    }

    /**
     * 校验职责性质
     * @param dataList
     */
    private void checkDuties( List<EmergencyTroopSaveReq> dataList){
        // Counts the captain entries and throws CAPTAIN_ONLY_ONE when the count exceeds
        // Constants.PAGE_NUM. An item with a null duty makes equals throw NullPointerException.
        long num = dataList.stream().filter(e->e.getDuties().equals( EmergencyTroopDutiesEnum.CAPTAIN.getType())).count();
        if(num > Constants.PAGE_NUM.longValue()){
            throw new UnifiedException(UnifiedExceptionEnum.CAPTAIN_ONLY_ONE);
        }
    }

    /**
     * Appends "-name" in the order mining area, product line, process unit, skipping any id that
     * is blank or missing from its map. For example, an area named North and a unit named Pump
     * with no line give "-North-Pump" before trimming. It returns null when none of the three
     * resolves.
     */
    private String getLocationName(String miningAreaId, String productionLineId, String processUnitId,
                                   Map<String,String> miningAreaMap,Map<String,String> productionLineMap,
                                   Map<String,String> processUnitMap) {
        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        // The mining area id must be non-blank, while the other two ids only need to be non-empty,
        // so a whitespace-only area id is skipped but whitespace ids for the others are still
        // looked up.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(miningAreaId) && miningAreaMap.containsKey(miningAreaId)) {
            sb.append("-").append(miningAreaMap.get(miningAreaId));
            flag = true;
        }
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(productionLineId)
                && productionLineMap.containsKey(productionLineId) ) {
            sb.append("-").append(productionLineMap.get(productionLineId));
            flag = true;
        }
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(processUnitId) &&
                processUnitMap.containsKey(processUnitId) ) {
            sb.append("-").append(processUnitMap.get(processUnitId));
            flag = true;
        }
        if (flag) {
            // 去掉开头的 "-"
            return sb.substring(Constants.PAGE_NUM.intValue(), sb.length());
        }
        return null;
    }
}
