/*
 * Shows one of two tip styles and tracks whether the shown text has a filter part. Each show call
 * first cancels any pending hide. A new auto-hide tip therefore restarts its timer, and an earlier
 * timer never hides a left-aligned tip. isShowFilter is true only while the view is visible and
 * the last auto-hide call had filter text.
 */
package cydetec.link.lease.puzu.map.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 地图顶部的提示条：自动隐藏的居中提示（可带一段彩色的筛选提示，点击后由页面处理），
 * 或一直显示的靠左提示。标题栏隐藏时提示条随之上移
 */
public class TipTextView extends AppCompatTextView {
    /**
     * Milliseconds before mHideRunnable hides an auto-hide tip.
     */
    private static final long AUTO_HIDE_DELAY = 3000;
    /** 标题栏的高度（dp），标题栏显示时提示条下移这么多 */
    private static final int TITLE_BAR_HEIGHT_DP = 44;

    private boolean mIsShowFilter;
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the earlier post.
     */
    private final Runnable mHideRunnable = () -> setVisibility(View.GONE);

    public TipTextView(Context context) {
        super(context);
    }

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showAutoHideTips(String tip) {
        // Empty filter text and colour 0 mean no coloured part is added.
        showAutoHideTips(tip, "", 0);
    }

    /**
     * 显示 tip，其后接 filterText（用 colorRes 着色），几秒后自动隐藏；tip 为空时直接隐藏
     */
    public void showAutoHideTips(String tip, String filterText, int colorRes) {
        removeCallbacks(mHideRunnable);
        if (TextUtils.isEmpty(tip)) {
            mIsShowFilter = false;
            setVisibility(View.GONE);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(tip);
        mIsShowFilter = !TextUtils.isEmpty(filterText);
        if (mIsShowFilter) {
            // The span starts where tip ends, so only the appended filter text is coloured;
            // colorRes 0 leaves it in the default colour.
            int start = text.length();
            text.append(filterText);
            if (colorRes != 0) {
                text.setSpan(new ForegroundColorSpan(getResources().getColor(colorRes)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setGravity(Gravity.CENTER);
        setText(text);
        setVisibility(View.VISIBLE);
        postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
    }

    /**
     * 靠左显示的提示，不自动隐藏；text 为空时隐藏
     */
    public void showTipsOnLeft(String text) {
        removeCallbacks(mHideRunnable);
        mIsShowFilter = false;
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 当前显示的是否是带筛选提示的内容
     */
    public boolean isShowFilter() {
        return mIsShowFilter && getVisibility() == View.VISIBLE;
    }

    public void setIsTitleBarGone(boolean isTitleBarGone) {
        // Converts dp to pixels with the display density. Example: at density 3 the tip moves down
        // 132px while the title bar shows.
        setTranslationY(isTitleBarGone ? 0 : TITLE_BAR_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }
}
