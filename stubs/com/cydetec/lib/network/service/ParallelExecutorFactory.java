package com.cydetec.lib.network.service;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the network library's shared executor: the pool that runs OkHttp's calls.
 */
public class ParallelExecutorFactory {
    public static final ThreadPoolExecutor parallelExecutor = new ThreadPoolExecutor(
            4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "lease-net");
                t.setDaemon(true);
                return t;
            });

    /** True while a request is queued or running (the runner waits for the app to settle). */
    public static boolean isBusy() {
        return parallelExecutor.getActiveCount() > 0 || !parallelExecutor.getQueue().isEmpty();
    }
}
