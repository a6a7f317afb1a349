/*
 * Hands out one CacheManager per data class. Each is created on first request under
 * cacheDir/lease_cache/<class name> and kept in a static map for the life of the process.
 */
package com.cydetec.lease.common.proload;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 租赁模块的预加载缓存入口：每种数据类型一个 CacheManager，整个进程共用。
 */
public class LeaseCache {

    private static final String DIR_NAME = "lease_cache";

    /**
     * Read and written only inside the class-locked getCacheManager.
     */
    private static final Map<Class<?>, CacheManager<?>> MANAGERS = new HashMap<>();

    private LeaseCache() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> CacheManager<T> getCacheManager(Context context, Class<T> clazz) {
        CacheManager<T> manager = (CacheManager<T>) MANAGERS.get(clazz);
        if (manager == null) {
            // Using the application context makes the directory independent of which Activity
            // asks; the full class name keeps each type's files apart.
            File dir = new File(new File(context.getApplicationContext().getCacheDir(), DIR_NAME), clazz.getName());
            manager = new CacheManager<>(dir, clazz);
            MANAGERS.put(clazz, manager);
        }
        return manager;
    }
}
