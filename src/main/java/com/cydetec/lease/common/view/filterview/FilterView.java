/*
 * Lays out a horizontal row of filter titles, one per item registered with addFilterItem, and
 * manages each item's panel view. updateTitleView inflates the titles and stores their widgets in
 * the beans, and later styling calls rely on those widgets. Tapping a title either asks the
 * listener to load data, when the item has none yet, or toggles the item's panel, first closing
 * any other open item. mCurrentOpenFilterPosition tracks the single open item, and the optional
 * background view is visible only while one is open. The last item is drawn as a sort tab with
 * only an icon.
 */
package com.cydetec.lease.common.view.filterview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 普通筛选栏和排序筛选栏
 */
public class FilterView extends LinearLayout {

    private Context mContext;
    private List<FilterItemBean> mFilterItemBeanList = new ArrayList<>();
    /**
     * Holds the index of the open item, or CLOSE_STATE when none is open; clickFilterView closes
     * the previous item before opening another, so at most one is open.
     */
    private int mCurrentOpenFilterPosition = CLOSE_STATE; //默认是关闭的
    /**
     * Optional overlay set through setFilterBgView; it is shown while an item is open and tapping
     * it closes that item.
     */
    private View mFilterBgView;

    private static final int CLOSE_STATE = -1;//正常情况下:筛选栏关闭的状态是-1;

    private FilterViewClickListener mListener;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 添加筛选栏目的实体类
     * view 可以是filterSelectWidget里具体的View和GridView
     */
    public void addFilterItem(String defaultText, View view) {
        FilterItemBean item = new FilterItemBean(defaultText, view);
        // Items are indexed in the order they are added, and the last one added becomes the sort
        // tab.
        mFilterItemBeanList.add(item);
    }

    /**
     * 标记该条目已有数据
     *
     * @参数 position 标题的index
     */
    public void setFilterState(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= mFilterItemBeanList.size()) {
            return;
        }
        // Passing an empty string only sets mHasData and leaves the title widgets untouched, so
        // this can run before updateTitleView.
        setFilterState(position, "");
    }

    private void setFilterState(int position, String str) {
        FilterItemBean itemBean = mFilterItemBeanList.get(position);
        itemBean.mHasData = true;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // A non-empty text dereferences the title widgets, so updateTitleView must already have
        // run.
        itemBean.isSelected = true;
        itemBean.mSelectedText = str;
        itemBean.mTextView.setText(itemBean.mSelectedText);
        itemBean.mTextView.setTextColor(mContext.getResources().getColor(R.color.main_color));
        itemBean.mImageView.setImageResource(R.drawable.filte_icon_down_hightlight);
    }


    /**
     * 初始化条目
     */
    public void updateTitleView() {
        // With no items, the existing children are left in place.
        if (CollectionUtil.isEmpty(mFilterItemBeanList)) {
            return;
        }
        // The row is rebuilt from scratch, so repeat calls do not duplicate titles, and the bean
        // flags carry the selected state over into the new views.
        removeAllViews();
        for (int index = 0; index < mFilterItemBeanList.size(); index++) {
            final FilterItemBean itemBean = mFilterItemBeanList.get(index);
            // A final copy of the index is kept for the click listener created in initFilterView.
            final int position = index;
            if (itemBean.mView != null) {
                //防止事件穿透
                itemBean.mView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    }
                });
            }
            RelativeLayout itemRoot = (RelativeLayout) inflate(mContext, R.layout.filter_item_text_view, null);
            itemRoot.setGravity(Gravity.CENTER);
            initFilterView(itemRoot, position, itemBean);

            // Every title gets weight 1, so the titles split the row width evenly; with four
            // items, each gets a quarter of the spare width.
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
            itemRoot.setLayoutParams(params);
            addView(itemRoot);
        }
    }

    /**
     * 条目背景处理
     */
    private void initFilterView(View view, final int position, final FilterItemBean itemBean) {
        TextView tabTextView = (TextView) view.findViewById(R.id.filter_item_title_tv);
        ImageView tabImageView = (ImageView) view.findViewById(R.id.filter_item_title_iv);
        ImageView tabSortImageView = (ImageView) view.findViewById(R.id.filter_item_sort_iv);
        //最后一个条目是排序,只显示排序图标
        if (position == mFilterItemBeanList.size() - 1) {
            tabTextView.setVisibility(View.GONE);
            tabImageView.setVisibility(GONE);
            tabSortImageView.setVisibility(View.VISIBLE);
        } else {
            tabTextView.setVisibility(View.VISIBLE);
            tabImageView.setVisibility(View.VISIBLE);
            tabSortImageView.setVisibility(View.GONE);
        }
        // A selected item keeps its chosen text and highlight when the row is rebuilt.
        tabTextView.setText(itemBean.isSelected ? itemBean.mSelectedText : itemBean.mDefaultText);
        int textColorRes = itemBean.isSelected ? R.color.main_color : R.color.color_222222;
        tabTextView.setTypeface(itemBean.isSelected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        tabTextView.setTextColor(mContext.getResources().getColor(textColorRes));
        tabImageView.setImageResource(itemBean.isSelected ? R.drawable.filte_icon_down_hightlight : R.drawable.tab_group_unselect);
        // These references are what updateTitleStyle and closeFilterView later restyle.
        itemBean.mTextView = tabTextView;
        itemBean.mImageView = tabImageView;
        itemBean.mSortImageView = tabSortImageView;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                clickFilterView(position);
            }
        });
    }

    /**
     * 点击条目后所有显示的状态
     */
    private void clickFilterView(int position) {
        // An item without data never opens; the listener is asked to load it, and a later tap
        // opens it once setFilterState has marked the item.
        if (!mFilterItemBeanList.get(position).mHasData) {
            if (mListener != null) {
                mListener.refreshFilterData(position);
            }
            return;
        }
        // Example: item 0 is open and item 2 is tapped, so updateTitleStyle(0) closes item 0,
        // updateTitleStyle(2) opens item 2, and the open index becomes 2; tapping item 2 again
        // skips this branch, closes item 2 and sets the open index to CLOSE_STATE.
        if (mCurrentOpenFilterPosition != CLOSE_STATE) {
            if (mCurrentOpenFilterPosition != position) {
                updateTitleStyle(mCurrentOpenFilterPosition); //改变上一次打开的状态
            }
        }
        updateTitleStyle(position); //改变该点中的状态
        // isOpen has just been flipped, so it holds the new state.
        mCurrentOpenFilterPosition = !mFilterItemBeanList.get(position).isOpen ? CLOSE_STATE : position;

        if (mFilterBgView != null) {
            // The overlay follows the open index: it is visible exactly while some item is open.
            mFilterBgView.setVisibility(mCurrentOpenFilterPosition == CLOSE_STATE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 更改条目状态(字体、背景色)
     */
    private void updateTitleStyle(int position) {
        FilterItemBean itemBean = mFilterItemBeanList.get(position);
        // Each call flips isOpen, so calling this twice restores the state; clickFilterView relies
        // on each call toggling exactly once.
        itemBean.isOpen ^= true;
        // Text stays plain dark only when the item is neither open nor selected, and any other
        // case is bold main color.
        int textSeletColorRes = (!itemBean.isOpen && !itemBean.isSelected) ? R.color.color_222222 : R.color.main_color;
        itemBean.mTextView.setTextColor(mContext.getResources().getColor(textSeletColorRes));
        Typeface tf = (!itemBean.isOpen && !itemBean.isSelected) ? Typeface.defaultFromStyle(Typeface.NORMAL) : Typeface.defaultFromStyle(Typeface.BOLD);
        itemBean.mTextView.setTypeface(tf);
        // The open icon wins over the selected icon, and the unselected icon appears only when
        // both flags are false.
        int tabImageRes = itemBean.isOpen ? R.drawable.tab_group_select : (itemBean.isSelected ? R.drawable.filte_icon_down_hightlight : R.drawable.tab_group_unselect);
        itemBean.mImageView.setImageResource(tabImageRes);
        if (position == mFilterItemBeanList.size() - 1) {
            int sortImageRes = (!itemBean.isOpen && !itemBean.isSelected) ? R.drawable.house_sort_select : R.drawable.house_sort_selected;
            itemBean.mSortImageView.setImageResource(sortImageRes);
        }
        if (mFilterItemBeanList.get(position).mView != null) {
            // The panel view is shown or hidden to match the new isOpen.
            mFilterItemBeanList.get(position).mView.setVisibility(itemBean.isOpen ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 关闭指定条目; currentTag 为空时恢复默认文字和样式
     */
    public void closeFilterView(int mFilterViewPosition, String currentTag) {
        // Position must be in range and updateTitleView must have run, since the title views are
        // dereferenced. The open position is cleared only when it is the index passed.
        if (mFilterViewPosition == mCurrentOpenFilterPosition) {
            mCurrentOpenFilterPosition = CLOSE_STATE; //关闭
        }
        // An empty tag restores the default text and clears isSelected; a non-empty tag becomes
        // the title text with the highlighted style.
        boolean isClickCancelBtn = TextUtils.isEmpty(currentTag); //没有选中内容
        mFilterItemBeanList.get(mFilterViewPosition).isOpen = false; //关闭

        mFilterItemBeanList.get(mFilterViewPosition).isSelected = !isClickCancelBtn;

        int textSeletColorRes = isClickCancelBtn ? R.color.color_222222 : R.color.main_color;
        String colseText = isClickCancelBtn ? mFilterItemBeanList.get(mFilterViewPosition).mDefaultText : currentTag;
        int tabImageRes = isClickCancelBtn ? R.drawable.tab_group_unselect : R.drawable.filte_icon_down_hightlight;
        TextView textView = mFilterItemBeanList.get(mFilterViewPosition).mTextView;

        textView.setTextColor(mContext.getResources().getColor(textSeletColorRes));
        textView.setText(colseText);
        textView.setTypeface(isClickCancelBtn ? Typeface.defaultFromStyle(Typeface.NORMAL) : Typeface.defaultFromStyle(Typeface.BOLD));
        mFilterItemBeanList.get(mFilterViewPosition).mImageView.setImageResource(tabImageRes);

        if (mFilterItemBeanList.get(mFilterViewPosition).mView != null) {
            mFilterItemBeanList.get(mFilterViewPosition).mView.setVisibility(View.GONE);
        }

        if (mFilterBgView != null) {
            mFilterBgView.setVisibility(View.GONE);
        }
        // The sort tab also swaps its sort icon to match the selected state.
        if (mFilterViewPosition == mFilterItemBeanList.size() - 1) {
            int sortImageRes = isClickCancelBtn ? R.drawable.house_sort_select : R.drawable.house_sort_selected;
            mFilterItemBeanList.get(mFilterViewPosition).mSortImageView.setImageResource(sortImageRes);
        }
    }

    public void setFilterBgView(View filterBgView) {
        // The view must not be null, since a listener is attached to it at once.
        this.mFilterBgView = filterBgView;
        mFilterBgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                //收起筛选视图
                if (mCurrentOpenFilterPosition != CLOSE_STATE) {
                    String openText = mFilterItemBeanList.get(mCurrentOpenFilterPosition).mTextView.getText().toString();
                    // When the open title still shows one of these placeholder texts, the item is
                    // closed as unselected with its default text; any other text is kept as the
                    // chosen tag.
                    if (openText.equals("不限") || openText.equals("全部") || openText.equals("全部房源") || openText.equals("默认排序") || openText.equals("方式") || openText.equals("租金") || openText.equals("排序")) {
                        closeFilterView(mCurrentOpenFilterPosition, "");
                    } else {
                        closeFilterView(mCurrentOpenFilterPosition, openText);
                    }
                }
            }
        });
    }

    //关闭所有筛选视图
    public void closeAllFilterView() {
        if (mCurrentOpenFilterPosition == CLOSE_STATE) {
            return;
        }
        // Closing with an empty tag also clears the open item's selection and restores its default
        // text.
        closeFilterView(mCurrentOpenFilterPosition, "");
    }

    public void setFilterViewClickListener(FilterViewClickListener l) {
        this.mListener = l;
    }

    public interface FilterViewClickListener {
        void refreshFilterData(int mFilterViewPosition);
    }

    public void setMoreFilterState(int mFilterViewPosition, boolean hasData) {
        if (CollectionUtil.isEmpty(mFilterItemBeanList)) {
            return;
        }
        // Out-of-range positions are ignored.
        if (mFilterViewPosition > -1 && mFilterViewPosition < mFilterItemBeanList.size()) {
            FilterItemBean itemBean = mFilterItemBeanList.get(mFilterViewPosition);
            itemBean.isOpen = false;
            itemBean.isSelected = hasData;
            // With data, the title shows this fixed text in the selected style; without data, it
            // goes back to its default text.
            closeFilterView(mFilterViewPosition, hasData ? "筛选" : "");
        }
    }

    //清空条目
    public void cleanFilterItemViews() {
        // The open item is closed, then the title views in the row are removed with the bean list.
        closeAllFilterView();
        removeAllViews();
        // Afterwards updateTitleView does nothing until items are added again; the open index has
        // already been reset by closeAllFilterView.
        if (mFilterItemBeanList != null && mFilterItemBeanList.size() > 0) {
            mFilterItemBeanList.clear();
        }
    }
}
