/*
 * Builds a SpannableStringBuilder in which every occurrence of a key gets a foreground colour
 * taken from a resource. fillColor must run before getResult; until it has run, or when it returns
 * null, getResult gives null. getColorText wraps both steps and falls back to the plain text.
 */
package cydetec.link.lease.puzu.map.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 给一段文字中出现的关键字着色
 */
public class StringColorFomatUtil {
    private final Context mContext;
    private final String mText;
    private final String mKey;
    private final int mColorId;
    private SpannableStringBuilder mResult;

    /**
     * @param text    全部文字
     * @param key     要着色的关键字，每处出现都着色
     * @param colorId 颜色资源 id
     */
    public StringColorFomatUtil(Context context, String text, String key, int colorId) {
        mContext = context;
        mText = text;
        mKey = key;
        mColorId = colorId;
    }

    /**
     * 着色；文字或关键字为空、或文字中没有关键字时返回 null
     */
    public StringColorFomatUtil fillColor() {
        // The contains check comes first, so a text without the key returns null rather than an
        // uncoloured builder.
        if (mContext == null || TextUtils.isEmpty(mText) || TextUtils.isEmpty(mKey) || !mText.contains(mKey)) {
            return null;
        }
        int color = mContext.getResources().getColor(mColorId);
        mResult = new SpannableStringBuilder(mText);
        int start = mText.indexOf(mKey);
        while (start >= 0) {
            mResult.setSpan(new ForegroundColorSpan(color), start, start + mKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the match, so matches never overlap. For
            // example, key "aa" in "aaa" colours only the first two characters.
            start = mText.indexOf(mKey, start + mKey.length());
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        return mResult;
    }

    /**
     * 着色后的文字；没有可着色的关键字时是原文字
     */
    public static SpannableStringBuilder getColorText(Context context, String text, String key, int colorId) {
        StringColorFomatUtil util = new StringColorFomatUtil(context, text, key, colorId).fillColor();
        // A null text becomes an empty builder, so this method never returns null.
        return util != null ? util.getResult() : new SpannableStringBuilder(text == null ? "" : text);
    }
}
