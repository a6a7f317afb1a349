/*
 * Gives every item of a RecyclerView the same fixed offsets on all four sides. The constructors
 * fill those offsets from one value, two values, or four.
 */
package cydetec.link.lease.puzu.puzzle.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.cydetec.alliance.share.util.UIUtils;

/**
 * 支持左右上下Margin差异化设置
 */
public class PuzuMarginDecoration extends RecyclerView.ItemDecoration {
	private int left, top, right, bottom;

	public PuzuMarginDecoration(Context context) {
		// The default is 4dp on every side, converted with the context's density.
		left = right = top = bottom = (int) UIUtils.dip2px(context, 4f);
	}

	public PuzuMarginDecoration(int margin) {
		left = right = top = bottom = margin;
	}

	public PuzuMarginDecoration(int top_bottom, int left_right) {
		left = right = left_right;
		top = bottom = top_bottom;
	}

	/**
	 * Arguments come in the order left, right, top, bottom, unlike Rect's left, top, right,
	 * bottom.
	 */
	public PuzuMarginDecoration(int left, int right, int top, int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(left, top, right, bottom);
	}
}
