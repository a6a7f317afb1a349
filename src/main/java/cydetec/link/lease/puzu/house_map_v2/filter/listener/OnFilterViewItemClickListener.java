/*
 * Item click callback that passes the item, the clicked view and its position.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.listener;

import android.view.View;

public interface OnFilterViewItemClickListener<T> {
    void onItemClick(T t, View v , int position);
}
