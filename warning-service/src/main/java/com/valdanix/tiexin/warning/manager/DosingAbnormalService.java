/*
 * Queries dosing abnormal records through a Feign client and flattens its failure shapes into an
 * empty list. A missing response, a result code other than RESULT_SUCCESS, and null data all
 * return a new mutable list. Only the first two are logged as errors.
 */
package com.valdanix.tiexin.warning.manager;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.api.DosingAbnormalRecordListRes;
import com.valdanix.jinyuan.equipment.ui.IDosingAbnormalRecordFeignClient;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * 投加异常记录调用封装
 */
@Slf4j
@Service
public class DosingAbnormalService {

    @Resource
    private IDosingAbnormalRecordFeignClient dosingAbnormalRecordFeignClient;

    /**
     * 查询投加异常记录，条件为 null 时不过滤
     *
     * @param miningAreaId     矿区id
     * @param productLineId    产线id
     * @param processUnitId    工艺单元id
     * @param deviceCode       设备编码
     * @param exceptionMessage 异常信息
     * @param startTime        开始时间
     * @param endTime          结束时间
     * @param handleStatus     处理状态
     * @return 投加异常记录；调用失败时记错误日志并返回空列表
     */
    public List<DosingAbnormalRecordListRes> queryDosingAbnormalData(String miningAreaId, String productLineId, String processUnitId,
                                                                     String deviceCode, String exceptionMessage,
                                                                     LocalDateTime startTime, LocalDateTime endTime, Integer handleStatus) {
        // All eight filters are forwarded in order. A null filter is left for the remote side to
        // ignore.
        RestResultDTO<List<DosingAbnormalRecordListRes>> res = dosingAbnormalRecordFeignClient.queryList(miningAreaId, productLineId,
                processUnitId, deviceCode, exceptionMessage, startTime, endTime, handleStatus);
        // Objects.equals also covers a null result code, treating it as failure.
        if (Objects.isNull(res) || !Objects.equals(res.getResult(), RestResultDTO.RESULT_SUCCESS)) {
            log.error("查询投加异常记录失败：{}", Objects.isNull(res) ? "无返回" : res.getMsg());
            return new ArrayList<>();
        }
        // A successful reply without data is not logged; it simply yields an empty list.
        return res.getData() == null ? new ArrayList<>() : res.getData();
    }
}
