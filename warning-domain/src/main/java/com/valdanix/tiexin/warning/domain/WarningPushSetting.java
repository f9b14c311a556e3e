/*
 * Holds one warning push configuration row of table serv_warning_push_setting, mapped for both
 * MyBatis-Plus (TableName, TableField) and JPA (Entity, Column), so either library can read or
 * write it. Per the column definitions, a row links a warning source and scope (mining area,
 * product line, process unit, monitored objects) to recipients (role IDs, scheduled staff) and
 * channels (video popup, SMS, DingTalk, message levels). Lombok generates accessors,
 * equals/hashCode and a builder. The no-argument constructor is declared alongside @Builder
 * because @Builder alone leaves only an all-arguments constructor.
 */
package com.valdanix.tiexin.warning.domain;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description 预警推送配置
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName(value = "serv_warning_push_setting")
@Table
@Entity(name = "serv_warning_push_setting")
public class WarningPushSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until inserted; the database auto-increment assigns it and MyBatis-Plus writes the
     * generated key back into this field.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    @Id
    private Long id;

    /**
     * Codes per the column definition: 1 device, 2 monitored value, 3 offline, 4 blockchain, 5 AI,
     * 6 device health; it is a plain Integer, so nothing here rejects other values.
     */
    @TableField("warning_source")
    @Column(name = "warning_source", columnDefinition = "int comment '报警来源 1:设备报警 2:监测数值报警 3:离线报警 4:区块链报警 5:AI报警 6:设备安康报警'")
    private Integer warningSource;

    /**
     * All role IDs share one string of at most 500 characters, so whoever reads this field must
     * split it.
     */
    @TableField("role_ids")
    @Column(name = "role_ids", columnDefinition = "varchar(500) comment '角色ID'")
    private String roleIds;

    /**
     * The column is not null, so an insert only succeeds if the value is set or filled by
     * MyBatis-Plus on insert.
     */
    @TableField(value = "create_time" , fill = FieldFill.INSERT)
    @Column(name = "create_time", columnDefinition = "datetime not null comment '创建时间'")
    private LocalDateTime createTime;

    /**
     * Marked for fill on both insert and update, unlike createTime.
     */
    @TableField(value = "update_time" , fill = FieldFill.INSERT_UPDATE)
    @Column(name = "update_time", columnDefinition = "datetime not null comment '更新时间'")
    private LocalDateTime updateTime;

    @TableLogic
    @TableField(value = "deleted" , fill = FieldFill.INSERT)
    @Column(name = "deleted", columnDefinition = "bit not null default 0 comment '是否删除'")
    private Boolean deleted;

    @TableField("process_unit_id")
    @Column(name = "process_unit_id", columnDefinition = "varchar(100) comment '工艺单元'")
    private String processUnitId;


    /**
     * Stored as int, 1 meaning yes and 0 meaning no, not as a boolean.
     */
    @TableField("is_video")
    @Column(name = "is_video", columnDefinition = "int comment '是否弹出视频  1:是 0：否'")
    private Integer isVideo;

    @TableField("videos")
    @Column(name = "videos", columnDefinition = "varchar(255) comment '工艺单元对应的视频'")
    private String videos;

    @TableField("push_content")
    @Column(name = "push_content", columnDefinition = "varchar(512) comment '工艺单元对应的视频'")
    private String pushContent;


    @TableField("product_line_id")
    @Column(name = "product_line_id", columnDefinition = "varchar(100) comment '产线ID'")
    private String productLineId;

    @TableField("mining_area_id")
    @Column(name = "mining_area_id", columnDefinition = "varchar(100) comment '矿区ID'")
    private String miningAreaId;

    @TableField("channel_num")
    @Column(name = "channel_num", columnDefinition = "varchar(100) comment '视频通道ID'")
    private String channelNum;

    @TableField("video_id")
    @Column(name = "video_id", columnDefinition = "varchar(100) comment '视频通道ID'")
    private String videoId;

    @TableField("is_sms")
    @Column(name = "is_sms", columnDefinition = "int comment '是否发送短信'")
    private Integer isSms;

    /**
     * Each channel has its own AI level field, so DingTalk, SMS and message pushes can use
     * different levels.
     */
    @TableField("ding_talk_ai_warning_levels")
    @Column(name = "ding_talk_ai_warning_levels", columnDefinition = "int comment '钉钉推送ai报警等级'")
    private Integer dingTalkAiWarningLevels;

    @TableField("sms_ai_warning_levels")
    @Column(name = "sms_ai_warning_levels", columnDefinition = "int comment '短信推送ai报警等级'")
    private Integer smsAiWarningLevels;

    @TableField("mes_ai_warning_levels")
    @Column(name = "mes_ai_warning_levels", columnDefinition = "int comment '消息推送ai报警等级'")
    private Integer mesAiWarningLevels;

    /**
     * Entries use an s prefix for instruments and d for devices, or the value all for every
     * object.
     */
    @TableField("monitor_objects")
    @Column(name = "monitor_objects", columnDefinition = "text comment '监测对象集合，s前缀为仪表、d前缀为设备、all为所有'")
    private String monitorObjects;

    @TableField("monitor_value_warning_level")
    @Column(name = "monitor_value_warning_level", columnDefinition = "varchar(255) comment '监测数值阈报警等级'")
    private String monitorValueWarningLevel;

    /**
     * A nullable bit, so null is possible besides true and false.
     */
    @TableField("is_notify_schedule_person")
    @Column(name = "is_notify_schedule_person", columnDefinition = "bit comment '是否通知排班人员'")
    private Boolean isNotifySchedulePerson;
}
