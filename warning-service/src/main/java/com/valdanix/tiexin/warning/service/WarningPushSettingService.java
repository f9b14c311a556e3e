package com.valdanix.tiexin.warning.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.tiexin.warning.domain.WarningPushSetting;

/**
 * 预警推送配置 服务类
 */
public interface WarningPushSettingService extends IService<WarningPushSetting> {
}
