/*
 * Keeps string values and lists of dictionary entries in two static concurrent maps keyed by
 * string: update and get work on one map, updateList and getList on the other, and every call logs
 * its key. Because the maps are static, all instances share the same data, and nothing survives a
 * restart.
 */
package com.valdanix.tiexin.warning.service.impl;

import com.google.common.collect.Maps;
import com.valdanix.tiexin.warning.dto.DictDataDTO;
import com.valdanix.tiexin.warning.service.EhcacheDemoService;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * EhcacheDemo 服务层实现类
 */
@Slf4j
@Component
public class EhcacheDemoServiceImpl implements EhcacheDemoService {


    //模拟数据库数据
    private static final Map<String,String> DB1 = Maps.newConcurrentMap();
    //模拟数据库列表数据
    private static final Map<String,List<DictDataDTO>> DB2 = Maps.newConcurrentMap();



    /**
     * 模拟数据库，更新数据
     *
     * @param key
     * @param value
     */
    @Override
    public void update(String key, String value) {
        log.info("EhcacheDemoService：更新数据，key={},value={}",key,value);
        // The Guava factory returns a ConcurrentHashMap, so a null key or null value throws
        // NullPointerException. A null value therefore cannot be used to clear an entry.
        DB1.put(key,value);
    }

    /**
     * 模拟数据库，查询数据
     *
     * @param key
     */
    @Override
    public String get(String key) {
        log.info("EhcacheDemoService：查询数据，key={}",key);
        // Returns null for a key that was never stored.
        return DB1.get(key);
    }

    /**
     * 模拟数据库，更新数据
     *
     * @param key
     * @param value
     */
    @Override
    public void updateList(String key, List<DictDataDTO> value) {
        log.info("EhcacheDemoService：更新数据，key={},value={}",key,value);
        // Stores the caller's list reference itself, so later changes to that list show up in
        // getList.
        DB2.put(key,value);
    }

    /**
     * 模拟数据库，查询数据
     *
     * @param key
     */
    @Override
    public List<DictDataDTO> getList(String key) {
        log.info("EhcacheDemoService：查询数据，key={}",key);
        // Returns null when no list was stored under the key.
        return DB2.get(key);
    }
}
