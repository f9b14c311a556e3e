package com.valdanix.tiexin.warning.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.tiexin.warning.domain.WarningPushSetting;
import com.valdanix.tiexin.warning.mapper.WarningPushSettingMapper;
import com.valdanix.tiexin.warning.service.WarningPushSettingService;

import org.springframework.stereotype.Service;

/**
 * 预警推送配置 服务实现
 */
@Service
public class WarningPushSettingServiceImpl extends ServiceImpl<WarningPushSettingMapper, WarningPushSetting>
        implements WarningPushSettingService {
}
