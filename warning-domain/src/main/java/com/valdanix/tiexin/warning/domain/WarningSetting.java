/*
 * Holds one instrument's alarm configuration as a single row of serv_warning_setting, mapped
 * twice: MyBatis-Plus annotations drive its queries and JPA annotations describe the same table
 * and column definitions. It is keyed by instrument code and stores two alarm levels. Each level
 * has lower and upper condition codes with thresholds, a duration and a cockpit popover flag.
 * Lombok generates the accessors, builder and constructors. Every level field is updated with
 * FieldStrategy.IGNORED, so a MyBatis-Plus update by id writes nulls too: saving an object whose
 * oneMinThreshold is null sets that column to NULL.
 */
package com.valdanix.tiexin.warning.domain;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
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
 * <p>
 * 报警设置
 * </p>
 *
 */
@TableName("serv_warning_setting")
@Table
@Entity(name = "serv_warning_setting")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WarningSetting implements Serializable {

    /**
     * Kept fixed at 1 so instances serialized earlier still deserialize. Changing it makes Java
     * reject those older streams with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The same field is the key for both mappers. With IdType.AUTO, MyBatis-Plus leaves the value
     * to the database's auto-increment and reads it back after insert, so a new setting should be
     * built with id left null.
     */
    @Id
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * 仪表编码
     */
    @TableField("instrument_code")
    @Column(name = "instrument_code", columnDefinition = "varchar(100) comment '仪表编码'")
    private String instrumentCode;

    /*
    ***********************        报警设置           ****************************
    */

    /**
     * I级报警最小判断条件 1：小于 2：小于等于
     */
    @TableField(value = "one_min_condition", updateStrategy = FieldStrategy.IGNORED)
    @Column(name = "one_min_condition", columnDefinition = "int comment 'I级报警最小判断条件 1：小于 2：小于等于'")
    private Integer oneMinCondition;
    /**
     * I级最小阈值
     */
    @TableField(value = "one_min_threshold", updateStrategy = FieldStrategy.IGNORED)
    @Column(name = "one_min_threshold", columnDefinition = "decimal(22,3) comment 'I级最小阈值'")
    private Double oneMinThreshold;
    /**
     * I级报警最大判断条件 3：大于 4：大于等于
     */
    @TableField(value = "one_max_condition", updateStrategy = FieldStrategy.IGNORED)
    @Column(name = "one_max_condition", columnDefinition = "int comment 'I级报警最大判断条件 3：大于 4：大于等于'")
    private Integer oneMaxCondition;
    /**
     * I级最大阈值
     */
    @TableField(value = "one_max_threshold", updateStrategy = FieldStrategy.IGNORED)
    @Column(name = "one_max_threshold", columnDefinition = "decimal(22,3) comment 'I级最大阈值'")
    private Double oneMaxThreshold;

    /**
     * II级报警最小判断条件 1：小于 2：小于等于
     */
    @TableField(value = "two_min_condition", updateStrategy = FieldStrategy.IGNORED)
    @Column(name = "two_min_condition", columnDefinition = "int comment 'II级报警最小判断条件 1：小于 2：小于等于'")
    private Integer twoMinCondition;
    /**
     * II级最小阈值
     */
    @TableField(value = "two_min_threshold", updateStrategy = FieldStrategy.IGNORED)
    @Column(name = "two_min_threshold", columnDefinition = "decimal(22,3) comment 'II级最小阈值'")
    private Double twoMinThreshold;
    /**
     * II级报警最大判断条件 3：大于 4：大于等于
     */
    @TableField(value = "two_max_condition", updateStrategy = FieldStrategy.IGNORED)
    @Column(name = "two_max_condition", columnDefinition = "int comment 'II级报警最大判断条件 3：大于 4：大于等于'")
    private Integer twoMaxCondition;
    /**
     * II级最大阈值
     */
    @TableField(value = "two_max_threshold", updateStrategy = FieldStrategy.IGNORED)
    @Column(name = "two_max_threshold", columnDefinition = "decimal(22,3) comment 'II级最大阈值'")
    private Double twoMaxThreshold;

    /**
     * I级持续时长（min）
     */
    @TableField(value = "one_max_duration", updateStrategy = FieldStrategy.IGNORED)
    @Column(name = "one_max_duration", columnDefinition = "decimal(22,3) comment 'I级持续时长（min）'")
    private Double oneMaxDuration;
    /**
     * I级驾驶舱弹窗是否打开
     */
    @TableField(value = "one_cockpit_popover", updateStrategy = FieldStrategy.IGNORED)
    @Column(name = "one_cockpit_popover", columnDefinition = "bit comment 'I级驾驶舱弹窗是否打开'")
    private Boolean oneCockpitPopover;

    /**
     * II级持续时长（min）
     */
    @TableField(value = "two_max_duration", updateStrategy = FieldStrategy.IGNORED)
    @Column(name = "two_max_duration", columnDefinition = "decimal(22,3) comment 'II级持续时长（min）'")
    private Double twoMaxDuration;
    /**
     * II级驾驶舱弹窗是否打开
     */
    @TableField(value = "two_cockpit_popover", updateStrategy = FieldStrategy.IGNORED)
    @Column(name = "two_cockpit_popover", columnDefinition = "bit comment 'II级驾驶舱弹窗是否打开'")
    private Boolean twoCockpitPopover;

    /**
     * Filled only on insert by MyBatis-Plus field filling, which needs a registered fill handler.
     * Because the column is not null, an insert without that handler and without a value set by
     * the caller fails in the database.
     */
    @TableField(value = "create_time", fill = FieldFill.INSERT)
    @Column(name = "create_time", columnDefinition = "datetime not null comment '创建时间'")
    private LocalDateTime createTime;

    /**
     * Unlike createTime, this is filled on both insert and update, so each MyBatis-Plus save
     * refreshes it. It has the same not-null requirement on the column.
     */
    @TableField(value = "update_time", fill = FieldFill.INSERT_UPDATE)
    @Column(name = "update_time", columnDefinition = "datetime not null comment '更新时间'")
    private LocalDateTime updateTime;

    /**
     * Marked as the logical-delete flag, so MyBatis-Plus deletes become an update of this column
     * and its generated selects skip flagged rows. Removed settings therefore stay in the table,
     * and the column default of 0 covers inserts that leave it null.
     */
    @Column(name = "deleted", columnDefinition = "bit not null default 0 comment '是否删除'")
    @TableField(value = "deleted", fill = FieldFill.INSERT)
    @TableLogic
    private Boolean deleted;

}
