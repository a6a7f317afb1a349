/*
 * Parses numbers from strings after trimming whitespace, mapping null or unparseable text to zero,
 * and prints doubles without trailing zeros.
 */
package com.cydetec.lease.common.util;

import java.math.BigDecimal;

/**
 * 字符串与数字的转换，转不了时给 0。
 */
public class TypeConvertUtils {

    public static int strConvertInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // Out-of-range text such as "3000000000" and decimals such as "4.2" throw
            // NumberFormatException here and become 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long strConvertLong(String str) {
        if (str == null) {
            return 0L;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static double strConvertDouble(String str) {
        if (str == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * 数字转文字，去掉末尾多余的 0：5.0 为 "5"，5.50 为 "5.5"。
     */
    public static String numberToString(double number) {
        // valueOf goes through Double.toString, so 0.1 prints "0.1". 100.0 strips to 1E+2, and
        // toPlainString turns that back into "100".
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }
}
