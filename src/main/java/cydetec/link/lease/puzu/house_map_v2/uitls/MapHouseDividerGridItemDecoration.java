/*
 * Spreads a fixed gap evenly between grid cells so every column keeps the same width. When the
 * layout manager is not a GridLayoutManager it falls back to one column, which leaves only
 * vertical gaps.
 */
package cydetec.link.lease.puzu.house_map_v2.uitls;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格筛选项之间的间距：同一行的格子之间与行与行之间都留 space 像素，外边缘不留
 */
public class MapHouseDividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public MapHouseDividerGridItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // A negative position means the view has no adapter position, for example while it is
        // being removed; outRect is then left as passed in.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // 每列分得的左右间距之和相同，格子宽度才一致
        outRect.left = column * mSpace / spanCount;
        outRect.right = mSpace - (column + 1) * mSpace / spanCount;
        // Only rows after the first get a top gap; the row test assumes every item spans one
        // column.
        outRect.top = position >= spanCount ? mSpace : 0;
    }
}
