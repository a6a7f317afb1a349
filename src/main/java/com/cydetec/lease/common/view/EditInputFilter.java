/*
 * Checks the text as it would look after each edit and rejects the whole edit if it breaks the
 * rules; an edit that empties the field is always allowed.
 */
package com.cydetec.lease.common.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 数字输入过滤：只接受数字和小数点，小数位不超过 digits 位（0 时不允许小数点），数值不超过 maxValue。
 */
public class EditInputFilter implements InputFilter {

    private final double maxValue;
    private final int digits;

    public EditInputFilter(double maxValue, int digits) {
        this.maxValue = maxValue;
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // Builds the would-be text. With digits 2, typing "4" at the end of "12.3" gives "12.34",
        // which is accepted; a further "5" would give "12.345" and be refused.
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (!(c >= '0' && c <= '9') && c != '.') {
                // Returning the replaced slice of dest keeps the old text, which rejects the edit;
                // null accepts it unchanged.
                return dest.subSequence(dstart, dend);
            }
        }
        int dot = result.indexOf('.');
        if (dot >= 0) {
            // A leading dot such as ".5", a second dot, or too many decimals is refused. A
            // trailing dot such as "5." passes and parses as 5.0.
            if (digits <= 0 || dot == 0 || result.indexOf('.', dot + 1) >= 0
                    || result.length() - dot - 1 > digits) {
                return dest.subSequence(dstart, dend);
            }
        }
        try {
            if (Double.parseDouble(result) > maxValue) {
                return dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
