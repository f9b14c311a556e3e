/*
 * Spring service for WaterQualityRate rows with no code of its own; all its data access is
 * inherited from MyBatis-Plus ServiceImpl over WaterQualityRateMapper.
 */
package com.valdanix.tiexin.warning.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.tiexin.warning.domain.WaterQualityRate;
import com.valdanix.tiexin.warning.mapper.WaterQualityRateMapper;
import com.valdanix.tiexin.warning.service.WaterQualityRateService;

import org.springframework.stereotype.Service;

@Service
public class WaterQualityRateServiceImpl extends ServiceImpl<WaterQualityRateMapper, WaterQualityRate>
    implements WaterQualityRateService {

}
