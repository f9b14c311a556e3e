package com.valdanix.tiexin.warning.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.tiexin.warning.domain.WarningAlarmSetting;
import com.valdanix.tiexin.warning.dto.SimpleUserDTO;
import com.valdanix.tiexin.warning.dto.request.WarningAlarmSettingAddDTO;
import com.valdanix.tiexin.warning.dto.request.WarningAlarmSettingSearchDTO;
import com.valdanix.tiexin.warning.dto.request.WarningAlarmSettingUpdateDTO;
import com.valdanix.tiexin.warning.dto.response.WarningAlarmSettingResDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;

/**
 * 区域报警展示配置 服务类
 */
public interface WarningAlarmSettingService extends IService<WarningAlarmSetting> {

    /**
     * 批量新增（每个报警来源一条）
     * @param req 新增参数
     */
    void batchAdd(WarningAlarmSettingAddDTO req);

    /**
     * 修改
     * @param req 修改参数
     */
    void updateData(WarningAlarmSettingUpdateDTO req);

    /**
     * 批量删除
     * @param ids 主键
     */
    void batchDeleteByIds(List<Long> ids);

    /**
     * 分页查询
     * @param user 当前用户
     * @param req 查询条件
     * @param pageable 分页参数
     * @return 分页结果
     */
    DataStoreDTO<WarningAlarmSettingResDTO> pageData(SimpleUserDTO user, WarningAlarmSettingSearchDTO req, Pageable pageable);

    /**
     * 详情
     * @param user 当前用户
     * @param id 主键
     * @return 详情
     */
    WarningAlarmSettingResDTO detail(SimpleUserDTO user, Long id);

    /**
     * 全部报警配置
     * @param tenantId 租户ID, 用于矿区名称
     * @return 全部报警配置
     */
    List<WarningAlarmSettingResDTO> listAll(String tenantId);
}
