/*
 * Looks up facilities of three type codes (ProcessUnit, ProductionLine, MiningArea) through
 * jcssManagerService and reshapes them into id-to-name maps, child-to-parent id maps, or a list of
 * ids filtered by a user's permission. Each lookup builds a FacilitySearchDTO carrying one type
 * code, passes it with a tenant to getList, then transforms the returned collection. Apart from
 * the injected services and the configured tenant, no state is kept between calls. getProductLine
 * and getMiningArea are the shared fetch helpers behind the product-line and mining-area maps.
 */
package com.valdanix.tiexin.warning.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserPermissionDTO;
import com.valdanix.cloud.sdk.api.enums.ums.PermissionScopeEnum;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.tiexin.warning.manager.JcssManagerService;
import com.valdanix.tiexin.warning.service.FacilityService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class FacilityServiceImpl implements FacilityService {

    @Resource
    private JcssManagerService jcssManagerService;
    @Resource
    private IUmsService iUmsService;

    /**
     * This configured tenant is used by every lookup here except getProductLineByUserId,
     * getProductLine and getMiningArea, whose parameter of the same name shadows it.
     */
    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    @Override
    public Collection<FacilityDTO> getProductLineByUserId(String tenantId, String userId){
        // Production lines are fetched for the caller's tenant, not the configured one, and
        // narrowing them to the user is left to jcssManagerService.
        Collection<FacilityDTO> list = getProductLine(tenantId);
        return jcssManagerService.getProductLineByUserId(userId,list);
    }

    @Override
    public  Map<String,String> getProcessUnitMap(){
        Map<String,String> processUnitMap = new HashMap<>(16);
        FacilitySearchDTO processUnit = new FacilitySearchDTO();
        processUnit.setTypeCode("ProcessUnit");
        Collection<FacilityDTO> processUnitList = jcssManagerService.getList(tenantId,processUnit);
        if(CollectionUtil.isNotEmpty(processUnitList)){
            // Collectors.toMap throws IllegalStateException if two facilities share an id and
            // NullPointerException if a name is null, so a single bad record fails the whole map.
            processUnitMap.putAll(processUnitList.stream().collect(Collectors.toMap(FacilityDTO::getId, FacilityDTO::getName)));
        }
        return processUnitMap;
    }

    @Override
    public Map<String,String> getMiningAreaMap() {
        Map<String,String> miningAreaMap = new HashMap<>(16);
        Collection<FacilityDTO> miningAreaList = getMiningArea(tenantId);
        if(CollectionUtil.isNotEmpty(miningAreaList)){
            miningAreaMap.putAll(miningAreaList.stream().collect(Collectors.toMap(FacilityDTO::getId, FacilityDTO::getName)));
        }
        return miningAreaMap;
    }

    @Override
    public Map<String,String> getProductLineMap() {
        Map<String,String> productLineMap = new HashMap<>(16);
        Collection<FacilityDTO> productLineList = getProductLine(tenantId);
        if(CollectionUtil.isNotEmpty(productLineList)){
            productLineMap.putAll(productLineList.stream().collect(Collectors.toMap(FacilityDTO::getId, FacilityDTO::getName)));
        }
        return productLineMap;
    }

    @Override
    public  Map<String,String> getProductLineByProcessUnit(){
        Map<String,String> processUnitMap = new HashMap<>(16);
        FacilitySearchDTO processUnit = new FacilitySearchDTO();
        processUnit.setTypeCode("ProcessUnit");
        Collection<FacilityDTO> processUnitList = jcssManagerService.getList(tenantId,processUnit);
        if(CollectionUtil.isNotEmpty(processUnitList)){
            processUnitList.forEach(i->{
                // Only units whose dataJson exists and holds ProductionLineId are kept, so the map
                // can have fewer entries than the list.
                if(Objects.nonNull(i.getDataJson())&&i.getDataJson().containsKey("ProductionLineId")){
                    // The parent id is stored via toString, so a numeric value such as
                    // {"ProductionLineId": 12} becomes "12".
                    processUnitMap.put(i.getId(),i.getDataJson().get("ProductionLineId").toString());
                }
            });
        }
        return processUnitMap;
    }

    @Override
    public Map<String, String> getMiningAreaByProductLine() {
        Map<String,String> productLineMap = new HashMap<>(16);
        Collection<FacilityDTO> productLineList = getProductLine(tenantId);
        if(CollectionUtil.isNotEmpty(productLineList)){
            productLineList.forEach(i->{
                if(Objects.nonNull(i.getDataJson())&&i.getDataJson().containsKey("MiningAreaId")){
                    // Same shape one level up: each production line id maps to its MiningAreaId,
                    // and lines without that key are skipped.
                    productLineMap.put(i.getId(),i.getDataJson().get("MiningAreaId").toString());
                }
            });
        }
        return productLineMap;
    }

    @Override
    public List<String> getMiningAreaIdByUser( String userId) {
        List<String> miningAreaIds = new ArrayList<>();
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        facilitySearchDTO.setTypeCode("MiningArea");
        // All mining areas of the configured tenant are fetched before permissions are known; they
        // are discarded if the user has no permission record.
        Collection<FacilityDTO> list = jcssManagerService.getList(tenantId, facilitySearchDTO);
        UserPermissionDTO dto = iUmsService.getUserPermission(userId);
        // A null permission record yields an empty list rather than an error.
        if(dto!=null){
            Set<String> deptOrgIds = dto.getDeptOrgIds();
            if(!CollectionUtils.isEmpty(list)){
                list.forEach(i->{
                    boolean isFlag = false;
                    // ALL scope admits every mining area whatever its manage unit.
                    if(dto.getPermissionScope().equals(PermissionScopeEnum.ALL.getKey())){
                        isFlag = true ;
                    }else{
                        // Otherwise an area is kept only when its manageUnitId is among the user's
                        // dept org ids; with deptOrgIds {A, B} and areas managed by A and C, only
                        // the first area's id is returned.
                        if(!dto.getDeptOrgIds().isEmpty()&&deptOrgIds.contains(i.getManageUnitId())){
                            isFlag = true ;
                        }
                    }
                    if(isFlag){
                        miningAreaIds.add(i.getId());
                    }
                });

            }
        }
        return miningAreaIds;
    }

    /**
     * Tenant comes from the argument, so callers choose between the configured tenant and one
     * passed in.
     */
    public Collection<FacilityDTO> getProductLine(String tenantId) {
        FacilitySearchDTO productionLine = new FacilitySearchDTO();
        productionLine.setTypeCode("ProductionLine");
        return jcssManagerService.getList(tenantId, productionLine);
    }

    public Collection<FacilityDTO> getMiningArea(String tenantId) {
        FacilitySearchDTO miningArea = new FacilitySearchDTO();
        miningArea.setTypeCode("MiningArea");
        return jcssManagerService.getList(tenantId, miningArea);
    }
}
