/*
 * Drives drag-to-reorder for the picture adapter. When a drag starts, the held item is scaled up
 * to 1.2. Each move is passed to the adapter, and the dragged item returns to normal size. On
 * release the last dragged item is reset and the whole list is redrawn. Swipe and long-press drag
 * are both off, so drags begin only when code calls startDrag on the ItemTouchHelper. The last
 * adapter position can never be dragged or dropped onto.
 */
package cydetec.link.lease.puzu.puzzle.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.List;

import cydetec.link.lease.puzu.puzzle.adapter.PuzuPuzzlePictureAdapter;

public class PuzuPuzzleItemTouchHelper extends ItemTouchHelper.Callback {

	private PuzuPuzzlePictureAdapter puzuPuzzlePictureAdapter;
	/**
	 * Holds the item under drag so its scale can be reset on release, when the callback gets no
	 * holder.
	 */
	private RecyclerView.ViewHolder preViewHolder;
	private RecyclerView recyclerView;

	public PuzuPuzzleItemTouchHelper(RecyclerView recyclerView,PuzuPuzzlePictureAdapter puzuPuzzlePictureAdapter) {
		this.recyclerView = recyclerView;
		this.puzuPuzzlePictureAdapter = puzuPuzzlePictureAdapter;
	}

	/**
	 * 设置item的拖拽，滑动属性
	 */
	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Drag is allowed in all four directions so items can move across grid rows and columns.
		// The swipe flags are 0.
		return makeMovementFlags(ItemTouchHelper.UP
				| ItemTouchHelper.DOWN
				| ItemTouchHelper.LEFT
				| ItemTouchHelper.RIGHT, 0);
	}
	/**
	 * 拖动某个状态改变时调用方法，
	 */
	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
		// Any non-idle state with a holder means a drag has started.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
			preViewHolder = viewHolder;
			puzuPuzzlePictureAdapter.onItemScale(viewHolder, 1.2f);
			return;
		}
		// A null holder means the drag ended.
		if (viewHolder == null) {
			if (preViewHolder != null) {
				puzuPuzzlePictureAdapter.onItemScale(preViewHolder, 1.0f);
			}
			// RecyclerView rejects adapter notifications while it computes layout, so the refresh
			// is posted to run after the current pass.
			if (recyclerView != null &&
					recyclerView.isComputingLayout()) {
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						if(puzuPuzzlePictureAdapter != null) {
							puzuPuzzlePictureAdapter.notifyDataSetChanged();
						}
					}
				});
			} else {
				puzuPuzzlePictureAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getBoundingBoxMargin() {
		return super.getBoundingBoxMargin();
	}

	/**
	 * 不支持长按拖动功能
	 */
	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	/**
	 * 滑动翻页是否打开
	 */
	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
		// Adapter positions are read before the move, so src is the old index and target the new
		// one.
		puzuPuzzlePictureAdapter.onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
		puzuPuzzlePictureAdapter.onItemScale(srcViewHolder, 1.0f);
		return true;
	}

	@Override
	public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {

		return super.chooseDropTarget(selected, dropTargets, curX, curY);
	}

	@Override
	public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
		// Blocks the move when either side is the last adapter item, so that item keeps its
		// position. With 5 items, nothing can be dropped on or from index 4.
		if (current.getAdapterPosition() == puzuPuzzlePictureAdapter.getItemCount() - 1 ||
				target.getAdapterPosition() == puzuPuzzlePictureAdapter.getItemCount() - 1) {
			return false;
		}
		return super.canDropOver(recyclerView, current, target);
	}

}
