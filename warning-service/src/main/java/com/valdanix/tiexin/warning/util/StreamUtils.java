/*
 * Null-tolerant collection helpers: each one treats a null source as empty and returns a new
 * mutable list or HashMap instead of throwing. map keeps the source order, toMap keeps the first
 * value for each key, putToMap keeps the last, and anyMatch stops at the first hit.
 */
package com.valdanix.tiexin.warning.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 集合流式处理工具，源集合为 null 时按空集合处理
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * 逐个转换，保持源集合的迭代顺序
     */
    public static <T, R> List<R> map(Collection<T> source, Function<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        for (T item : source) {
            result.add(mapper.apply(item));
        }
        return result;
    }

    /**
     * 转为 Map，key 重复时保留先出现的；值可以为 null
     */
    public static <T, K, V> Map<K, V> toMap(Collection<T> source, Function<? super T, ? extends K> keyMapper,
                                            Function<? super T, ? extends V> valueMapper) {
        // The result is a HashMap, so the source order is not kept.
        Map<K, V> result = new HashMap<>(16);
        if (source == null) {
            return result;
        }
        for (T item : source) {
            K key = keyMapper.apply(item);
            // containsKey is used instead of get, so a key first mapped to null still blocks later
            // duplicates, e.g. [(a,null),(a,1)] gives {a=null}. valueMapper is never called for
            // duplicates.
            if (!result.containsKey(key)) {
                result.put(key, valueMapper.apply(item));
            }
        }
        return result;
    }

    /**
     * 逐个放入 Map，key 重复时后出现的覆盖先出现的；值可以为 null
     */
    public static <T, K, V> Map<K, V> putToMap(Collection<T> source, Function<? super T, ? extends K> keyMapper,
                                               Function<? super T, ? extends V> valueMapper) {
        Map<K, V> result = new HashMap<>(16);
        if (source == null) {
            return result;
        }
        for (T item : source) {
            // A plain put, so [(a,1),(a,2)] gives {a=2}.
            result.put(keyMapper.apply(item), valueMapper.apply(item));
        }
        return result;
    }

    /**
     * 是否有元素满足条件，空集合为 false
     */
    public static <T> boolean anyMatch(Collection<T> source, Predicate<? super T> predicate) {
        // A null or empty source gives false without calling the predicate.
        return source != null && source.stream().anyMatch(predicate);
    }
}
