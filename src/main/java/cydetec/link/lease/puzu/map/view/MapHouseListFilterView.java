/*
 * Builds all of its children in code. Child 0 is a white tab row 44dp high, and child 1 is a
 * translucent dark container that holds every panel; an optional content view follows them.
 * setFilterMenuView rebuilds tabs and panels from scratch, while switchMenu and closeMenu change
 * which panel shows and record the open tab in mCurrentTab. setTabText relabels the open tab after
 * a choice.
 */
package cydetec.link.lease.puzu.map.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图房源列表的筛选栏：一排筛选标题，点击标题在下方展开对应的筛选面板，再点或选完后收起。
 * 标题与面板按下标一一对应
 */
public class MapHouseListFilterView extends LinearLayout {
    private static final int COLOR_NORMAL = 0xFF222222;
    private static final int COLOR_SELECTED = 0xFF3072F6;

    private final LinearLayout mTabLayout;
    private final FrameLayout mContainerView;
    private final List<TextView> mTabs = new ArrayList<>();
    private final List<View> mPopupViews = new ArrayList<>();
    /**
     * -1 means no tab is open; isShowing and the one-argument setTabText both depend on this
     * value.
     */
    private int mCurrentTab = -1;

    public MapHouseListFilterView(Context context) {
        this(context, null);
    }

    public MapHouseListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(HORIZONTAL);
        mTabLayout.setBackgroundColor(Color.WHITE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mContainerView = new FrameLayout(context);
        mContainerView.setBackgroundColor(0x88000000);
        mContainerView.setVisibility(GONE);
        // Taps that reach the dimmed container close the menu.
        mContainerView.setOnClickListener(v -> closeMenu());
        addView(mContainerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置筛选标题和对应的面板；contentView 不为空时放在面板下面
     */
    public void setFilterMenuView(List<String> headers, List<View> popupViews, View contentView) {
        // Clearing first removes the old tabs, panels and any earlier content view, so this method
        // can be called again.
        removeFilterViews();
        for (int i = 0; i < headers.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(headers.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(COLOR_NORMAL);
            // index is captured for each tab, so each click opens its own panel.
            tab.setOnClickListener(v -> switchMenu(index));
            mTabLayout.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
            // Headers beyond the end of popupViews still get a tab but no panel. Tabs and panels
            // share an index only while the two lists line up.
            if (i < popupViews.size()) {
                View popup = popupViews.get(i);
                popup.setVisibility(GONE);
                // A view can have only one parent, so a panel still attached elsewhere is detached
                // before it goes into the container.
                if (popup.getParent() instanceof ViewGroup) {
                    ((ViewGroup) popup.getParent()).removeView(popup);
                }
                mContainerView.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mPopupViews.add(popup);
            }
        }
        if (contentView != null) {
            // The content view becomes child 2, below the container; removeFilterViews later drops
            // every child from index 2 on.
            addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 点击标题：展开它的面板，已展开时收起
     */
    public void switchMenu(int index) {
        // Clicking the open tab again closes its panel.
        if (index == mCurrentTab) {
            closeMenu();
            return;
        }
        for (int i = 0; i < mPopupViews.size(); i++) {
            mPopupViews.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        mCurrentTab = index;
        // Example with 3 panels: index 3 hides every panel and the container, yet 3 still becomes
        // the current tab.
        mContainerView.setVisibility(index < mPopupViews.size() ? VISIBLE : GONE);
    }

    public boolean isShowing() {
        return mCurrentTab != -1;
    }

    public void closeMenu() {
        for (View popup : mPopupViews) {
            popup.setVisibility(GONE);
        }
        mContainerView.setVisibility(GONE);
        mCurrentTab = -1;
    }

    /**
     * 设置当前展开的标题的文字；selectedState 不为空表示有选中项，标题高亮
     */
    public void setTabText(String text, String selectedState) {
        setTabText(mCurrentTab, text, selectedState);
    }

    public void setTabText(int index, String text, String selectedState) {
        // Indexes out of range are ignored, including -1 when no tab is open.
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        TextView tab = mTabs.get(index);
        tab.setText(text);
        // Only whether selectedState is empty is used; its content is never read.
        tab.setTextColor(TextUtils.isEmpty(selectedState) ? COLOR_NORMAL : COLOR_SELECTED);
    }

    /**
     * 移除所有标题和面板
     */
    public void removeFilterViews() {
        closeMenu();
        mTabLayout.removeAllViews();
        mContainerView.removeAllViews();
        mTabs.clear();
        mPopupViews.clear();
        // Children 0 and 1 are the tab row and container made in the constructor and are kept;
        // everything after them is removed.
        while (getChildCount() > 2) {
            removeViewAt(2);
        }
    }

    public FrameLayout getContainerView() {
        return mContainerView;
    }
}
