package com.valdanix.tiexin.warning.util;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis 工具
 */
@Slf4j
@Component
public class RedisUtil {

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    /**
     * 写入缓存（不过期）
     *
     * @param key   键
     * @param value 值
     * @return 写入成功为 true，Redis 出错为 false
     */
    public boolean set(String key, String value) {
        try {
            stringRedisTemplate.opsForValue().set(key, value);
            return true;
        } catch (Exception e) {
            log.error("写入缓存[{}]失败", key, e);
            return false;
        }
    }
}
