/*
 * Spring service for ThirdPartWarningSyncLog rows with no code of its own; every data-access
 * method it offers is inherited from MyBatis-Plus ServiceImpl over ThirdPartWarningSyncLogMapper.
 */
package com.valdanix.tiexin.warning.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.tiexin.warning.domain.ThirdPartWarningSyncLog;
import com.valdanix.tiexin.warning.mapper.ThirdPartWarningSyncLogMapper;
import com.valdanix.tiexin.warning.service.ThirdPartWarningSyncLogService;

import org.springframework.stereotype.Service;

@Service
public class ThirdPartWarningSyncLogServiceImpl extends ServiceImpl<ThirdPartWarningSyncLogMapper, ThirdPartWarningSyncLog>
    implements ThirdPartWarningSyncLogService {

}
