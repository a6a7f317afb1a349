/*
 * Serializable pair of strings with public fields; both are null after the no-argument
 * constructor.
 */
package com.cydetec.lease.common.model;

import java.io.Serializable;

/**
 * 一对值，如价格的数字和单位。
 */
public class KeyVal implements Serializable {
    public String key;
    public String val;

    public KeyVal() {
    }

    public KeyVal(String key, String val) {
        this.key = key;
        this.val = val;
    }
}
