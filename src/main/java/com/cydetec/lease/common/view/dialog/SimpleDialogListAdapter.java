/*
 * List adapter for BaseDialogBean rows that shows each bean's name as the row text. Every getView
 * call is reported to the analytics bridge before the base adapter builds the row.
 */
package com.cydetec.lease.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.lease.common.model.BaseDialogBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SimpleDialogListAdapter extends BaseDialogListAdapter<BaseDialogBean> {

    public SimpleDialogListAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getItemData(BaseDialogBean baseDialogBean) {
        return baseDialogBean.name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        return super.getView(position, convertView, parent);
    }
}
