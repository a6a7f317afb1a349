/*
 * Serializable house tag with a public name, description, int type and four color strings, and no
 * logic.
 */
package com.cydetec.lease.common.model.house;

import java.io.Serializable;

/**
 * 房源标签：名称、说明、配色和类型。
 */
public class CustomerTag implements Serializable {
    public String name;
    public String desc;
    public int type;
    public String color;
    public String textColor;
    public String borderColor;
    public String backgroundColor;
}
