/*
 * Shared title bar that inflates title_bar into itself and sets up a left or back view, a title, a
 * right view and a sub-right view from XML attributes. The constructor reads every attribute and
 * recycles the TypedArray, then bindView looks up the children, and only after that are the values
 * applied, so bindView must run before any child is touched. It also moves its content below the
 * status bar and, from Lollipop on, recolors the status and navigation bars of the hosting
 * Activity's window. Setters and getters let callers change text, icons, visibility and click
 * listeners later.
 */
package com.cydetec.lease.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.activity.ActivityStatusInterface;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标题栏共用控件.<br/>
 * 左边可设置为返回键,右边可设置文字和图标.
 *
 */
public class LinkTitleBar extends FrameLayout {
    public TextView mLeftView;
    public TextView mTitle;
    public TextView mRightView;
    public ViewGroup mRightRootView;
    public TextView mSubRightView;
    public ViewGroup mSubRightRootView;
    public LinkTitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.title_bar, this);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LinkTitleBar);
        // Every attribute except right_text is read as a resource id with 0 meaning unset;
        // right_text is read as a string, so it may hold literal text.
        boolean showBack = mTypedArray.getBoolean(R.styleable.LinkTitleBar_show_back, false);
        int mLeftImg = mTypedArray.getResourceId(R.styleable.LinkTitleBar_left_img, 0);
        int mLeftText = mTypedArray.getResourceId(R.styleable.LinkTitleBar_left_text, 0);
        int mTitleText = mTypedArray.getResourceId(R.styleable.LinkTitleBar_title_res, 0);
        String mRight = mTypedArray.getString(R.styleable.LinkTitleBar_right_text);
        int mRightImg = mTypedArray.getResourceId(R.styleable.LinkTitleBar_right_img, 0);
        int mSubRight = mTypedArray.getResourceId(R.styleable.LinkTitleBar_sub_right_text, 0);
        int mSubRightImg = mTypedArray.getResourceId(R.styleable.LinkTitleBar_sub_right_img, 0);
        mTypedArray.recycle();

        bindView();

        // With show_back, the left view gets the back icon and left_img is ignored; left_text is
        // still applied when given.
        if (showBack) { // 显示返回键
            mLeftView.setVisibility(VISIBLE);
            if (mLeftText != 0) {
                mLeftView.setText(mLeftText);
            }
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_normal, 0, 0, 0);

            // The back handler is only installed for an Activity context; setOnLeftClickListener
            // replaces it.
            if (context instanceof Activity) {
                mLeftView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A return value of 1 from the analytics bridge ends the click here.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Back presses are ignored while the hosting activity reports itself
                        // stopped.
                        if (context instanceof ActivityStatusInterface && ((ActivityStatusInterface) context).isStopped()) {
                            return;
                        }
                        // Any exception from onBackPressed is caught and printed, so a failed back
                        // press does not propagate out of the click.
                        try {
                            ((Activity) context).onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // Without show_back, the left view keeps the visibility from the layout; only its icon
            // and text are set.
            if (mLeftImg != 0) {
                mLeftView.setCompoundDrawablesWithIntrinsicBounds(mLeftImg, 0, 0, 0);
            }
            if (mLeftText != 0) {
                mLeftView.setText(mLeftText);
            }
        }
        if (mTitleText != 0) {
            mTitle.setText(mTitleText);
            mTitle.setVisibility(VISIBLE);
        } else {
            mTitle.setVisibility(GONE);
        }
        // The right view is hidden only when it has neither text nor icon; if either one is given,
        // it is shown.
        if (TextUtils.isEmpty(mRight) && mRightImg == 0) {
            mRightView.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(mRight)) {
                mRightView.setText(mRight);
            }
            if (mRightImg != 0) {
                mRightView.setCompoundDrawablesWithIntrinsicBounds(mRightImg, 0, 0, 0);
            }
            mRightView.setVisibility(VISIBLE);
        }
        // Sub-right becomes visible through either its text or its icon and otherwise keeps its
        // layout visibility.
        if (mSubRight != 0) {
            mSubRightView.setVisibility(VISIBLE);
            mSubRightView.setText(mSubRight);
        }
        if (mSubRightImg != 0) {
            mSubRightView.setVisibility(VISIBLE);
            mSubRightView.setCompoundDrawablesWithIntrinsicBounds(mSubRightImg, 0, 0, 0);
        }

        // In the layout editor, 20 dp is added to the top padding instead of the status bar
        // height.
        if (isInEditMode()) {
            setPadding(getPaddingLeft(), getPaddingTop() + DensityUtil.dip2px(context, 20f), getPaddingRight(), getPaddingBottom());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 支持4.4及以上, 顶部留出状态栏高度
            setPadding(getPaddingLeft(), getPaddingTop() + UIUtils.getStatusBarHeight(), getPaddingRight(), getPaddingBottom());

            // The cast requires an Activity context on these versions. The translucent flags are
            // cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because setStatusBarColor and
            // setNavigationBarColor only take effect under that combination. LAYOUT_FULLSCREEN
            // lets content draw under the status bar, which the top padding above makes room for.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int color = getResources().getColor(R.color.color_2e313c);
                Window window = ((Activity) context).getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
                window.setNavigationBarColor(color);
            }
        }
    }

    /**
     * Looks up the children inflated from title_bar; each cast assumes the id refers to a TextView
     * or ViewGroup as declared.
     */
    private void bindView() {
        mLeftView = (TextView) findViewById(R.id.left);
        mTitle = (TextView) findViewById(R.id.title);
        mRightView = (TextView) findViewById(R.id.right);
        mRightRootView = (ViewGroup) findViewById(R.id.right_root);
        mSubRightView = (TextView) findViewById(R.id.sub_right);
        mSubRightRootView = (ViewGroup) findViewById(R.id.sub_right_root);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }

    public void setOnSubRightClickListener(OnClickListener listener) {
        mSubRightView.setOnClickListener(listener);
    }

    /**
     * Trimming is only used to decide emptiness: empty or whitespace-only titles hide the view,
     * while any other title is shown untrimmed.
     */
    public void setTitleText(String title) {
        if (StringUtil.isEmpty(StringUtil.trim(title))) {
            mTitle.setVisibility(GONE);
        } else {
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(title);
        }
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public ViewGroup getRightRootView() {
        return mRightRootView;
    }

    public ViewGroup getSubRightRootView() {
        return mSubRightRootView;
    }

    /**
     * A sourceId of 0 removes the icon. Unlike setRightView, this leaves the visibility unchanged.
     */
    public void setLeftView(int sourceId, String leftText) {
        mLeftView.setText(leftText);
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(sourceId, 0, 0, 0);
    }

    public void setRightView(int sourceId, String rightText) {
        mRightView.setText(rightText);
        mRightView.setCompoundDrawablesWithIntrinsicBounds(sourceId, 0, 0, 0);
        mRightView.setVisibility(VISIBLE);
    }

    /**
     * Forces the view visible even when both text and icon are empty.
     */
    public void setSubRightView(int sourceId, String rightText) {
        mSubRightView.setText(rightText);
        mSubRightView.setCompoundDrawablesWithIntrinsicBounds(sourceId, 0, 0, 0);
        mSubRightView.setVisibility(VISIBLE);
    }

    /**
     * The value goes straight to setVisibility, so it should be VISIBLE, INVISIBLE or GONE.
     */
    public void setRightViewVisible(@VisibleType int visibleSate){
        mRightView.setVisibility(visibleSate);
    }
    /**
     * Source-retained annotation for setRightViewVisible's parameter; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface VisibleType{

    }

    public TextView getmRightView() {
        return mRightView;
    }
}
