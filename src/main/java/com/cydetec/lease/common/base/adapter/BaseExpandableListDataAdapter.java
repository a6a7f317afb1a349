/*
 * Expandable list adapter base whose subclasses must accept a replacement data list.
 */
package com.cydetec.lease.common.base.adapter;

import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class BaseExpandableListDataAdapter<T> extends BaseExpandableListAdapter {
    public abstract void setData(List<T> data);
}
