/*
 * Serializable phone entry with public fields; type is a plain int, so values other than 1 and 2
 * are not rejected here.
 */
package com.cydetec.lease.common.model;

import java.io.Serializable;

/**
 * 一个联系电话：type 1 为手机，2 为座机。
 */
public class PhoneInfoVo implements Serializable {
    public int type;
    public String phone;

    public PhoneInfoVo() {
    }

    public PhoneInfoVo(int type, String phone) {
        this.type = type;
        this.phone = phone;
    }
}
