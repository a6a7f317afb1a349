/*
 * Lists house classification categories, each row showing a title above a nested list of that
 * category's items. getView reuses the row through a holder cached in its tag, but builds a new
 * TrusteeshipHouseLevelItemAdapter on every call and fills it only when the category has items.
 * The category list is held by reference from the constructor, so the count and content follow
 * that list.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.view.NestedListView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipHouseClassificationResultBean;

public class TrusteeshipCrmHouseLevelListAdapter extends BaseAdapter {

    private Context context;
    private List<TrusteeshipHouseClassificationResultBean.HouseClassifyCategory> categoryList;


    public TrusteeshipCrmHouseLevelListAdapter(Context context, List<TrusteeshipHouseClassificationResultBean.HouseClassifyCategory> categoryList) {
        this.context = context;
        this.categoryList = categoryList;

    }

    public int getCount() {
        // categoryList must be non-null, because the constructor stores it without a check.
        return categoryList.size();
    }

    public Object getItem(int position) {
        return categoryList.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself, so ids do not stay with a category when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reports this getView call to the analytics bridge before any binding.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ViewHolder viewHolder;
        // Inflation and view lookups run only for a new row; a recycled row takes its holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trusteeship_house_level_item_dialog_bg, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_house_level_item_title);
            viewHolder.itemListView = convertView.findViewById(R.id.lv_house_level_item_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String categoryName = categoryList.get(position).categoryName;
        SensitiveDataMonitor.monitor(categoryName);
        viewHolder.tvTitle.setText(categoryName);
        // Because a new adapter is made on each bind, the nested list never keeps another
        // category's items, even when this category has none.
        TrusteeshipHouseLevelItemAdapter houseLevelAdapter = new TrusteeshipHouseLevelItemAdapter(context);
        // Null or empty items leave the new adapter without any data set.
        if (categoryList.get(position).item != null && !categoryList.get(position).item.isEmpty()) {
            houseLevelAdapter.setDatas(categoryList.get(position).item);
        }
        viewHolder.itemListView.setAdapter(houseLevelAdapter);
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        NestedListView itemListView;

    }

}
