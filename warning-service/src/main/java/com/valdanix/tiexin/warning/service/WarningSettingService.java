package com.valdanix.tiexin.warning.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.tiexin.warning.api.InstrumentWarnJudgeRes;
import com.valdanix.tiexin.warning.api.WarnSettingRes;
import com.valdanix.tiexin.warning.domain.WarningSetting;
import com.valdanix.tiexin.warning.dto.request.WarningSettingSaveReq;
import com.valdanix.tiexin.warning.dto.response.WarningSettingDetailRes;

import java.util.List;
import java.util.Map;

/**
 * 告警配置 服务类
 */
public interface WarningSettingService extends IService<WarningSetting> {
    /**
     * 修改告警配置
     * @param warningSettingSaveReq
     * @return
     */
    Boolean update(WarningSettingSaveReq warningSettingSaveReq);

    /**
     * 告警配置详情
     * @param instrumentCode
     * @param user
     * @return
     */
    WarningSettingDetailRes detail(String instrumentCode, UserStaffDetailDTO user);

    /**
     * 根据值和仪表id判断是否告警
     * @param value
     * @param code
     * @return
     */
    Boolean judgeIfWarn(Double value, String code);

    /**
     * 根据唯一标识code查询
     * @param code
     * @return
     */
    WarningSetting detailByCode(String code);

    /**
     * 批量判断仪表是否存在告警（告警站房定时任务用）
     * @param params 判断指标数据
     * @return 表是否告警及告警信息
     */
    List<InstrumentWarnJudgeRes> judgeInstrumentsWarn(Map<String, Object> params);

    /**
     * 查询仪表告警配置
     * @param code
     * @return
     */
    WarnSettingRes queryThresholdSetting(String code);

    /**
     * 别名：仪表管理 -- 仪表告警配置
     * @param codes
     * @return
     */
    List<WarnSettingRes> queryThresholdSettings(String codes);
}
