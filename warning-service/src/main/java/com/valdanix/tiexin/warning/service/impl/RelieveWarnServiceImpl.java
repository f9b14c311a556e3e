package com.valdanix.tiexin.warning.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.tiexin.warning.domain.RelieveWarn;
import com.valdanix.tiexin.warning.mapper.RelieveWarnMapper;
import com.valdanix.tiexin.warning.service.RelieveWarnService;

import org.springframework.stereotype.Service;

/**
 * 报警解除时间 服务实现
 */
@Service
public class RelieveWarnServiceImpl extends ServiceImpl<RelieveWarnMapper, RelieveWarn> implements RelieveWarnService {
}
