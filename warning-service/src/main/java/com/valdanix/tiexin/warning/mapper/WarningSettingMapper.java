package com.valdanix.tiexin.warning.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.tiexin.warning.domain.WarningSetting;

import org.apache.ibatis.annotations.Mapper;

/**
 * 告警阈值配置 Mapper
 */
@Mapper
public interface WarningSettingMapper extends BaseMapper<WarningSetting> {
}
