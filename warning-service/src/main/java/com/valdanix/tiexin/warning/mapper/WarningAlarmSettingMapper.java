package com.valdanix.tiexin.warning.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.tiexin.warning.domain.WarningAlarmSetting;

import org.apache.ibatis.annotations.Mapper;

/**
 * 区域报警展示配置 Mapper
 */
@Mapper
public interface WarningAlarmSettingMapper extends BaseMapper<WarningAlarmSetting> {
}
