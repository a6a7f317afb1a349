/*
 * Base list adapter for the dialogs. It holds its own list, renders each row as text from
 * getItemData, and colors the row at currentPosition with the main color. Changing the list or the
 * marked position calls notifyDataSetChanged, so the ListView redraws.
 */
package com.cydetec.lease.common.view.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialogListAdapter<D> extends ArrayAdapter<D> {
    protected LayoutInflater mInflater;

    protected Context context;

    /**
     * -1 marks no row, and any value outside the data also marks no row.
     */
    public int currentPosition = -1;

    public void setCurrentPosition(int position) {
        currentPosition = position;
        this.notifyDataSetChanged();
    }

    private List<D> mInfos = new ArrayList<>();

    public BaseDialogListAdapter(Context context) {
        // The layout passed here is not used, because getView inflates dialog_base_list_item
        // itself.
        super(context, android.R.layout.simple_list_item_2);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        return (mInfos == null) ? 0 : mInfos.size();
    }

    @Override
    public D getItem(int position) {
        // Out-of-range positions and an empty list give null, so getItemData must handle a null
        // item.
        if (mInfos == null || mInfos.isEmpty() || position < 0 || position >= mInfos.size()) {
            return null;
        }
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDatas(@NonNull List<D> data) {
        // Stores the passed list itself, so later changes to that list show after the next
        // notifyDataSetChanged.
        mInfos = data;
        this.notifyDataSetChanged();
    }

    public List<D> getDatas() {
        return mInfos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ItemHolder holder;
        // Rows reuse convertView and the ItemHolder stored in its tag, so findViewById runs only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_base_list_item, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.tv_item.setText(StringUtil.trim(getItemData(getItem(position))));
        // Every pass sets a color in both branches, so a reused row never keeps the mark from its
        // previous position.
        if (currentPosition == position){
            holder.tv_item.setTextColor(UIUtils.getColor(R.color.main_color));
        } else {
            holder.tv_item.setTextColor(UIUtils.getColor(R.color.new_mid_black));
        }
        return convertView;
    }

    @NonNull
    protected abstract String getItemData(@Nullable D data);

    public static class ItemHolder {
        public LinearLayout ll_item;
        public TextView tv_item;

        public ItemHolder(View view) {
            ll_item = view.findViewById(R.id.ll_item);
            tv_item = view.findViewById(R.id.tv_item);
        }
    }
}
