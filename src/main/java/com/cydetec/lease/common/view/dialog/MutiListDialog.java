/*
 * Presents a titled list of strings where taps toggle entries in and out of a selection, and
 * delivers that selection when the confirm button is pressed. onCreate builds a MutiListAdapter
 * over the data and the current selection. Each row tap updates the selection list and pushes it
 * back to the adapter so the highlights refresh. The selection list passed to the constructor is
 * the one that gets modified. If it is null, a new list is created on the first tap.
 */
package com.cydetec.lease.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.listeners.OnItemClickListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选列表对话框
 */

public class MutiListDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    private OnItemClickListener<List<String>> mClickListener;
    private String mTitle;
    private MutiListAdapter mAdapter;
    private List<String> mData;
    private List<String> mCurrentItems;

    public MutiListDialog(Context context, String title, List<String> data,
            List<String> currentItems, OnItemClickListener<List<String>> listener) {
        super(context, R.style.dialog_bottom);
        mTitle = title;
        mData = data;
        mCurrentItems = currentItems;
        mClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_list);

        ListView mListView = (ListView) findViewById(R.id.lv_item_list);
        if (mData != null) {
            mAdapter = new MutiListAdapter(getContext());
            mListView.setAdapter(mAdapter);
            mAdapter.setDatas(mData);
            mAdapter.setCurrentItems(mCurrentItems);
            mListView.setOnItemClickListener(this);
        }

        ((TextView) findViewById(R.id.tv_dialog_title)).setText(StringUtil.trim(mTitle));

        // Both buttons are forced visible, and their clicks are routed to this dialog's onClick.
        findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_confirm).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        if (mCurrentItems == null) {
            mCurrentItems = new ArrayList<>();
        }

        // Entries are stored trimmed, so tapping " B" twice adds "B" and then removes it again;
        // the adapter compares using the same trimming.
        String item = mData.get(position);
        if (mCurrentItems.contains(StringUtil.trim(item))) {
            mCurrentItems.remove(StringUtil.trim(item));
        } else {
            mCurrentItems.add(StringUtil.trim(item));
        }
        mAdapter.setCurrentItems(mCurrentItems);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        // Any id other than btn_confirm ends in a plain dismiss, so the cancel button closes the
        // dialog without notifying the listener.
        if (id == R.id.lv_item_list || id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            // The dialog is dismissed before the listener runs. The listener receives position 0,
            // the selection list itself and the confirm button view.
            this.dismiss();
            if (mClickListener != null) {
                mClickListener.onItemClick(0, mCurrentItems, v);
            }
        } else {
            dismiss();
        }
    }
}
