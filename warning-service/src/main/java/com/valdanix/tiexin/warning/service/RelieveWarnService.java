package com.valdanix.tiexin.warning.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.tiexin.warning.domain.RelieveWarn;

/**
 * 报警解除时间 服务类
 */
public interface RelieveWarnService extends IService<RelieveWarn> {
}
