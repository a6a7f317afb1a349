/*
 * Drives an editable strip of chosen pictures in which the last list entry is always drawn as an
 * add tile, not as a picture. Picture tiles load their image, label the first tile and offer
 * delete and long press. The add tile is hidden once maxCount pictures are present. Deleting and
 * moving act on the list reference the caller passed in, so the caller's list changes in place,
 * and each change is reported through OnChangeItemClickListener. onItemMove and onItemScale are
 * public hooks for reordering entries and resizing a tile from outside.
 */
package cydetec.link.lease.puzu.puzzle.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;

public class PuzuPuzzlePictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PuzuPuzzleBean.PuzzleImageBean> data;
    private OnChangeItemClickListener onChangeItemClickListener;

    private boolean hasWaterMarker = true;
    /**
     * The picture limit checked by the add tile; the count excludes the trailing add entry.
     */
    private int maxCount = 10;

    public void setHasWaterMarker(boolean hasWaterMarker) {
        this.hasWaterMarker = hasWaterMarker;
    }

    public PuzuPuzzlePictureAdapter(Context context, List<PuzuPuzzleBean.PuzzleImageBean> beans) {
        this.context = context;
        this.data = beans;
    }

    /**
     * maxCount caps the pictures: the add tile hides once that many are in (10 by default).
     */
    public PuzuPuzzlePictureAdapter(Context context, List<PuzuPuzzleBean.PuzzleImageBean> beans, int maxCount) {
        this(context, beans);
        this.maxCount = maxCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 22 is what getItemViewType returns for the last position, so only that
        // position gets the add layout.
        if (viewType == 22) {
            View view = LayoutInflater.from(context).inflate(R.layout.lease_puzu_puzzle_picture_add_item, parent, false);
            return new MyAddViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.lease_puzu_puzzle_picture_item, parent, false);
            return new MyViewHolder(view);
        }
    }

    public void setOnChangeItemClickListener(OnChangeItemClickListener onChangeItemClickListener) {
        this.onChangeItemClickListener = onChangeItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (22 == getItemViewType(position)) {
            if (holder instanceof MyAddViewHolder) {
                MyAddViewHolder myAddViewHolder = (MyAddViewHolder) holder;
                // The list holds the pictures plus the add entry. With maxCount 10, 11 entries
                // mean 10 pictures and the tile becomes invisible, while 10 entries (9 pictures)
                // keep it visible.
                if (data.size() > maxCount) { //最多只能添maxCount张图片（默认10张）
                    // INVISIBLE, not GONE, so the tile keeps its space in the layout.
                    myAddViewHolder.rlAddItem.setVisibility(View.INVISIBLE);
                } else {
                    myAddViewHolder.rlAddItem.setVisibility(View.VISIBLE);
                    myAddViewHolder.rlAddItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(1 == AnalyticsEventsBridge.onViewClick(v,this))
                                return;
                            if (onChangeItemClickListener != null) {
                                onChangeItemClickListener.onAddItemClick();
                            }
                        }
                    });
                }
            }
        } else {
            if (holder instanceof MyViewHolder) {
                PuzuPuzzleBean.PuzzleImageBean bean = data.get(position);
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                // A null imageUrl starts no load. A string starting with "http" is loaded
                // remotely, watermark-rewritten when hasWaterMarker is set, and anything else is
                // read as a local file path.
                if (bean.imageUrl != null) {
                    if (bean.imageUrl.startsWith("http")) {
                        ImageUtil.loadCenterCrop(context,
                                hasWaterMarker ? ImageUriUtil.getImageUrlForHouseFrames(bean.imageUrl, false) : bean.imageUrl,
                                R.drawable.img_default, R.drawable.img_default, myViewHolder.ivIcon);
                    } else {
                        ImageUtil.loadCenterCrop(context, new File(bean.imageUrl), R.drawable.img_default, R.drawable.img_default, myViewHolder.ivIcon);
                    }
                }
                // Only the entry at position 0 shows the cover label.
                if (position == 0) {
                    myViewHolder.tvCover.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.tvCover.setVisibility(View.GONE);
                }
                // The delete handler captures the position at bind time. deleteItem's full refresh
                // rebinds every tile, so the captured positions are renewed after each removal.
                myViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(1 == AnalyticsEventsBridge.onViewClick(v,this))
                            return;
                        deleteItem(position);
                    }
                });
                // Returning true consumes the long press, so no ordinary click follows. The holder
                // is handed to the listener so it can act on that tile.
                myViewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onLongClickListener != null) {
                            onLongClickListener.onLongClick(myViewHolder);
                        }
                        return true;
                    }
                });

            }
        }
    }

    private void deleteItem(int position) {
        // The listener is told before the removal, so the index it receives still points at the
        // item being deleted.
        if (onChangeItemClickListener != null) {
            onChangeItemClickListener.onDeleteItemClick(position);
        }
        // This removes from the caller's own list, because data is the reference that was passed
        // in.
        data.remove(position);
        // A full refresh, not a single-item one, so the cover label and the add-tile view type are
        // recomputed for every shifted position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last index is always the add tile, whatever bean it holds. With 4 entries, positions
        // 0 to 2 are pictures and 3 is the add tile; an empty list has no items at all.
        if (position == data.size() - 1) {
            return 22;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the trailing add entry; data must not be null.
        return data.size();
    }

    public void onItemMove(int oldPosition, int newPosition) {
        // Both indices must be below the list size; otherwise nothing moves and no callback fires.
        if (oldPosition < data.size() && newPosition < data.size()) {
            int start = oldPosition;
            int end = newPosition;
            if (oldPosition > newPosition) {
                start = newPosition;
                end = oldPosition;
            }

            // Both end beans are read before shifting, because the loops overwrite those slots.
            PuzuPuzzleBean.PuzzleImageBean startBean = data.get(start);
            PuzuPuzzleBean.PuzzleImageBean endBean = data.get(end);
            // Moving backwards shifts the range right by one and puts the old end item at start,
            // so [A,B,C,D] with old 3, new 1 becomes [A,D,B,C]. Moving forwards shifts left and
            // puts the old start item at end, so old 1, new 3 gives [A,C,D,B].
            if (oldPosition > newPosition) {
                for (int i = end; i > start; i--) {
                    data.set(i, data.get(i - 1));
                }
                data.set(start, endBean);
            } else {
                for (int i = start; i < end; i++) {
                    data.set(i, data.get(i + 1));
                }
                data.set(end, startBean);
            }
            // The single move notification matches the remove-and-insert just applied to data.
            notifyItemMoved(oldPosition, newPosition);
            if (onChangeItemClickListener != null) {
                onChangeItemClickListener.onItemMove(data);
            }
        }
    }

    public void update(List<PuzuPuzzleBean.PuzzleImageBean> datas) {
        // Swaps in the new list reference without copying; later deletes and moves change this
        // list.
        this.data=datas;
        notifyDataSetChanged();
    }

    public void onItemScale(RecyclerView.ViewHolder viewHolder, float scale) {
        // Scales the whole tile equally on both axes about its pivot.
        viewHolder.itemView.setScaleX(scale);
        viewHolder.itemView.setScaleY(scale);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        public final View llItem;
        private final View ivDelete;
        public final ImageView ivIcon;
        public final TextView tvCover;


        MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tvCover = itemView.findViewById(R.id.tv_cover);
        }
    }

    static class MyAddViewHolder extends RecyclerView.ViewHolder {

        public final View rlAddItem;

        MyAddViewHolder(View itemView) {
            super(itemView);
            rlAddItem = itemView.findViewById(R.id.rl_add_item);
        }
    }

    public interface OnChangeItemClickListener {

        void onAddItemClick();     //item添加事件

        void onDeleteItemClick(int position);     //item删除事件

        /** 拖动排序后的整个列表（含末尾的添加项） */
        default void onItemMove(List<PuzuPuzzleBean.PuzzleImageBean> dataList) {
        }
    }

    //长按点击接口
    private OnMyLongClickListener onLongClickListener;

    public void setOnLongClickListener(OnMyLongClickListener longClickListener) {
        this.onLongClickListener = longClickListener;
    }

    /**
     * 长按点击监听接口
     */
    public interface OnMyLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder);
    }
}
