// Stand-in for the zeus UI library's tab strip: lays the adapter's tabs out in a row, with the
// indicator under the selected one.
package com.zeus.ui.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zeus.ui.indicator.adapter.ZeusCommonIndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZeusCommonNavigator extends FrameLayout {
    private final LinearLayout mTabContainer;
    private final List<IZeusTab> mTabs = new ArrayList<>();
    private ZeusCommonIndicatorAdapter mAdapter;
    private IZeusTabIndicator mIndicator;
    private int mSelected;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public ZeusCommonNavigator(Context context) {
        super(context);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ZeusCommonIndicatorAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public ZeusCommonIndicatorAdapter getAdapter() {
        return mAdapter;
    }

    private void rebuild() {
        mTabContainer.removeAllViews();
        mTabs.clear();
        if (mIndicator instanceof View) {
            removeView((View) mIndicator);
        }
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IZeusTab tab = mAdapter.getTab(i);
            mTabs.add(tab);
            if (tab instanceof View) {
                mTabContainer.addView((View) tab, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter.getIndicator();
        if (mIndicator instanceof View) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mSelected >= count) {
            mSelected = 0;
        }
        onPageSelected(mSelected);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public void onPageSelected(int position) {
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        mSelected = position;
        int count = mTabs.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                mTabs.get(i).onSelected(i, count);
            } else {
                mTabs.get(i).onDeselected(i, count);
            }
        }
        post(this::moveIndicator);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTabs.size();
        if (position < 0 || position + 1 >= count || positionOffset <= 0f) {
            return;
        }
        mTabs.get(position).onLeave(position, positionOffset, count, true);
        mTabs.get(position + 1).onEnter(position + 1, positionOffset, count, true);
    }

    public void onPageScrollStateChanged(int state) {
    }

    private void moveIndicator() {
        if (mIndicator == null || mSelected >= mTabs.size() || !(mTabs.get(mSelected) instanceof View)) {
            return;
        }
        View tab = (View) mTabs.get(mSelected);
        int left = tab.getLeft();
        int right = tab.getRight();
        if (tab instanceof IZeusTabContentRect) {
            IZeusTabContentRect rect = (IZeusTabContentRect) tab;
            if (rect.getContentRight() > rect.getContentLeft()) {
                left = tab.getLeft() + rect.getContentLeft();
                right = tab.getLeft() + rect.getContentRight();
            }
        }
        mIndicator.onPositionChanged(left, right);
    }
}
