/*
 * Spaces the items of a two-column grid: each item gets 4dp above it and 1.5dp toward the other
 * column. Nothing is applied when no context is given.
 */
package cydetec.link.lease.puzu.puzzle.utils;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.cydetec.lease.common.util.DensityUtil;

public class MarginDecoration extends RecyclerView.ItemDecoration {
	private Context mContext;

	public MarginDecoration(Context context) {
		mContext = context;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mContext != null) {
			outRect.top = DensityUtil.dip2px(mContext, 4f);
			// Even positions form the left column and odd ones the right. For positions 0 and 1
			// this adds 1.5dp + 1.5dp, a 3dp gap between the columns.
			if (parent.getChildLayoutPosition(view) % 2 == 0) {
				outRect.right = DensityUtil.dip2px(mContext, 1.5f);
			} else {
				outRect.left = DensityUtil.dip2px(mContext, 1.5f);
			}
		}
	}
}
