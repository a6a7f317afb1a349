/*
 * List adapter base that keeps its own data list instead of the ArrayAdapter storage. Count, item
 * and id come from that list, while subclasses build each row in getView. Helpers handle the
 * divider under each row, either hiding it on the last row or making it full width there.
 */
package com.cydetec.lease.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * listView容器 的adapter 扩展类
 *
 */
public abstract class BaseListAdapter<D> extends ArrayAdapter<D> {
    protected LayoutInflater mInflater;
    protected Context context;
    private List<D> mInfos = new ArrayList<D>();

    public BaseListAdapter(Context context) {
        // The row layout passed up is not what rows use, since getView is abstract and subclasses
        // inflate their own views.
        super(context, android.R.layout.simple_list_item_2);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // A null list from setDatas counts as empty.
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public D getItem(int position) {
        // Positions past the end give null: with three items, position 3 returns null.
        return mInfos != null && !mInfos.isEmpty() && position < mInfos.size() ? mInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 用于设置列表数据源
     *
     * @param mDatas 指定的数据源
     */
    public void setDatas(List<D> mDatas) {
        // Keeps the caller's list as is and refreshes the list view. Later changes to that list
        // show only after another notify.
        this.mInfos = mDatas;
        notifyDataSetChanged();
    }

    /**
     * 获取数据源
     *
     * @return mInfos  存储数据的list
     */
    public List<D> getDatas() {
        return this.mInfos;
    }

    /**
     * 根据position 隐藏列表最后的分割带
     *
     * @param position 当前需要隐藏分割带的position
     * @param view     分割带的view
     */
    public void hideLastPositionView(int position, View view) {
        // With five items only position 4 hides its divider. Recycled rows get VISIBLE back, so no
        // other row stays hidden.
        if (position == getCount() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 列表最后一项的分割带拉满，其余项左边留出间距
     *
     * @param position     当前分割带的position
     * @param view         分割带的view
     * @param dividerWidth 左边分隔宽度
     */
    public void lastPositionDividerFull(int position, View view, int dividerWidth) {
        // The divider is 0.6dp tall, converted to pixels. The view's parent is expected to be a
        // LinearLayout, since these are LinearLayout params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.6f));
        if (position == getCount() - 1) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(dividerWidth, 0, 0, 0);
        }
        view.setLayoutParams(params);
    }

    /**
     * 根据传入的父View寻找ID对应的View
     *
     * @param view 父View
     * @param id   ID
     * @return view
     */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T findViewById(View view, int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view.findViewById(id);
    }
}
