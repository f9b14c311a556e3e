package com.valdanix.tiexin.warning.service;

import com.valdanix.tiexin.warning.dto.ar.DssDTO;

/**
 * AI 报警记录 服务类
 */
public interface AiAlarmRecordService {

    /**
     * 接收一条 AI 报警：保存报警记录并发布推送事件；无法识别的报警类型记日志后丢弃
     * @param tenantId 租户id
     * @param dto AI 视频平台的报警数据
     */
    void accept(String tenantId, DssDTO dto);

    /**
     * 把报警的解除信息同步给 AI 视频平台
     * @param thirdPartNum AI 视频平台的报警id
     * @param relieveSign 解除标志
     * @param pics 报警图片id，逗号分隔
     */
    void updateDssRelieveInfo(String thirdPartNum, Integer relieveSign, String pics);
}
