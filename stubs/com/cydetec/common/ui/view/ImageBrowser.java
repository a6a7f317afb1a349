// Stand-in for the common UI library's image browser (com.cydetec.common.ui.view.ImageBrowser): a
// ViewPager over the given adapter with an optional "index/count" label at the bottom.
package com.cydetec.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ImageBrowser extends RelativeLayout {
    private final ViewPager mPager;
    private final TextView mIndicator;
    private int mSize;
    private ViewPager.OnPageChangeListener mListener;

    public ImageBrowser(Context context) {
        this(context, null);
    }

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(context);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setGravity(Gravity.CENTER);
        mIndicator.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        addView(mIndicator, params);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (mListener != null) mListener.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                if (mListener != null) mListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) mListener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setPagerAdapter(PagerAdapter adapter, int size, boolean showIndicator) {
        mSize = size;
        mPager.setAdapter(adapter);
        mIndicator.setVisibility(showIndicator && size > 0 ? VISIBLE : GONE);
        updateIndicator(mPager.getCurrentItem());
    }

    public void setPagerIndex(int index) {
        if (index >= 0 && index < mSize) {
            mPager.setCurrentItem(index, false);
            updateIndicator(index);
        }
    }

    public int getPagerIndex() {
        return mPager.getCurrentItem();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void updateIndicator(int position) {
        mIndicator.setText((position + 1) + "/" + mSize);
    }
}
