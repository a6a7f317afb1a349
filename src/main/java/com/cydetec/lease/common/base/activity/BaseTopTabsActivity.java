/*
 * Base activity that keeps a tab title bar and a view pager in step. onCreate inflates the
 * subclass layout, finds both views, installs the subclass adapter and registers itself as
 * listener on each. A tab click then moves the pager, and a page change moves the tab selection.
 */
package com.cydetec.lease.common.base.activity;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.view.titlebar.TabsTitleBar;

/**
 * 带有TabTitleBar, 一个ViewPager, 并且各个ViewPager与TabItem具有紧密关系的Activity, <br/>
 * 如 TabItem 被点击时，ViewPager会相应的翻页； ViewPager 翻页时，TabTItem会相应的显示选中状态.
 *
 */
public abstract class BaseTopTabsActivity extends PluginBaseActivity
        implements TabsTitleBar.OnSelectChangedListener, ViewPager.OnPageChangeListener {

    protected TabsTitleBar mTitlebar;
    protected ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subclass layout must contain a TabsTitleBar with id title_bar and a ViewPager with
        // id viewpager, or the casts and calls below fail.
        setContentView(getLayoutResId());

        mTitlebar = (TabsTitleBar) findViewById(R.id.title_bar);
        mTitlebar.setOnSelectChangedListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(getViewPagerAdapter());
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onItemSelected(int position, View titleItem) {
        // Moving the pager selects the tab again through onPageSelected. If the tab bar then calls
        // back here, the pager is already at that position, so nothing happens and the cycle
        // stops.
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        mTitlebar.setSelectPosition(position);
    }

    /**
     * @return 此Activity需要的View布局
     */
    public abstract int getLayoutResId();

    /**
     * 子类需要实现的方法，设置ViewPagerAdapter
     * @return 设置的ViewPagerAdapter
     */
    public abstract PagerAdapter getViewPagerAdapter();
}
