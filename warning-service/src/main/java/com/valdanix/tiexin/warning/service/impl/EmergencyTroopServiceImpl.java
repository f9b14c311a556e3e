package com.valdanix.tiexin.warning.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.tiexin.warning.domain.EmergencyTroop;
import com.valdanix.tiexin.warning.mapper.EmergencyTroopMapper;
import com.valdanix.tiexin.warning.service.EmergencyTroopService;

import org.springframework.stereotype.Service;

/**
 * 应急队伍 服务实现类
 */
@Service
public class EmergencyTroopServiceImpl extends ServiceImpl<EmergencyTroopMapper, EmergencyTroop> implements EmergencyTroopService {
}
