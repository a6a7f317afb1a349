/*
 * List adapter base with a single level of non-collapsible groups. setDatas copies the input into
 * its own list and inserts a null placeholder before the first item and wherever neighbouring
 * items have different group titles. getItemViewType turns each placeholder into a title row.
 * getView inflates either the subclass row layout or the shared title layout, and a title row
 * shows the group title of the item that follows it.
 */
package com.cydetec.lease.common.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 只有一层组，带有组标题栏，但不能收起或展开，相邻且组名相同的数据只显示一个组标头
 *
 */
public abstract class GroupListAdapter<T> extends BaseDataAdapter<T> {

    /**
     * 一般通用的item
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * 分组标题栏
     */
    public static final int TYPE_TITLE = 1;
    protected final LayoutInflater mInflater;
    /**
     * context
     */
    protected Context mContext;
    private List<T> mData;
    private final int mResId;

    public GroupListAdapter(Context context, int resId) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResId = resId;
    }

    /**
     * 设置数据，只有通过这个方法设置数据才会插入"分组"标题栏（以 null 占位）
     * @param datas
     *            设置此列表的数据集合
     */
    @Override
    public void setDatas(List<T> datas) {
        // The list is rebuilt from scratch, and nulls here mark title rows, so real items must not
        // be null.
        mData = new ArrayList<T>();
        if (CollectionUtil.isEmpty(datas)) {
            return;
        }
        // The first item always opens a group.
        mData.add(null);
        mData.add(datas.get(0));
        for (int i = 1; i < datas.size(); i++) {
            // A title row goes in wherever the title differs from the previous item; two null
            // titles count as equal. Example: titles A, A, B give [null, a1, a2, null, b1], five
            // rows.
            if (!TextUtils.equals(getGroupTitle(datas.get(i)), getGroupTitle(datas.get(i - 1)))) {
                mData.add(null);
            }
            mData.add(datas.get(i));
        }
    }

    @Override
    public int getCount() {
        // setDatas must have run before the list asks for its size.
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row types, matching TYPE_NORMAL 0 and TYPE_TITLE 1, so ListView only hands back
        // recycled views of the same type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);

        int type = getItemViewType(position);

        switch (type) {
            case TYPE_NORMAL:
                if (convertView == null) {
                    convertView = mInflater.inflate(mResId, parent, false);
                }
                bindView(convertView, position, getItem(position));
                break;
            case TYPE_TITLE:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_group_title_item, parent, false);
                }
                // A title row takes its text from the item right after it; setDatas always puts an
                // item after each null.
                bindTitleView(convertView, getItem(position + 1));
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) == null) {
            return TYPE_TITLE;
        }
        return TYPE_NORMAL;
    }

    /**
     * 绑定数据
     * @param view
     *            需要显示值的view
     * @param position
     *            当前view对应的item
     * @param data
     *            当前view对应item的数据
     */
    protected abstract void bindView(View view, int position, T data);

    /**
     * 显示分组标题
     * 
     * @param data
     *            标题下第一项的数据
     */
    private void bindTitleView(View view, T data) {
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setText(getGroupTitle(data));
    }

    /**
     * 获取分组title
     * @param data
     *            当前类型对应item数据
     * @return 分组标题
     */
    protected abstract String getGroupTitle(T data);
}
