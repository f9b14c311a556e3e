package com.valdanix.tiexin.warning.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.tiexin.warning.domain.WarningPushSetting;

import org.apache.ibatis.annotations.Mapper;

/**
 * 预警推送配置 Mapper
 */
@Mapper
public interface WarningPushSettingMapper extends BaseMapper<WarningPushSetting> {
}
