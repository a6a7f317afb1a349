/*
 * Builds a bottom bar of buttons from code. It has a left group of buttons with an icon above the
 * text and a right group of text buttons that share the width. Each constructor inflates
 * bottom_btns_layout and finds the two groups, which the add methods then fill. The add overloads
 * funnel into createLeftView or the String form of createRightView. Right-button colours depend on
 * how many buttons are already present, so the order of add calls decides which button gets the
 * main colour.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.DensityUtil;

/**
 * 底部按钮布局
 * 支持添加一个主按钮，多个次按钮
 * <p>
 * 注意有时id也需要被设置
 */
public class BottomBtnsLayout extends FrameLayout {
    /**
     * Left group, which receives buttons and dividers in call order.
     */
    ViewGroup mLeftLayout;
    /**
     * Right group, where each new button is inserted at index 0, so the earliest one added ends up
     * last.
     */
    ViewGroup mRightLayout;

    public BottomBtnsLayout(Context context) {
        super(context);
        initView(context);
    }

    public BottomBtnsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomBtnsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bottom_btns_layout, this, true);
        mLeftLayout = (ViewGroup) findViewById(R.id.ll_left);
        mRightLayout = (ViewGroup) findViewById(R.id.ll_right);
    }

    /**
     * 添加左侧按钮
     */
    public void addLeftBtn(int leftDrawable, int textId, OnClickListener clickListener) {
        // View.NO_ID leaves the button without an id.
        this.addLeftBtn(leftDrawable, textId, View.NO_ID, clickListener);
    }

    /**
     * 添加左侧按钮
     */
    public void addLeftBtn(int leftDrawable, int textId, int id, OnClickListener clickListener) {
        View view = createLeftView(id, leftDrawable, textId);
        view.setOnClickListener(clickListener);
        mLeftLayout.addView(view);
        // A divider follows every left button, including the last one.
        mLeftLayout.addView(createDiv());
    }

    /**
     * 添加右侧按钮
     */
    public void addRightBtn(int textId, OnClickListener clickListener) {
        this.addRightBtn(textId, View.NO_ID, clickListener);
    }

    /**
     * 添加右侧按钮
     */
    public void addRightBtn(String text, OnClickListener clickListener) {
        this.addRightBtn(text, View.NO_ID, clickListener);
    }

    /**
     * 添加右侧按钮
     */
    public void addRightBtn(int textId, int id, OnClickListener clickListener) {
        View view = createRightView(id, textId);
        view.setOnClickListener(clickListener);
        // The view is created before it is added, so createRightView sees only the buttons already
        // present when it picks a colour.
        mRightLayout.addView(view, 0);
    }

    /**
     * 添加右侧按钮
     */
    public void addRightBtn(String text, int id, OnClickListener clickListener) {
        // -1 for both resource ids means the background is chosen by position and the text colour
        // is left unchanged.
        View view = createRightView(id, text, -1, -1);
        view.setOnClickListener(clickListener);
        mRightLayout.addView(view, 0);
    }

    /**
     * 添加右侧按钮
     */
    public void addRightBtn(int textId, int id, int backgroundId, int textColorId,
                            OnClickListener clickListener) {
        View view = createRightView(id, textId, backgroundId, textColorId);
        view.setOnClickListener(clickListener);
        mRightLayout.addView(view, 0);
    }

    public void removeAllBtn() {
        // Dividers are removed too, and the next right button again counts as the first and gets
        // the main colour.
        mLeftLayout.removeAllViews();
        mRightLayout.removeAllViews();
    }

    /**
     * 同一布局中的分割线
     */
    private View createDiv() {
        View mLine = new View(getContext());
        mLine.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 0.5f),
                LayoutParams.MATCH_PARENT));
        mLine.setBackgroundColor(getResources().getColor(R.color.main_divider));
        return mLine;
    }

    private View createLeftView(int id, int leftDrawable, int textId) {
        TextView mLeftView = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.bottom_view_left, this, false);
        Drawable drawable = getResources().getDrawable(leftDrawable);
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // first. The drawable is placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mLeftView.setCompoundDrawables(null, drawable, null, null);
        mLeftView.setText(textId);
        mLeftView.setId(id);
        return mLeftView;
    }

    private View createRightView(int id, int textId) {
        return createRightView(id, textId, -1, -1);
    }

    private View createRightView(int id, int textId, int backgroundId, int textColorId) {
        return createRightView(id, getContext().getResources().getText(textId).toString(),
                backgroundId, textColorId);
    }

    private View createRightView(int id, String text, int backgroundId, int textColorId) {
        TextView mRightView = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.bottom_view_right, this, false);
        // Copies only width and height from the inflated params and gives each right button weight
        // 1, so they take equal shares of the right group.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(mRightView.getLayoutParams());
        layoutParams.weight = 1;
        mRightView.setLayoutParams(layoutParams);
        mRightView.setText(text);
        mRightView.setId(id);
        // Only a positive resource id sets a background. Otherwise the first right button added
        // gets main_color and every later one gets sub_color.
        if (backgroundId > 0) {
            mRightView.setBackgroundResource(backgroundId);
        } else {
            if (mRightLayout.getChildCount() == 0) {
                mRightView.setBackgroundColor(getResources().getColor(R.color.main_color));
            } else {
                mRightView.setBackgroundColor(getResources().getColor(R.color.sub_color));
            }
        }
        // Zero and above are taken as a colour resource, while -1 keeps the layout's text colour.
        if (textColorId >= 0) {
            mRightView.setTextColor(getResources().getColor(textColorId));
        }
        return mRightView;
    }
}
