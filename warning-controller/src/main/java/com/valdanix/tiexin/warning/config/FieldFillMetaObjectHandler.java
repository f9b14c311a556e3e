/*
 * MyBatis-Plus fill hook for audit columns. On insert it sets the create and update times to one
 * shared timestamp and sets the deleted flag to false. On update it refreshes only the update
 * time.
 */
package com.valdanix.tiexin.warning.config;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.stereotype.Component;

/**
 * 插入/更新时自动填充创建时间、更新时间和删除标记
 */
@Component
public class FieldFillMetaObjectHandler implements MetaObjectHandler {

    @Override
    public void insertFill(MetaObject metaObject) {
        // One timestamp is taken for both columns, so a new row's createTime and updateTime are
        // equal.
        LocalDateTime now = LocalDateTime.now();
        // The strict fill only sets a value the entity left null, so an explicit value from the
        // caller is kept.
        this.strictInsertFill(metaObject, "createTime", LocalDateTime.class, now);
        this.strictInsertFill(metaObject, "updateTime", LocalDateTime.class, now);
        this.strictInsertFill(metaObject, "deleted", Boolean.class, Boolean.FALSE);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        // This overwrites updateTime on every update, whatever the entity carried.
        this.setFieldValByName("updateTime", LocalDateTime.now(), metaObject);
    }
}
