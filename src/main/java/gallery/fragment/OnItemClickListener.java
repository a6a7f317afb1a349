/*
 * Callback for a tapped list row, given its position, its item and the row's view.
 */
package gallery.fragment;

import android.view.View;

/**
 * 相册列表项点击：位置、这一项和被点的 View。
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item, View itemView);
}
