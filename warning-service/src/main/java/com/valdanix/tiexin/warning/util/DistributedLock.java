package com.valdanix.tiexin.warning.util;

import java.time.Duration;
import java.util.Collections;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.script.RedisScript;
import org.springframework.stereotype.Component;

/**
 * 基于 Redis 的分布式锁
 * <p>
 * 加锁为 SET key value NX EX seconds；解锁只在 key 的值仍等于加锁时的 value 时删除（Lua 脚本保证原子性），
 * 不会删掉别人持有的锁。静态的 StringRedisTemplate 在 Spring 启动创建本组件时注入。
 */
@Slf4j
@Component
public class DistributedLock {

    /**
     * 值相同才删除，返回删除的 key 数
     */
    private static final RedisScript<Long> RELEASE_SCRIPT = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end",
            Long.class);

    private static StringRedisTemplate redisTemplate;

    public DistributedLock(StringRedisTemplate stringRedisTemplate) {
        DistributedLock.redisTemplate = stringRedisTemplate;
    }

    /**
     * 加锁
     *
     * @param key     锁的 key
     * @param value   持有者标识，解锁时须一致
     * @param seconds 过期秒数
     * @return 是否拿到锁
     */
    public static boolean getLock(String key, String value, long seconds) {
        Boolean locked = redisTemplate.opsForValue().setIfAbsent(key, value, Duration.ofSeconds(seconds));
        return Boolean.TRUE.equals(locked);
    }

    /**
     * 解锁，仅当锁仍由 value 持有时删除
     *
     * @param key   锁的 key
     * @param value 持有者标识
     * @return 是否删除了锁
     */
    public static boolean releaseLock(String key, String value) {
        Long deleted = redisTemplate.execute(RELEASE_SCRIPT, Collections.singletonList(key), value);
        if (deleted == null || deleted == 0L) {
            log.debug("锁[{}]未被[{}]持有，未释放", key, value);
            return false;
        }
        return true;
    }
}
