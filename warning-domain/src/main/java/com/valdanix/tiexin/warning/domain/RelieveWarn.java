/*
 * Maps the serv_relieve_warn table for both MyBatis-Plus and JPA. Each row keeps the latest relief
 * time and a relief count for one code and alarm source. createTime, updateTime and deleted are
 * MyBatis-Plus auto-fill fields, so callers leave them null. deleted is the logical-delete flag
 * that MyBatis-Plus queries filter on automatically.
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
 * @description 报警解除时间记录：每个编码与报警来源一行，保存最近一次解除时间
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName(value = "serv_relieve_warn")
@Table
@Entity(name = "serv_relieve_warn")
public class RelieveWarn implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 数据库自增主键，插入前为空
     */
    @TableId(value = "ID", type = IdType.AUTO)
    @Id
    private Long id;

    @TableField("code")
    @Column(name = "code", columnDefinition = "varchar(100) comment '设备/仪表编码'")
    private String code;

    /**
     * Uses the same source codes as warning records; together with code it picks the row to
     * update.
     */
    @TableField("source")
    @Column(name = "source", columnDefinition = "int comment '报警来源 1:设备报警 2:监测数值报警 3:离线报警 4:区块链报警 5:AI报警 6:设备安康报警 7:运行负荷率报警 8:设备维养报警'")
    private Integer source;

    @TableField("relieve_time")
    @Column(name = "relieve_time", columnDefinition = "datetime comment '最近一次解除时间'")
    private LocalDateTime relieveTime;

    @TableField("times")
    @Column(name = "times", columnDefinition = "int comment '解除次数'")
    private Integer times;

    /**
     * Filled only on insert; the not null column definition makes an insert without the fill fail.
     */
    @TableField(value = "create_time", fill = FieldFill.INSERT)
    @Column(name = "create_time", columnDefinition = "datetime not null comment '创建时间'")
    private LocalDateTime createTime;

    /**
     * Refilled on every insert and update, so it tracks the latest relief write.
     */
    @TableField(value = "update_time", fill = FieldFill.INSERT_UPDATE)
    @Column(name = "update_time", columnDefinition = "datetime not null comment '更新时间'")
    private LocalDateTime updateTime;

    /**
     * 逻辑删除标志
     */
    @TableLogic
    @TableField(value = "deleted", fill = FieldFill.INSERT)
    @Column(name = "deleted", columnDefinition = "bit not null default 0 comment '是否删除'")
    private Boolean deleted;
}
