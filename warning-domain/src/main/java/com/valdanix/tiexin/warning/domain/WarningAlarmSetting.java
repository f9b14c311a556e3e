/*
 * Maps one row of the serv_warning_alarm_setting table: for a mining area and alarm source, it
 * holds on/off switches for sound-and-light, popup and image alarms, plus the AI alarm levels each
 * channel applies to. Every field carries both MyBatis-Plus and JPA annotations, whose column
 * definitions describe the table schema, so a column change must be made in both. With @TableLogic
 * on deleted, MyBatis-Plus deletes become updates of that flag and its queries skip flagged rows.
 * The create, update and deleted fill rules only mark the columns; the values come from a
 * registered meta-object handler, not from this class.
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

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_warning_alarm_setting")
@Entity(name = "serv_warning_alarm_setting")
@Table
public class WarningAlarmSetting implements Serializable {

    /**
     * Fixed so that instances serialized before a compatible field change can still be read,
     * rather than relying on a version the JVM computes from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO, MyBatis-Plus leaves the id out of the insert, lets the database
     * auto-increment assign it, and writes the generated key back into this field.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    @Id
    private Long id;

    /**
     * 矿区id
     */
    @TableField("mining_area_id")
    @Column(name = "mining_area_id", columnDefinition = "varchar(100) comment '矿区ID'")
    private String miningAreaId;

    /**
     * 报警来源
     */
    @TableField("source")
    @Column(name = "source", columnDefinition = "int comment '报警来源'")
    private Integer source;

    /**
     * 声光电报警是否开启
     */
    @TableField("sound_light_open")
    @Column(name = "sound_light_open", columnDefinition = "bit comment '声光电报警是否开启'")
    private Boolean soundLightOpen;

    /**
     * 弹窗报警是否开启
     */
    @TableField("cockpit_popover_open")
    @Column(name = "cockpit_popover_open", columnDefinition = "bit comment '弹窗报警是否开启'")
    private Boolean cockpitPopoverOpen;

    /**
     * I 级是否弹窗
     */
    @TableField("one_cockpit_popover")
    @Column(name = "one_cockpit_popover", columnDefinition = "bit comment 'I级是否弹窗'")
    private Boolean oneCockpitPopover;

    /**
     * II级是否弹窗
     */
    @TableField("two_cockpit_popover")
    @Column(name = "two_cockpit_popover", columnDefinition = "bit comment 'II级是否弹窗'")
    private Boolean twoCockpitPopover;

    /**
     * 声光电报警对应的ai报警等级
     */
    @TableField("sound_light_ai_warning_levels")
    @Column(name = "sound_light_ai_warning_levels", columnDefinition = "int comment 'II级是否弹窗'")
    private Integer soundLightAiWarningLevels;


    /**
     * 弹窗报警对应的ai报警等级
     */
    @TableField("cockpit_popover_ai_warning_levels")
    @Column(name = "cockpit_popover_ai_warning_levels", columnDefinition = "int comment '驾驶舱弹窗对应的ai报警等级'")
    private Integer cockpitPopoverAiWarningLevels;

    /**
     * 图片报警是否开启
     */
    @TableField("image_open")
    @Column(name = "image_open", columnDefinition = "bit comment '图片报警是否开启'")
    private Boolean imageOpen;

    /**
     * 图片报警对应的ai报警等级
     */
    @TableField("image_ai_warning_levels")
    @Column(name = "image_ai_warning_levels", columnDefinition = "int comment '图片报警对应的ai报警等级'")
    private Integer imageWarningAiLevels;

    /**
     * 创建时间
     */
    @TableField(value = "create_time", fill = FieldFill.INSERT)
    @Column(name = "create_time", columnDefinition = "datetime not null  comment '创建时间'")
    private LocalDateTime createTime;

    /**
     * 更新时间
     */
    @TableField(value = "update_time", fill = FieldFill.INSERT_UPDATE)
    @Column(name = "update_time", columnDefinition = "datetime not null  comment '更新时间'")
    private LocalDateTime updateTime;

    /**
     * 是否删除
     */
    @TableField(value = "deleted", fill = FieldFill.INSERT)
    @TableLogic
    @Column(name = "deleted", columnDefinition = "bit not null default 0 comment '是否删除'")
    private Boolean deleted;
}
