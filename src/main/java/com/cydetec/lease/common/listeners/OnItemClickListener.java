/*
 * Callback for a click on a list item, generic in the item's data type.
 */
package com.cydetec.lease.common.listeners;

import android.view.View;

/**
 * 列表项点击：位置、这一项的数据和被点的 View。
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T data, View view);
}
