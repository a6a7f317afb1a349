package com.cydetec.lease.common.base.activity;

/**
 * 用于判断Activity是否可用的接口
 */
public interface ActivityStatusInterface {

    /**
     * @return 当前Activity是否已被销毁
     */
    boolean isDestroyed();
    
    /**
     * @return 当前Activity是否已停止
     */
    boolean isStopped();
}
