/*
 * List adapter base where every row uses the single layout resource given at construction. getView
 * reuses the recycled row or inflates that layout, then passes the row, its position and its item
 * to the subclass bindView.
 */
package com.cydetec.lease.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 引入了资源id的adpter扩展 提供给列表的ListAdpter 可使用这个扩展，即会绑定一个资源id
 *
 */
public abstract class ResourceListAdapter<T> extends BaseDataAdapter<T> {

    /**
     * 列表的布局id
     */
    private final int mResId;
    /**
     * LayoutInflater
     */
    protected final LayoutInflater mInflater;
    /**
     * context
     */
    protected Context mContext;
    protected List<T> mData;

    /**
     * 构造方法
     *
     * @param context 操作的context
     * @param resId   资源id
     */
    public ResourceListAdapter(Context context, int resId) {
        // Without data the adapter reports zero rows until setDatas supplies a list.
        this(context, resId, null);
    }

    public ResourceListAdapter(Context context, int resId, List<T> data) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResId = resId;
        mData = data;
    }

    /**
     * 绑定数据
     *
     * @param view     需要显示值的view
     * @param position 当前view对应的item
     * @param data     当前view对应item的数据
     */
    public abstract void bindView(View view, int position, T data);

    @Override
    public void setDatas(List<T> data) {
        // Only the reference is replaced and no refresh is triggered here, so the caller notifies
        // the list when needed.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // Past the end null is returned: with two items, position 2 gives null, which bindView
        // then receives.
        return getCount() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        if (convertView == null) {
            convertView = mInflater.inflate(mResId, parent, false);
        }
        bindView(convertView, position, getItem(position));
        return convertView;
    }
}
