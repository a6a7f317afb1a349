/*
 * Spaces items of a grid laid out mCount per row: gaps go above every row but the first and to the
 * left of every column but the first.
 */
package cydetec.link.lease.house.utils;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    private int mCount;

    public SpaceItemDecoration(int space,int count) {
        mSpace = space;
        mCount = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);

        if (itemPosition < mCount) {
            outRect.top = 0;
        } else {
            outRect.top = mSpace;
        }

        // With mCount 3, positions 0, 3 and 6 get left 0 and position 4 gets mSpace.
        if (itemPosition % mCount == 0) {
            outRect.left = 0;
        } else {
            outRect.left = mSpace;
        }
    }
}
