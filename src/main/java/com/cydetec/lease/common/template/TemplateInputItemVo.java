/*
 * Serializable form item description with public string fields and an optional nested Limit
 * holding bounds, a required flag and a digit count; nothing here checks value against limit.
 */
package com.cydetec.lease.common.template;

import java.io.Serializable;

/**
 * 模板表单的一项：名称、键、类型、值、显示值、单位和限制。
 */
public class TemplateInputItemVo implements Serializable {
    public String name;
    public String key;
    public String type;
    public String value;
    public String displayValue;
    public String unit;
    public Limit limit;

    public static class Limit implements Serializable {
        public boolean required;
        public double max;
        public double min;
        public int digit;
    }
}
