// Stand-in for the share library's list adapter (com.cydetec.alliance.share.adapter.ResourceListAdapter):
// inflates one layout per row and lets the subclass bind it.
package com.cydetec.alliance.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ResourceListAdapter<T> extends BaseAdapter {
    private final int mResId;
    protected final LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mData;

    public ResourceListAdapter(Context context, int resId) {
        this(context, resId, null);
    }

    public ResourceListAdapter(Context context, int resId, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResId = resId;
        mData = data;
    }

    public abstract void bindView(View view, int position, T data);

    public void setDatas(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return position < getCount() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mResId, parent, false);
        }
        bindView(convertView, position, getItem(position));
        return convertView;
    }
}
