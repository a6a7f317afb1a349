/*
 * Combines a ViewPager and a row of PointView dots into one view. setPagerAdapter creates one dot
 * per image, attaches the adapter and registers this view as the pager's page listener, so each
 * page change updates the stored index and the selected dot. In cycle mode, pager positions are
 * offset by size * 10000 and reduced modulo size, so every page maps back to an image however far
 * the user swipes. An outside listener set with setOnPageChangeListener receives every callback.
 * Calling setPagerIndex before setPagerAdapter only stores the start index, which setPagerAdapter
 * then applies.
 */
package com.cydetec.lease.common.view.image;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.view.PointView;

public class ImageBrowser extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private ViewGroup viewGroup;
    private PointView[] points;
    private int size;
    private int index;
    /**
     * Cycling is on by default; change it before setPagerAdapter, since that is where the starting
     * pager position is chosen.
     */
    private boolean isCycle = true;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public ImageBrowser(Context context) {
        super(context);
        init();
    }

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_image_browser, this);
        pager = (ViewPager) findViewById(R.id.pager);
        viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setIsCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setPagerIndex(int index) {
        this.index = index;
        if (size > 1) {
            if (isCycle) {
                // For example, size 3 and index 1 give item 30001, and 30001 % 3 is 1. With one
                // image or none, the pager is not moved.
                pager.setCurrentItem(size * 10000 + index);
            } else {
                pager.setCurrentItem(index);
            }
        }
    }

    public int getPagerIndex() {
        return index;
    }

    public void setPagerAdapter(PagerAdapter adapter, int size) {
        this.size = size;
        // size is stored even when the adapter is null or size is not positive, but then the dots
        // and the adapter are left unchanged.
        if (adapter != null && size > 0) {
            viewGroup.removeAllViews();

            points = new PointView[size];
            for (int i = 0; i < size; i++) {
                points[i] = new PointView(getContext());
                if (i == index) {
                    points[i].setSelected(true);
                } else {
                    points[i].setSelected(false);
                }
                viewGroup.addView(points[i]);
            }
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(this);

            if (size > 1) {
                if (isCycle) {
                    pager.setCurrentItem(size * 10000 + index);
                } else {
                    pager.setCurrentItem(index);
                }
            }
        }
    }

    public void setPointsVisible(boolean visible) {
        // INVISIBLE keeps the space of the dot row in the layout.
        viewGroup.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // 余数即为image的下标
        index = position % size;
        // The outside listener gets the reduced image index here, while onPageScrolled passes it
        // the raw pager position.
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(index);
        }
        // 对PointView选中的index进行标记
        for (int i = 0; i < size; i++) {
            if (i == index) {
                points[i].setSelected(true);
            } else {
                points[i].setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }


}
