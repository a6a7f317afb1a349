/*
 * RecyclerView adapter base that holds the data list and routes item clicks to one listener.
 * Subclasses bind rows in bindData and set this adapter as the click listener on row views.
 * onClick then finds the row's holder in the given RecyclerView and reports its current position
 * and item.
 */
package com.cydetec.lease.common.base.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：1.携带数据集合
 *      2.自带获取数据对应ViewHolder
 *      3.封装点击事件，接口监听
 */
public abstract class BaseRecyclerAdapter<T, E extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<E> implements View.OnClickListener {

    protected final Context mContext;
    protected List<T> mData;
    protected LayoutInflater mInflater;
    protected RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data,RecyclerView recyclerView) {
        // A null list becomes an empty one, so counts and lookups work from the start.
        mData = data == null ? new ArrayList<>() : data;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRecyclerView = recyclerView;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(v);
        int position = holder.getAdapterPosition();
        // NO_POSITION occurs while the row is being removed or a data change is awaiting layout;
        // the click is ignored then.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // A listener must be set before any row view can be clicked.
        mOnItemClickListener.onItemClick(holder.itemView, position, mData.get(position));
    }

    @Override
    public void onBindViewHolder(E holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * 供子类实现具体的 ViewHolder 数据绑定
     */
    public abstract void bindData(E holder, int position, T item);

    public void setData(List<T> data) {
        // Unlike the constructor, a null here is kept; getItemCount then reports 0.
        mData = data;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<T>{
        void onItemClick(View parent, int position, T item);
    }

}
