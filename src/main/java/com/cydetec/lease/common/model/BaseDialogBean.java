/*
 * Serializable id/name pair with public fields; the no-argument constructor leaves both null.
 */
package com.cydetec.lease.common.model;

import java.io.Serializable;

/**
 * 对话框列表里的一项：id 和显示的名称。
 */
public class BaseDialogBean implements Serializable {
    public String id;
    public String name;

    public BaseDialogBean() {
    }

    public BaseDialogBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
