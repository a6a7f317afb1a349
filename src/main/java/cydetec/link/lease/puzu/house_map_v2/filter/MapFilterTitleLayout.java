/*
 * Shows a horizontal row of map-search filter tabs, one equal-width cell per registered
 * MapFilterTitleBean, each bean holding a filter type, default text, an optional panel view and an
 * analytics key. updateTitleView inflates the cells and stores each cell's TextView and ImageView
 * back on its bean. Clicking a cell toggles that bean open, closes any other open bean, shows or
 * hides its panel and a shared background view, and reports to the listener. The open index lives
 * in mOpenedFilterPosition, with -1 meaning none. The setFilterState methods, closeFilterView and
 * resetStatus write straight into the stored views, so updateTitleView must run before them.
 */
package cydetec.link.lease.puzu.house_map_v2.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapFilterTitleBean;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.MapFilterTitleClickListener;

/**
 * @描述 地图找房 页面 头部筛选列表
 */

public class MapFilterTitleLayout extends LinearLayout {

    /**
     * Kept for inflating title cells and reading colors; set by both constructors.
     */
    private Context mContext;

    /**
     * 头部title数据集合
     */
    private List<MapFilterTitleBean> mTitleBeanList = new ArrayList<>();

    /**
     * Index in mTitleBeanList of the one open filter, or CLOSE_STATE; clickFilterTitle sets it and
     * closeFilterView clears it.
     */
    private int mOpenedFilterPosition = -1;
    private MapFilterTitleClickListener mListener;

    /**
     * Shared background view that is visible only while a filter is open; tapping it closes the
     * open filter.
     */
    private View mFilterBgView;
    private static final int CLOSE_STATE = -1;

    //是否去展示每个筛选的view，默认显示。
    private boolean mItemNotifyVisibility = true;

    /**
     * When true, opening or closing swaps the backgrounds of child cells 1 and 3 between the
     * left/right and top-left/top-right drawables, so this mode needs at least four cells.
     */
    private boolean isPaintMode = false;

    public MapFilterTitleLayout(Context context) {
        super(context, null);
        this.mContext = context;
    }

    public MapFilterTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * Appends without a duplicate check; the bean's list index becomes its cell position after the
     * next updateTitleView.
     */
    public void addFilterTitleList(MapFilterTitleBean.FilterTitleType filterType, String originText, View view, String dataPoint) {
        mTitleBeanList.add(new MapFilterTitleBean(filterType, originText, view, dataPoint));
    }

    /**
     * 如果之前没有添加，则添加此筛选
     *
     * @param filterType
     * @param originText
     * @param view
     * @param dataPoint
     */
    public boolean addFilterTitleListIfNotAdded(MapFilterTitleBean.FilterTitleType filterType, String originText, View view, String dataPoint) {
        // The filter type plays no part in the duplicate check, so the same text, view and key
        // under another type still counts as added.
        MapFilterTitleBean titleBean = haveFilterTitleList(originText, view, dataPoint);
        if (titleBean == null) {
            mTitleBeanList.add(new MapFilterTitleBean(filterType, originText, view, dataPoint));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 移除要移除的筛选
     *
     * @param originText
     * @param view
     * @param dataPoint
     */
    public void removeFilterTitleList(String originText, View view, String dataPoint) {
        MapFilterTitleBean titleBean = haveFilterTitleList(originText, view, dataPoint);
        if (titleBean == null) {
            return;
        }
        // Removes only the first match; the cells stay as they are until updateTitleView rebuilds
        // them.
        mTitleBeanList.remove(titleBean);
    }

    /**
     * 看是否已经添加过，过滤掉多次相同的调用
     */
    public MapFilterTitleBean haveFilterTitleList(String originText, View view, String dataPoint) {
        // Text and key are compared with TextUtils.equals, so two nulls match, while the view must
        // be the same instance; the first match wins.
        for (int i = 0; i < mTitleBeanList.size(); i++) {
            MapFilterTitleBean titleBean = mTitleBeanList.get(i);
            if (TextUtils.equals(titleBean.mOriginText, originText)
                    && titleBean.mView == view
                    && TextUtils.equals(titleBean.mDataPoint, dataPoint)) {
                return titleBean;
            }
        }
        return null;
    }

    public List<MapFilterTitleBean> getTitleData() {
        // Returns the live field rather than a copy, so callers that change it change the row's
        // data.
        return mTitleBeanList;
    }

    public void simpleCopyTitle(int openIndex, List<MapFilterTitleBean> data) {
        // Copies state from another bean list of the same size; any size difference skips the
        // whole copy.
        if (data.size() != mTitleBeanList.size()) return;

        // With an open index nothing is copied; the call only acts as a click on that index, which
        // toggles it.
        if (openIndex >= 0) {
            clickFilterTitle(openIndex);
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            MapFilterTitleBean remoteTitleBean = data.get(i);
            MapFilterTitleBean titleBean = mTitleBeanList.get(i);

            // if at pos i, mFilterType not match
            if (remoteTitleBean.mFilterType != titleBean.mFilterType) {
                for (int j = 0; j < mTitleBeanList.size(); j++) {
                    titleBean = mTitleBeanList.get(j);
                    if (remoteTitleBean.mFilterType == titleBean.mFilterType) {
                        break;
                    }
                }
            }

            // copy data to titleBean
            titleBean.isOpen = remoteTitleBean.isOpen;
            titleBean.isChecked = remoteTitleBean.isChecked;
            titleBean.mOriginText = remoteTitleBean.mOriginText;
            titleBean.mCheckedText = remoteTitleBean.mCheckedText;
            titleBean.mHasData = remoteTitleBean.mHasData;
            titleBean.mDataPoint = remoteTitleBean.mDataPoint;
        }
        // Rebuilds the cells so the copied text and checked colors reach new views.
        updateTitleView();
    }

    /**
     * 点击筛选项，弹出并展示数据
     *
     * @param position
     */
    public void clickFilterTitle(int position) {
        // The position must be in range, since get throws otherwise.
        MapFilterTitleBean bean = mTitleBeanList.get(position);
        //没有数据的情况
        if (!bean.mHasData) {
            // A filter without data does not toggle; the listener is asked to load it, and a later
            // setFilterState marks it as having data so the next click opens it.
            if (mListener != null) {
                mListener.refreshFilterData(position);
            }
            return;
        }

        //如果存在上次点击没关闭的筛选版块，则关闭上次点击项
        if (mOpenedFilterPosition != CLOSE_STATE
                && mOpenedFilterPosition != position) {
            // updateTitleStyle toggles, so calling it on the previously open index flips that one
            // closed before the new one opens.
            updateTitleStyle(mOpenedFilterPosition);
        }
        //更新头部按钮状态，展示打开状态（箭头向上）
        updateTitleStyle(position);

        //保存当前打开的
        mOpenedFilterPosition = mTitleBeanList.get(position).isOpen ? position : CLOSE_STATE;

        // The background and paint-mode corners are skipped when item visibility is turned off.
        if (mFilterBgView != null && mItemNotifyVisibility) {
            mFilterBgView.setVisibility(mOpenedFilterPosition == CLOSE_STATE ? GONE : VISIBLE);

            if (isPaintMode) {
                if (mOpenedFilterPosition == CLOSE_STATE) {
                    getChildAt(1).setBackground(getResources().getDrawable(R.drawable.map_filter_8dp_left_bg));
                    getChildAt(3).setBackground(getResources().getDrawable(R.drawable.map_filter_8dp_right_bg));
                } else {
                    getChildAt(1).setBackground(getResources().getDrawable(R.drawable.map_filter_8dp_top_left_bg));
                    getChildAt(3).setBackground(getResources().getDrawable(R.drawable.map_filter_8dp_top_right_bg));
                }
            }
        }

        if (!mItemNotifyVisibility && mTitleBeanList.get(position).isOpen) {
        }

        //通知外部界面展示有多少过滤条件
        if (mListener != null) {
            // Reports the clicked position even when the click closed it.
            mListener.onFilterDataChange(position, mTitleBeanList);
        }
    }

    public void updateTitleView() {
        // An empty list leaves the current cells untouched.
        if (CollectionUtil.isEmpty(mTitleBeanList)) {
            return;
        }
        // Old cells are dropped, and each bean gets new TextView and ImageView references below.
        removeAllViews();
        for (int i = 0; i < mTitleBeanList.size(); i++) {
            final MapFilterTitleBean filterTitle = mTitleBeanList.get(i);

            View view2 = filterTitle.mView;
            if (view2 != null) {
                // Setting a listener makes the panel clickable, so taps on it are consumed; the
                // listener only forwards the click for analytics and replaces any listener set
                // before.
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsEventsBridge.onViewClick(v, this);
                    }
                });
            }

            //初始化头部筛选列表的texiview 以及对应的箭头
            RelativeLayout titleLayout = (RelativeLayout) View.inflate(mContext, R.layout.map_house_new_filter_title_text_view, null);
            titleLayout.setGravity(Gravity.CENTER);
            // A weight of 1 gives every cell an equal share of the row width.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
            titleLayout.setLayoutParams(layoutParams);
            addView(titleLayout);
            // Binding runs after addView, so the click handler captures index i as the cell
            // position.
            initFilterView(titleLayout, i, filterTitle);
        }
    }

    /**
     * 修改箭头的方向以及背景的图色，textview颜色的变化
     *
     * @param position
     */
    private void updateTitleStyle(int position) {
        MapFilterTitleBean filterTitle = mTitleBeanList.get(position);
        // Toggles rather than sets, so each call flips the state once; calling it on a closed bean
        // opens it.
        filterTitle.isOpen = !filterTitle.isOpen;
        //更改标题颜色
        int textColor;
        // color_3072F6 marks a bean that is open or checked; otherwise color_4a4e59.
        if (filterTitle.isOpen || filterTitle.isChecked) {
            textColor = R.color.color_3072F6;
        } else {
            textColor = R.color.color_4a4e59;
        }
        filterTitle.mTextView.setTextColor(mContext.getResources().getColor(textColor));
        //更改图标样式
        int imgRes;
        // Up arrow while open, down arrow when closed but checked, and the unselected icon
        // otherwise.
        if (filterTitle.isOpen) {
            imgRes = R.drawable.icon_map_house_new_filter_up_arrow;
        } else if (filterTitle.isChecked) {
            imgRes = R.drawable.icon_map_house_new_down_arrow;
        } else {
            imgRes = R.drawable.tab_group_unselect;
        }
        filterTitle.mImageView.setImageResource(imgRes);
        //外部需要展示的view展示与隐藏
        if (mTitleBeanList.get(position).mView != null && mItemNotifyVisibility) {
            mTitleBeanList.get(position).mView.setVisibility(filterTitle.isOpen ? VISIBLE : GONE);
        }
    }


    /**
     * 初始化筛选列表，存储view
     *
     * @param titleView  当前title的布局view
     * @param pos        当前title的位置
     * @param filterBean 存放当前title所需数据的bean
     */
    public void initFilterView(View titleView, final int pos, MapFilterTitleBean filterBean) {
        // Returning here leaves the bean's view references from any earlier binding in place.
        if (titleView == null) {
            return;
        }
        TextView text = (TextView) titleView.findViewById(R.id.tv_filter_title_text);
        ImageView image = (ImageView) titleView.findViewById(R.id.tv_filter_title_image);
        // Shows the checked text only while isChecked is true; otherwise the default text.
        String labelText = filterBean.isChecked ? filterBean.mCheckedText : filterBean.mOriginText;
        SensitiveDataMonitor.monitor(labelText);
        text.setText(labelText);
        int textColor = filterBean.isChecked ? R.color.color_3072F6 : R.color.color_4a4e59;
        text.setTextColor(mContext.getResources().getColor(textColor));
        image.setImageResource(filterBean.isChecked ? R.drawable.icon_map_house_new_down_arrow : R.drawable.tab_group_unselect);
        filterBean.mTextView = text;
        filterBean.mImageView = image;
        // The position is fixed at binding time, so list changes need a rebuild before clicks hit
        // the right bean.
        titleView.setOnClickListener(v -> clickFilterTitle(pos));

        ImageView ico = titleView.findViewById(R.id.ico_icon);
        // The tip icon shows only on the cell at the stored position with a non-empty URL, so
        // setTipData must run before updateTitleView.
        if (mTipData != null && mTipData.first == pos && !TextUtils.isEmpty(mTipData.second)) {
            ImageUtil.loadCenterCrop(getContext(), mTipData.second, ico);
            ico.setVisibility(VISIBLE);
        } else {
            ico.setVisibility(GONE);
        }
    }

    /**
     * 背景view点击处理
     *
     * @param view
     */
    public void setFilterBgView(View view) {
        // The view must be non-null, since its listener is set straight away.
        this.mFilterBgView = view;
        this.mFilterBgView.setOnClickListener(v -> {
            if (mOpenedFilterPosition != CLOSE_STATE) {
                // A checked filter keeps its checked text when closed; an unchecked one passes
                // null and reverts to its default text. The size check keeps a stale index from
                // throwing.
                String checkedText = (mOpenedFilterPosition < mTitleBeanList.size() && mTitleBeanList.get(mOpenedFilterPosition) != null && mTitleBeanList.get(mOpenedFilterPosition).isChecked) ? mTitleBeanList.get(mOpenedFilterPosition).mCheckedText : null;
                closeFilterView(mOpenedFilterPosition, checkedText);
            }
        });
    }

    /**
     * 关闭当前已打开项所对应的view
     */
    public void closeFilterView() {
        // Does nothing when no filter is open.
        if (mOpenedFilterPosition != CLOSE_STATE) {
            String checkedText = (mOpenedFilterPosition < mTitleBeanList.size() && mTitleBeanList.get(mOpenedFilterPosition) != null && mTitleBeanList.get(mOpenedFilterPosition).isChecked) ? mTitleBeanList.get(mOpenedFilterPosition).mCheckedText : null;
            closeFilterView(mOpenedFilterPosition, checkedText);
        }
    }

    /**
     * 关闭指定项所对应的view
     */
    public void closeFilterView(int pos, String checkedText) {
        // Clears the open index whatever pos is; pos must have bound views, since its TextView and
        // ImageView are used directly.
        mOpenedFilterPosition = CLOSE_STATE;
        //获取已选中的项
        boolean haveChecked = !TextUtils.isEmpty(checkedText);

        //设置相关变量
        mTitleBeanList.get(pos).isOpen = false;
        mTitleBeanList.get(pos).isChecked = haveChecked;
        if (haveChecked) {
            mTitleBeanList.get(pos).mCheckedText = checkedText;
        }
        int textColor = haveChecked ? R.color.color_3072F6 : R.color.color_4a4e59;
        int imgRes = haveChecked ? R.drawable.icon_map_house_new_down_arrow : R.drawable.tab_group_unselect;
        TextView textView = mTitleBeanList.get(pos).mTextView;
        textView.setTextColor(mContext.getResources().getColor(textColor));
        String txt = haveChecked ? checkedText : mTitleBeanList.get(pos).mOriginText;
        SensitiveDataMonitor.monitor(txt);
        textView.setText(txt);
        mTitleBeanList.get(pos).mImageView.setImageResource(imgRes);

        // Hides only the panel of pos, not the panels of other beans.
        if (mTitleBeanList.get(pos).mView != null && mItemNotifyVisibility) {
            mTitleBeanList.get(pos).mView.setVisibility(GONE);
        }

        if (mFilterBgView != null && mItemNotifyVisibility) {
            mFilterBgView.setVisibility(GONE);
            if (isPaintMode) {
                getChildAt(1).setBackground(getResources().getDrawable(R.drawable.map_filter_8dp_left_bg));
                getChildAt(3).setBackground(getResources().getDrawable(R.drawable.map_filter_8dp_right_bg));
            }
        }
        if (mListener != null) {
            // -1 tells the listener that no filter is open.
            mListener.onFilterDataChange(-1, mTitleBeanList);
        }
    }

    /**
     * 重置所有筛选项状态
     */
    public void resetStatus() {
        if (mTitleBeanList == null) return;

        // Each closeFilterView call notifies the listener, and the notice after the loop adds one
        // more, so listeners get size + 1 calls.
        for (int i = 0; i < mTitleBeanList.size(); i++) {
            MapFilterTitleBean bean = mTitleBeanList.get(i);
            bean.isChecked = false;
            // Clearing first keeps the label from reverting to a stale checked text.
            bean.mCheckedText = "";
            closeFilterView(i, "");
        }

        //通知外部界面展示有多少过滤条件
        if (mListener != null) {
            mListener.onFilterDataChange(-1, mTitleBeanList);
        }
    }

    /**
     * 设置头部title状态
     *
     * @param position
     * @param checkedText
     * @param isChecked
     */
    public void setFilterStateByCheck(int position, String checkedText, boolean isChecked) {
        // Positions at or above the list size are ignored.
        if (CollectionUtil.isEmpty(mTitleBeanList) || position >= mTitleBeanList.size())
            return;

        MapFilterTitleBean filterBean = mTitleBeanList.get(position);
        // Marks data as loaded so the next click opens the filter instead of asking for a refresh.
        filterBean.mHasData = true;

        //填充筛选条件title内容
        if (!TextUtils.isEmpty(checkedText)) {
            filterBean.isChecked = isChecked;
            filterBean.mCheckedText = checkedText;
            TextView textView = filterBean.mTextView;
            String txt = filterBean.mCheckedText;
            SensitiveDataMonitor.monitor(txt);
            textView.setText(txt);
            filterBean.mTextView.setTextColor(isChecked ? mContext.getResources().getColor(R.color.color_3072F6) : mContext.getResources().getColor(R.color.color_4a4e59));
            filterBean.mImageView.setImageResource(isChecked ? R.drawable.icon_map_house_new_down_arrow : R.drawable.tab_group_unselect);
        }

        if (mListener != null) {
            mListener.onFilterDataChange(-1, mTitleBeanList);
        }
    }

    /**
     * 当前筛选条件有可选项的情况调用:成功获取对应类型的下对应的数据。
     */
    public void setFilterState(int position) {
        // Delegates with empty text, so it only marks data as loaded and notifies.
        setFilterState(position, "");
    }

    /**
     * 当前筛选条件有可选项的情况调用:成功获取对应类型的下对应的数据。
     */
    public void setFilterState(int position, String checkedText) {
        if (CollectionUtil.isEmpty(mTitleBeanList) || position >= mTitleBeanList.size())
            return;

        MapFilterTitleBean filterBean = mTitleBeanList.get(position);
        //是否存在数据
        filterBean.mHasData = true;

        //填充筛选条件title内容
        if (!TextUtils.isEmpty(checkedText)) {
            // Unlike setFilterStateByCheck, non-empty text here always marks the bean as checked.
            filterBean.isChecked = true;
            filterBean.mCheckedText = checkedText;
            TextView textView = filterBean.mTextView;
            String txt = filterBean.mCheckedText;
            SensitiveDataMonitor.monitor(txt);
            textView.setText(txt);
            filterBean.mTextView.setTextColor(mContext.getResources().getColor(R.color.color_3072F6));
            filterBean.mImageView.setImageResource(R.drawable.icon_map_house_new_down_arrow);
        }
        // 封装过滤条件，并在列表端过滤
        if (mListener != null) {
            mListener.onFilterDataChange(-1, mTitleBeanList);
        }
    }

    /**
     * 设置是否展示每个筛选对应的view
     *
     * @param status
     */
    public void setFilterTitleClickable(boolean status) {
        // When false, clicks and closes still update text and arrows but never change panel or
        // background visibility or the paint-mode backgrounds.
        mItemNotifyVisibility = status;
    }

    /**
     * Position and image URL of the tip icon, read only when cells are bound.
     */
    private Pair<Integer, String> mTipData;

    public void setTipData(int position, String url) {
        mTipData = new Pair<>(position, url);
    }

    /**
     * 更新头部点击事件的回调
     *
     * @param listener
     */
    public void setFilterTitleClickListener(MapFilterTitleClickListener listener) {
        mListener = listener;
    }

    /**
     * 将指定筛选项设为未选中样式，并显示给定文字
     *
     * @param position
     */
    public void updateFilterTitleStateNormal(int position, String checkedText) {
        // Positions at or above the list size are ignored.
        if (CollectionUtil.isEmpty(mTitleBeanList) || position >= mTitleBeanList.size())
            return;
        MapFilterTitleBean filterBean = mTitleBeanList.get(position);
        filterBean.mHasData = true;
        // The text is stored but the bean is not checked, so closing it from the background later
        // passes null and brings back the default text.
        filterBean.isChecked = false;
        filterBean.mCheckedText = checkedText;
        TextView textView = filterBean.mTextView;
        String txt = filterBean.mCheckedText;
        SensitiveDataMonitor.monitor(txt);
        textView.setText(txt);
        filterBean.mTextView.setTextColor(mContext.getResources().getColor(R.color.color_4a4e59));
        filterBean.mImageView.setImageResource(R.drawable.tab_group_unselect);
        if (mListener != null) {
            mListener.onFilterDataChange(-1, mTitleBeanList);
        }
    }

    /**
     * Applies only when a background view is set and item visibility is on, the only case in which
     * the cell backgrounds are swapped.
     */
    public void setPaintMode(boolean paintMode) {
        // Paint mode takes effect on the next open or close.
        isPaintMode = paintMode;
    }
}
