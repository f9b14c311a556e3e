package com.valdanix.tiexin.warning.domain;

import com.valdanix.tiexin.warning.dto.thirdpart.AIWarningPullBoxItem;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 报警记录（MongoDB 集合 warning_record_data）
 * <p>时间均为 yyyy-MM-dd HH:mm:ss 格式的文本，查询按文本比较
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Document(collection = "warning_record_data")
public class WarningRecordData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 新记录保存前为空，由 MongoDB 生成 ObjectId，读出为十六进制文本
     */
    @Id
    private String id;

    /**
     * 报警来源 1:设备报警 2:监测数值报警 3:离线报警 4:区块链报警 5:AI报警 6:设备安康报警 7:运行负荷率报警 8:设备维养报警
     */
    private Integer source;

    /**
     * 状态 1:未解除 2:已解除
     */
    private Integer status;

    /**
     * 名称
     */
    private String name;

    /**
     * 编码（设备/仪表编码，AI报警为通道）
     */
    private String code;

    /**
     * 设备编码
     */
    private String deviceCode;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间，未解除时为空
     */
    private String endTime;

    /**
     * 持续时长（秒）
     */
    private Long duration;

    /**
     * 报警描述
     */
    private String description;

    /**
     * 报警位置
     */
    private String location;

    /**
     * 矿区ID
     */
    private String miningAreaId;

    /**
     * 产线ID
     */
    private String productLineId;

    /**
     * 工艺单元ID
     */
    private String processUnitId;

    /**
     * 预警/异常等级 1:预警 2:警告 3:危险 4:I级 5:II级
     */
    private Integer warningLevel;

    /**
     * 离线类型 1:设备 2:仪表
     */
    private Integer offlineType;

    /**
     * AI场景类型
     */
    private String sceneType;

    /**
     * 报警图片文件ID，逗号分隔
     */
    private String pics;

    /**
     * 报警目标在每张报警图片中的位置列表 图片ID ：图片位置信息
     */
    private Map<String, List<AIWarningPullBoxItem>> boxMap;

    /**
     * 关联业务类型
     */
    private Integer businessType;

    /**
     * 关联业务ID，多个以逗号拼接
     */
    private String businessId;

    /**
     * 维养任务配置ID
     */
    private String taskConfigId;

    /**
     * 第三方报警编号（AI报警为视频平台的报警ID）
     */
    private String thirdPartNum;

    /**
     * 解除标志 1:自动解除 2:手动解除
     */
    private Integer relieveSign;

    /**
     * 多次触发标志 1:是 0:否
     */
    private Integer multipleTriggerSign;

    /**
     * 多次触发关联的报警记录ID，逗号分隔
     */
    private String multipleTriggerIds;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 更新时间
     */
    private String updateTime;
}
