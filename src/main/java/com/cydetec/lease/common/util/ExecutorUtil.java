/*
 * Eagerly created singleton whose only method builds a new scheduled pool on every call; pools are
 * not kept or shared here.
 */
package com.cydetec.lease.common.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 线程池的创建入口
 */
public class ExecutorUtil {
    private static final ExecutorUtil INSTANCE = new ExecutorUtil();

    private ExecutorUtil() {
    }

    public static ExecutorUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 定时任务线程池，用完由调用方 shutdown
     */
    public ScheduledThreadPoolExecutor newScheduledThreadPool(int corePoolSize) {
        // A negative corePoolSize makes the constructor throw IllegalArgumentException.
        return new ScheduledThreadPoolExecutor(corePoolSize);
    }
}
