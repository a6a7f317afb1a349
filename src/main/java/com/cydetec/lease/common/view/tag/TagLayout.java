/*
 * Lays tags out in a single horizontal row and keeps only those that fit the layout's width. The
 * tag list lives in mTagColorViews; setTagViews and addView update it and trigger a refresh, which
 * waits for the first layout pass if the width is still 0. refreshView rebuilds the children from
 * the list, adding tags in order until the next one would overflow, so every later tag is left out
 * even if it is narrower.
 */
package com.cydetec.lease.common.view.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.model.TagItemVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据宽度自动调整的TagLayout, 超出一行的Tag不显示
 */

public class TagLayout extends LinearLayout {
    private static final String ELLIPSIS = "...";
    private static final String ELLIPSIS_COLOR = "CCCCCC";
    private Context mContext;
    private List<TagColorView> mTagColorViews;
    private int mTagMargin;

    public TagLayout(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
        init(context, null, 0);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        init(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
        init(context, attrs, defStyle);

    }

    /**
     * The margin comes from R.dimen.margin_5 unless the tag_margin attribute overrides it. The
     * constructors skip this in edit mode, which leaves the list and context null.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        mTagColorViews = new ArrayList<>();
        mTagMargin = LibConfig.getResources().getDimensionPixelSize(R.dimen.margin_5);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
        mTagMargin = mTypedArray.getDimensionPixelSize(R.styleable.TagLayout_tag_margin, mTagMargin);
        mTypedArray.recycle();
    }

    /**
     * Takes pixels; it does not refresh, so the new margin applies on the next refresh.
     */
    public void setTagMargin(int margin) {
        mTagMargin = margin;
    }

    /**
     * 设置整个TagList
     *
     * @param TagColorViews 一系列Tag
     */
    public void setTagViews(List<TagColorView> TagColorViews) {
        // Keeps the caller's list object itself, so later addView calls add to that same list.
        mTagColorViews = TagColorViews;
        refreshViewWithWidthCheck();
    }

    /**
     * 新增一个Tag 动态添加Tag的界面需要用到
     *
     * @param child
     */
    @Override
    public void addView(View child) {
        // Only this one-argument overload is overridden. The child must be a TagColorView, or the
        // cast throws ClassCastException. Every other addView overload goes straight to
        // LinearLayout without entering the list.
        mTagColorViews.add((TagColorView) child);
        refreshViewWithWidthCheck();
    }

    @Override
    public void removeAllViews() {
        mTagColorViews.clear();
        super.removeAllViews();
    }


    private void refreshViewWithWidthCheck() {
        // Each call made before layout registers its own one-shot listener, and each of those
        // listeners refreshes once.
        if (getWidth() == 0) {
            // 宽度未知时等布局完成后再刷新
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    refreshView();
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            refreshView();
        }

    }

    private void refreshView() {
        // super is called so the child views are cleared while mTagColorViews, which the
        // overridden removeAllViews would empty, is kept.
        super.removeAllViews();
        int currentWidth = 0;
        final int layoutWidth = getWidth();
        // 依次加入View到TagLayout内并设置Margin, 放不下时停止
        for (TagColorView tag : mTagColorViews) {
            // UNSPECIFIED mode ignores the size part, so each tag reports its natural width.
            tag.measure(MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.UNSPECIFIED));
            int tagWidth = tag.getMeasuredWidth();
            int currentMaxWidth = currentWidth + tagWidth;
            // Example: width 300, margin 10, tags of 100, 120 and 90. 100 fits and the running
            // width becomes 110; 110+120=230 fits and it becomes 240; 240+90=330 exceeds 300, so
            // the loop stops. Only the tag's own width is tested; the margin after it is added
            // once the tag is placed.
            if (currentMaxWidth > layoutWidth) {
                break;
            }
            super.addView(tag);
            addMargin(tag);
            currentWidth = currentMaxWidth + mTagMargin;
        }
    }

    /**
     * Builds a "..." tag with ELLIPSIS_COLOR as its text color through the TagItemVo path of
     * TagColorView.
     */
    private TagColorView newEllipsisTag() {
        TagItemVo tagItemVo = new TagItemVo();
        tagItemVo.name = ELLIPSIS;
        tagItemVo.color = ELLIPSIS_COLOR;
        return new TagColorView(mContext, tagItemVo);
    }

    /**
     * The params are built from plain ViewGroup.LayoutParams, so only width and height carry over.
     * Any right margin set by TagColorView.build() is replaced by mTagMargin, which matches the
     * spacing the width check in refreshView assumes.
     */
    private View addMargin(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getLayoutParams());
        params.setMargins(0, 0, mTagMargin, 0);
        view.setLayoutParams(params);
        return view;
    }

}
