/*
 * A title bar that shows a row of tabs, built from the title_array attribute at inflation or
 * rebuilt later through setTabsTitle. Each tab view carries its ViewHolder as its tag, so clicks
 * and setSelectPosition go from view to holder and move the single highlight held in
 * mSelectedItem. holders, the children of mTabsContainer and each holder's mPosition are kept in
 * the same order, so index i means the same tab in all three. Only user clicks notify the
 * OnSelectChangedListener.
 */
package com.cydetec.lease.common.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabsTitleBar extends LinkTitleBar implements View.OnClickListener {
    /**
     * Filled in the same order as the container's children; cleared together with them in
     * setTabsTitle.
     */
    private List<ViewHolder> holders = new ArrayList<>();
    /**
     * Null when no tab is selected, for example when the initial index matches no tab.
     */
    private ViewHolder mSelectedItem;
    private OnSelectChangedListener mOnSelectChangedListener;
    
    private ViewGroup mTabsContainer;

    public TabsTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup itemContainer = findViewById(R.id.item_container);
        // The tabs layout is inflated into LinkTitleBar's item container, and it must be inflated
        // before tabs_container can be found below.
        inflate(context, R.layout.title_bar_tabs_container_layout, itemContainer);

        mTabsContainer = findViewById(R.id.tabs_container);
        
        TypedArray typedArray = null;
        CharSequence[] titleArray;
        int initSelectedIndex;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabsTitleBar);
            titleArray = typedArray.getTextArray(R.styleable.TabsTitleBar_title_array);
            initSelectedIndex = typedArray.getInt(R.styleable.TabsTitleBar_init_selected_index, 0);
        } finally {
            // Recycled in finally so the styled attributes are released even if reading them
            // throws.
            if (typedArray != null) typedArray.recycle();
        }

        // With no title array the bar starts empty until setTabsTitle is called.
        if (titleArray != null && titleArray.length > 0) {
            addTabs(titleArray, initSelectedIndex);
        }
    }

    /**
     * Creates one tab per title and selects the one at initSelectedIndex; with three titles and an
     * index of 5, all three are drawn unselected and mSelectedItem stays null.
     */
    private void addTabs(CharSequence[] titleArray, int initSelectedIndex) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < titleArray.length; i++) {
            View titleItem = inflater.inflate(R.layout.titlebar_tabs_item, mTabsContainer, false);
            ViewHolder holder = new ViewHolder(titleItem, i, titleArray[i]);
            titleItem.setTag(holder);
            titleItem.setOnClickListener(this);
            holders.add(holder);
            if (i == initSelectedIndex) {
                mSelectedItem = holder;
                holder.setItemStatus(true);
            } else {
                holder.setItemStatus(false);
            }
            mTabsContainer.addView(titleItem);
        }
    }

    @Override
    public void onClick(View v) {

        // A return value of 1 from the analytics bridge ends handling here, so the selection does
        // not change.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        ViewHolder holder = (ViewHolder) v.getTag();
        // 点击的是同一个
        if (holder == mSelectedItem) return;

        if (mSelectedItem != null) {
            mSelectedItem.setItemStatus(false);
        }
        mSelectedItem = holder;
        mSelectedItem.setItemStatus(true);
        if (mOnSelectChangedListener != null) {
            mOnSelectChangedListener.onItemSelected(holder.mPosition, v);
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        mOnSelectChangedListener = listener;
    }

    /**
     * Moves the highlight without calling the listener; indexes past the last tab are ignored, and
     * getChildAt returns null for negative ones, so those are ignored too.
     */
    public void setSelectPosition(int position) {
        if (mSelectedItem != null && mSelectedItem.mPosition == position) {
            return;
        }

        if (position >= mTabsContainer.getChildCount()) {
            return;
        } else {
            View v = mTabsContainer.getChildAt(position);
            if (v != null) {
                if (mSelectedItem != null) {
                    mSelectedItem.setItemStatus(false);
                }
                // The tag set in addTabs gives back the holder, so position and holder stay
                // matched only while child order follows insertion order.
                mSelectedItem = (ViewHolder) v.getTag();
                mSelectedItem.setItemStatus(true);
            }
        }
    }

    /**
     * 单独显示 Tab 名称.
     *
     * @param tabs 需要显示的 Tab 名称
     */
    public void setTabsTitle(String[] tabs) {
        setTabsTitle(tabs, 0);
    }

    /**
     * 单独显示 Tab 名称.
     *
     * @param tabs 需要显示的 Tab 名称
     */
    public void setTabsTitle(String[] tabs, int initSelectedIndex) {
        // Views, holders and the selection are reset together so none of them points at a removed
        // tab.
        mTabsContainer.removeAllViews();
        holders.clear();
        mSelectedItem = null;
        addTabs(tabs, initSelectedIndex);
    }

    public List<ViewHolder> getViewHolders() {
        // The unmodifiable wrapper is a live read-only view, so callers see tabs added later but
        // cannot change the list.
        return holders != null ? Collections.unmodifiableList(holders) : Collections.emptyList();
    }

    public interface OnSelectChangedListener {
        /**
         * 当 item 选中状态改变的时候回调
         */
        void onItemSelected(int position, View view);
    }

    /**
     * Wraps one tab view: its title, red dot and underline, plus its index in the bar.
     */
    public static class ViewHolder {
        private View mRoot;
        private TextView mTitle;
        private ImageView mPoint;
        private ImageView mBottomLine;
        private Context context;

        private int mPosition;

        ViewHolder(final View root, int position, CharSequence tabName) {
            context = root.getContext();
            mRoot = root;
            mTitle = root.findViewById(R.id.title);
            mTitle.setText(tabName);
            mBottomLine = root.findViewById(R.id.bottom_line);
            mPoint = root.findViewById(R.id.title_red_point);
            mPosition = position;

            final ViewTreeObserver observer = root.getViewTreeObserver();
            // If the observer is no longer alive, the height stretch is skipped and the tab keeps
            // its inflated height.
            if (!observer.isAlive()) {
                return;
            }

            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 移除 OnPreDrawListener 监听器
                    final ViewTreeObserver observer = root.getViewTreeObserver();
                    if (observer.isAlive()) {
                        // The listener removes itself, so the stretch runs once, on the first
                        // pre-draw.
                        observer.removeOnPreDrawListener(this);
                    }

                    // item 高度撑满外层容器
                    ViewGroup vgParent = (ViewGroup) root.getParent().getParent();
                    ViewGroup.LayoutParams params = root.getLayoutParams();
                    params.height = vgParent.getHeight();
                    root.setLayoutParams(params);
                    vgParent.requestLayout();

                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }

        public void setItemStatus(boolean selected) {
            // Selected tabs use white text; the others use the white_40 colour.
            mTitle.setTextColor(selected ? Color.WHITE : ContextCompat.getColor(context, R.color.white_40));
            // INVISIBLE rather than GONE keeps the underline's space, so switching tabs does not
            // shift the layout.
            mBottomLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        public void showRedPoint() {
            mPoint.setVisibility(View.VISIBLE);
        }

        public void hideRedPoint() {
            // GONE removes the dot's space, unlike the underline.
            mPoint.setVisibility(View.GONE);
        }
    }
}
