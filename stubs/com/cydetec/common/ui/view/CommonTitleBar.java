// Stand-in for the common UI library's title bar (com.cydetec.common.ui.view.CommonTitleBar): a dark
// bar with a back text on the left, a centred title and text actions on the right.
package com.cydetec.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CommonTitleBar extends FrameLayout {

    /** A right-hand text action. */
    public static class TextAction {
        final String text;
        final int color;

        public TextAction(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final LinearLayout mActionLayout;
    private final Map<TextAction, View> mActionViews = new HashMap<>();
    private final int mHeight;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeight = dp(48);
        setBackgroundColor(Color.rgb(51, 51, 51));
        setMinimumHeight(mHeight);
        int padding = dp(12);
        mLeftView = new TextView(context);
        mLeftView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftView.setPadding(padding, 0, padding, 0);
        mLeftView.setTextSize(15);
        mLeftView.setTextColor(Color.WHITE);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, mHeight, Gravity.START | Gravity.BOTTOM));
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(17);
        mTitleView.setTextColor(Color.WHITE);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, mHeight, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        mActionLayout = new LinearLayout(context);
        addView(mActionLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, mHeight, Gravity.END | Gravity.BOTTOM));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLeftText(int resId) {
        mLeftView.setText(resId);
    }

    public void setLeftTextColor(int color) {
        mLeftView.setTextColor(color);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setMainTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    /** Size in pixels. */
    public void setMainTitleSize(float size) {
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void addAction(TextAction action) {
        TextView view = new TextView(getContext());
        view.setText(action.text);
        view.setTextColor(action.color);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        mActionLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mHeight));
        mActionViews.put(action, view);
    }

    public View getViewByAction(TextAction action) {
        return mActionViews.get(action);
    }

    /** Immersive: the bar reaches under the status bar and keeps its content below it. */
    public void setImmersive(boolean immersive) {
        int statusBar = 0;
        if (immersive) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBar = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        setPadding(0, statusBar, 0, 0);
    }
}
