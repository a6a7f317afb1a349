/*
 * Arranges children left to right, or right to left, in rows, starting a new row when the next
 * child would pass the available width, and drops rows beyond a maximum. onMeasure computes the
 * rows into mRows along with the layout's size. onLayout then places children using only those
 * rows, so the two must run in that order over the same child list. Children in dropped rows get
 * empty bounds.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.lease.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子 View 横向排列，放不下时换行。
 * 属性：flChildSpacing（同行子 View 间距）、flRowSpacing（行间距）、flMaxRows（最多行数）、
 * flFlow（false 时不换行）、flRtl（从右往左排）、flChildSpacingForLastRow（末行间距）。
 */
public class FlowLayout extends ViewGroup {

    private int mChildSpacing;
    private int mChildSpacingForLastRow;
    private int mRowSpacing;
    /**
     * Integer.MAX_VALUE means no row limit.
     */
    private int mMaxRows = Integer.MAX_VALUE;
    private boolean mFlow = true;
    private boolean mRtl;

    /** 每行的子 View 下标 [start, end) 及行高，onMeasure 算出，onLayout 使用 */
    private final List<int[]> mRows = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyleAttr, 0);
            try {
                mChildSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_flChildSpacing, 0);
                // Falls back to the child spacing just read, so the last row matches the other
                // rows unless set separately.
                mChildSpacingForLastRow = a.getDimensionPixelSize(
                        R.styleable.FlowLayout_flChildSpacingForLastRow, mChildSpacing);
                mRowSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_flRowSpacing, 0);
                mMaxRows = a.getInt(R.styleable.FlowLayout_flMaxRows, Integer.MAX_VALUE);
                mFlow = a.getBoolean(R.styleable.FlowLayout_flFlow, true);
                mRtl = a.getBoolean(R.styleable.FlowLayout_flRtl, false);
            } finally {
                a.recycle();
            }
        } else {
            mChildSpacingForLastRow = mChildSpacing;
        }
    }

    public void setChildSpacing(int childSpacing) {
        mChildSpacing = childSpacing;
        // Also overrides any separate last-row spacing from XML.
        mChildSpacingForLastRow = childSpacing;
        requestLayout();
    }

    public void setRowSpacing(int rowSpacing) {
        mRowSpacing = rowSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With no width limit (UNSPECIFIED) or with flFlow false, the limit is effectively
        // infinite and every child stays in one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED || !mFlow
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        mRows.clear();
        int rowStart = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        int maxRowWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full parent spec with no width used, so its size
            // does not depend on its place in a row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first child of a row adds no spacing. Wrapping always uses mChildSpacing, even
            // for the last row, whose own spacing applies only at layout.
            int needed = rowWidth == 0 ? w : rowWidth + mChildSpacing + w;
            // rowWidth > 0 means a child wider than the line gets a row of its own instead of
            // leaving an empty row. Example: limit 300, spacing 10, widths 120, 120, 100 give 120,
            // then 250, then 360 > 300, so 100 starts row two.
            if (rowWidth > 0 && needed > maxLineWidth) {
                mRows.add(new int[]{rowStart, i, rowHeight});
                maxRowWidth = Math.max(maxRowWidth, rowWidth);
                rowStart = i;
                rowWidth = w;
                rowHeight = h;
            } else {
                rowWidth = needed;
                rowHeight = Math.max(rowHeight, h);
            }
        }
        // Closes the last open row with end count, so trailing GONE children fall inside it and
        // are skipped at layout.
        if (rowWidth > 0) {
            mRows.add(new int[]{rowStart, count, rowHeight});
            maxRowWidth = Math.max(maxRowWidth, rowWidth);
        }
        // Removes rows past flMaxRows from the end. maxRowWidth was taken before this, so removed
        // rows still count toward the measured width.
        while (mRows.size() > mMaxRows) {
            mRows.remove(mRows.size() - 1);
        }

        int totalHeight = 0;
        for (int r = 0; r < mRows.size(); r++) {
            totalHeight += mRows.get(r)[2];
            if (r > 0) {
                // Spacing goes only between rows: rows 40 and 50 high with spacing 8 total 98
                // before padding.
                totalHeight += mRowSpacing;
            }
        }
        // EXACTLY uses the given width; otherwise the widest row plus padding is used, capped by
        // AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : maxRowWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int count = getChildCount();
        boolean[] shown = new boolean[count];
        for (int row = 0; row < mRows.size(); row++) {
            int[] info = mRows.get(row);
            // Only the last kept row uses the last-row spacing, so after trimming this is the last
            // visible row.
            int spacing = row == mRows.size() - 1 ? mChildSpacingForLastRow : mChildSpacing;
            // In RTL mode x starts at the right edge inside the padding and moves leftwards.
            int x = mRtl ? getMeasuredWidth() - getPaddingRight() : getPaddingLeft();
            for (int i = info[0]; i < info[1]; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                shown[i] = true;
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                // Children are top-aligned in their row; shorter children are not centered.
                int ct = top + lp.topMargin;
                if (mRtl) {
                    int right = x - lp.rightMargin;
                    child.layout(right - cw, ct, right, ct + ch);
                    x -= cw + lp.leftMargin + lp.rightMargin + spacing;
                } else {
                    int left = x + lp.leftMargin;
                    child.layout(left, ct, left + cw, ct + ch);
                    x += cw + lp.leftMargin + lp.rightMargin + spacing;
                }
            }
            // Row height from onMeasure already includes vertical margins.
            top += info[2] + mRowSpacing;
        }
        // 超出 flMaxRows 的子 View 不显示
        for (int i = 0; i < count; i++) {
            if (!shown[i]) {
                // These children are still VISIBLE, so empty bounds at the origin are what keep
                // them from drawing.
                getChildAt(i).layout(0, 0, 0, 0);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast every child's params to MarginLayoutParams, so only that
        // type is accepted; the generate methods below convert anything else.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
