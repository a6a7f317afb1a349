/*
 * Checks a min/max pair typed into a filter, showing a toast that names the filter title when the
 * pair is incomplete or reversed.
 */
package cydetec.link.lease.puzu.map.util;

import android.text.TextUtils;

import com.cydetec.base.util.LogUtil;
import com.cydetec.base.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.UIUtils;

import cydetec.link.lease.R;

/**
 * 筛选条件input类型Option。
 */

public class FilterOptionHelper {
    /**
     * Returns true when the input is invalid and a toast was shown; both fields empty means no
     * range was given and passes.
     */
    public static boolean isInvalidCustomInputs(String title, String minValue, String maxValue) {
        if (TextUtils.isEmpty(minValue) && TextUtils.isEmpty(maxValue)) {
            return false;
        }

        if (TextUtils.isEmpty(minValue)) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.input_min_value_prompt, title));
            return true;
        }
        if (TextUtils.isEmpty(maxValue)) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.input_max_value_prompt, title));
            return true;
        }

        try {
            // Equal values pass; min "3000" with max "2000" fails.
            if (Long.valueOf(maxValue) < Long.valueOf(minValue)) {
                ToastUtilWrapper.toast(UIUtils.getString(R.string.input_value_wrong_prompt, title));
                return true;
            }

        } catch (Exception e) {
            // Text that Long.valueOf cannot parse is only logged, and the method still returns
            // false.
            LogUtil.e(String.format("NumberFormatException min: %s, max: %s",
                    minValue, maxValue));
        }
        return false;
    }
}
