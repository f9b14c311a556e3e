package com.valdanix.tiexin.warning.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.tiexin.warning.domain.RelieveWarn;

import org.apache.ibatis.annotations.Mapper;

/**
 * 报警解除时间 Mapper
 */
@Mapper
public interface RelieveWarnMapper extends BaseMapper<RelieveWarn> {
}
