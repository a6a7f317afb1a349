/*
 * Serializable holder for a mark's name, display text and selection flag.
 */
package com.cydetec.lease.common.model.login;

import java.io.Serializable;

public class MarkInfo implements Serializable {

    public String name;

    /**
     * 只在本页面内使用
     */
    public boolean selfMarkStatus;

    public String text;
}
