/*
 * Single-choice list dialog for BaseDialogBean items, built on BaseDialog with a
 * SimpleDialogListAdapter. The constructors differ only in the title: none, a resource id, or a
 * string. Items and selected index pass through unchanged.
 */
package com.cydetec.lease.common.view.dialog;

import android.content.Context;

import com.cydetec.lease.common.model.BaseDialogBean;

import java.util.ArrayList;

public class SimpleDialog extends BaseDialog<BaseDialogBean> {

    public SimpleDialog(Context context, ArrayList<BaseDialogBean> items, int selectIndex) {
        super(context, items, selectIndex);
    }

    public SimpleDialog(Context context, int titleId, ArrayList<BaseDialogBean> items, int selectIndex) {
        super(context, titleId, items, selectIndex);
    }

    public SimpleDialog(Context context, String title, ArrayList<BaseDialogBean> items, int selectIndex) {
        super(context, title, items, selectIndex);
    }

    @Override
    protected BaseDialogListAdapter<BaseDialogBean> initAdapter() {
        return new SimpleDialogListAdapter(getContext());
    }

}
