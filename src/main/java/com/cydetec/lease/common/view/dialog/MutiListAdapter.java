/*
 * Supplies rows for a multi-select string list. A row is drawn in the main colour when its trimmed
 * text appears in the current selection, and in a darker neutral colour otherwise. setDatas and
 * setCurrentItems replace the data and the selection, and each triggers a redraw. getCount,
 * getItem and getView read mInfos rather than the ArrayAdapter's own storage.
 */
package com.cydetec.lease.common.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class MutiListAdapter extends ArrayAdapter<String> {

    protected Context context;
    protected LayoutInflater mInflater;
    /**
     * Starts empty so getCount returns 0 before setDatas is called; setDatas may also store null,
     * which getCount treats as zero rows.
     */
    private List<String> mInfos = new ArrayList<>();
    private List<String> mCurrentItems;

    public MutiListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public String getItem(int position) {
        // Positions at or past the end, and any position in an empty or null list, return null
        // instead of throwing.
        if (mInfos == null || position >= mInfos.size() || mInfos.isEmpty()) {
            return null;
        }
        return mInfos.get(position);
    }

    public void setDatas(List<String> datas) {
        mInfos = datas;
        this.notifyDataSetChanged();
    }

    public List<String> getDatas() {
        return mInfos;
    }

    public void setCurrentItems(List<String> currentItems) {
        this.mCurrentItems = currentItems;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);

        // Rows are reused: a new view gets its ItemHolder stored as the tag, and a recycled view
        // retrieves it.
        ItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_base_list_item,
                    parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        String item = getItem(position);
        holder.tv_item.setText(StringUtil.trim(item));
        // Matching uses trimmed text, so an entry "A " is highlighted when the selection holds
        // "A". Both branches set a colour, so a recycled row never keeps its previous colour.
        if (mCurrentItems != null && mCurrentItems.contains(StringUtil.trim(item))) {
            holder.tv_item.setTextColor(UIUtils.getColor(R.color.main_color));
        } else {
            holder.tv_item.setTextColor(UIUtils.getColor(R.color.new_mid_black));
        }
        return convertView;
    }

    private static class ItemHolder {
        public TextView tv_item;

        public ItemHolder(View v) {
            this.tv_item = (TextView) v.findViewById(R.id.tv_item);
        }
    }
}
