/*
 * Builds a horizontal row of text tabs inside the container from the white_tab_host layout and
 * keeps track of one selected index. A click on a tab marks it, clears the old mark and notifies
 * the listener, while setItemSelected changes the marks without notifying anyone.
 * setupWithViewPager links both directions: page changes call setItemSelected and tab clicks call
 * setCurrentItem. Because setItemSelected never calls the listener, the two never call each other
 * in a loop. An index of -1 means no tab is selected, and removeTab and removeAllTabs keep the
 * index on the same tab or reset it.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.StringRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.ExceptionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * @描述 自定义白色背景的Tab
 */
public class WhiteTabHost extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "WhiteTabHost";
    /**
     * Index of the selected child in mTabsContainer, or -1 when no tab is selected.
     */
    private int mSelectedIndex = -1;
    private LinearLayout mTabsContainer;
    private OnItemSelectedListener mSelectedListener;
    LayoutInflater mLayoutInflater;
    private int mMarginBetweenItems;
    private int mTextSize;

    public WhiteTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WhiteTabHost);
        // The spacing defaults to 200 px when the attribute is absent. A text size of 0 means each
        // tab keeps the size from its item layout.
        mMarginBetweenItems = typedArray.getDimensionPixelSize(R.styleable.WhiteTabHost_margin_between, 200);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.WhiteTabHost_text_size, 0);
        typedArray.recycle();
        // Inflation must come before findViewById, because tabs_container comes from this layout.
        inflate(context, R.layout.white_tab_host, this);
        mTabsContainer = findViewById(R.id.tabs_container);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void addTab(@StringRes int text) {
        String textStr = getResources().getString(text);
        addTab(textStr);
    }

    public void addTab(String text) {
        View v = mLayoutInflater.inflate(R.layout.white_tab_item, mTabsContainer, false);
        v.setOnClickListener(this);
        if(mTextSize > 0){
            ((TextView) v.findViewById(R.id.text)).setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
        }
        ((TextView) v.findViewById(R.id.text)).setText(text);
        // Only tabs after the first get the left margin, so the gap sits between tabs. A margin
        // changed later through setMarginBetween applies only to tabs added after the change.
        if (mTabsContainer.getChildCount() > 0) {
            ((MarginLayoutParams) v.getLayoutParams()).leftMargin = mMarginBetweenItems;
        }
        mTabsContainer.addView(v);
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        mSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge ends the click with no change.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // The tab's position is its current child index, so it stays correct after removals shift
        // the children.
        int position = mTabsContainer.indexOfChild(v);

        // A click on the tab that is already selected does nothing and does not notify again.
        if (position != mSelectedIndex) {
            // 选中状态
            setItemState(v, true);
            v.setSelected(true);

            if (mSelectedIndex >= 0) {
                // 取消选中状态
                View child = mTabsContainer.getChildAt(mSelectedIndex);
                setItemState(child, false);
            }

            mSelectedIndex = position;

            // Only clicks reach the listener; setItemSelected never does.
            if (mSelectedListener != null) {
                mSelectedListener.onItemSelected(position);
            }
        }
    }

    public void setItemSelected(int position) {
        if (mSelectedIndex == position) {
            return;
        }

        // getChildAt returns null for an index outside the children. That case is reported through
        // ExceptionUtil and leaves the selection as it was.
        View selectedView = mTabsContainer.getChildAt(position);

        if (selectedView == null) {
            ExceptionUtil.handException(TAG, "position:" + position + "is not exist, total count is " + mTabsContainer.getChildCount());
            return;
        }

        if (mSelectedIndex >= 0) {
            setItemState(mTabsContainer.getChildAt(mSelectedIndex), false);
        }

        setItemState(selectedView, true);
        mSelectedIndex = position;
    }

    // 移除选项卡
    public void removeTab(int position) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            ExceptionUtil.handException(TAG, "removeTab with a invalid position " + position);
            return;
        }

        // 移除选中的
        if (mSelectedIndex == position) {
            // Removing the selected tab leaves no tab selected.
            mSelectedIndex = -1;
        } else if (mSelectedIndex > position) {
            // Tabs after the removed one move down by one, so the index follows the same tab: with
            // tab 3 selected, removing tab 1 makes the index 2.
            mSelectedIndex--;
        }

        mTabsContainer.removeViewAt(position);
    }

    // 移除全部选项卡
    public void removeAllTabs() {
        mSelectedIndex = -1;
        mTabsContainer.removeAllViews();
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        // Rebuilding from the adapter drops any earlier tabs. Each page title is turned into a
        // String label, so every page needs a non-null title.
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(adapter.getPageTitle(i).toString());
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                setItemSelected(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        setItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                viewPager.setCurrentItem(i);
            }
        });

        // Marks the pager's current page without notifying, so setCurrentItem is not called back.
        // The step is skipped when there are no tabs.
        if (mTabsContainer != null && mTabsContainer.getChildCount() > 0 && mSelectedIndex != viewPager.getCurrentItem()) {
            setItemSelected(viewPager.getCurrentItem());
        }
    }

    private static void setItemState(View itemView, boolean selected) {
        // The text's selected state drives its look, and the indicator shows only under the
        // selected tab. INVISIBLE keeps the indicator's space so the tabs do not shift.
        itemView.findViewById(R.id.text).setSelected(selected);
        itemView.findViewById(R.id.indicator).setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    // item之间的距离
    public void setMarginBetween(int marginBetween) {
        this.mMarginBetweenItems = marginBetween;
    }

    /**
     * Receives the index of a tab chosen by a click.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
