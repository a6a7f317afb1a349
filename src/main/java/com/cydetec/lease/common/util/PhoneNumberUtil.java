/*
 * Checks text for digit runs that look like phone numbers, masks 11-digit numbers and splits them
 * 3-4-4. Inputs of any other length pass through unchanged.
 */
package com.cydetec.lease.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号工具：判断文字里有没有号码、遮住中间四位、按 3-4-4 分段。
 */
public class PhoneNumberUtil {

    /**
     * 连续 7 位以上的数字（可夹空格或横线）即算作电话号码
     */
    private static final Pattern PHONE = Pattern.compile("\\d(?:[\\s-]?\\d){6,}");

    public static boolean hasPhoneNum(String text) {
        // find searches anywhere in the text, so "call 138-1234-5678 now" matches. A run of six
        // digits such as "123456" does not, because the pattern needs one digit plus at least six
        // more.
        return !TextUtils.isEmpty(text) && PHONE.matcher(text).find();
    }

    /**
     * 11 位手机号遮住中间四位：138****5678；其他长度原样返回
     */
    public static String hidePhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 11 位手机号按 3-4-4 分段：138 1234 5678；为空时给 ""，其他长度原样返回
     */
    public static String formatPhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
