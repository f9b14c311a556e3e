package com.valdanix.tiexin.warning.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.tiexin.warning.domain.WaterQualityRate;

/**
 * 预警率/检测超标率 服务类
 */
public interface WaterQualityRateService extends IService<WaterQualityRate> {
}
