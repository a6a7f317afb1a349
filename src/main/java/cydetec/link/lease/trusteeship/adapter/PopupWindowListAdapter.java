/*
 * Shows the sort options of a popup as a single-choice list and remembers the selected index. The
 * adapter is itself the click listener for every row: it finds the clicked row through the
 * RecyclerView given to the constructor, clears the old row's selected state and sets the new
 * one's directly instead of notifying, then reports the position.
 */
package cydetec.link.lease.trusteeship.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.search.HouseSearchConfigVo;

public class PopupWindowListAdapter extends RecyclerView.Adapter<PopupWindowListAdapter.MyViewHolder> implements View.OnClickListener {

    private List<HouseSearchConfigVo.Sort> mData = null;
    private OnItemClickListener mOnItemClickListener = null;
    private RecyclerView mRecyclerView;
    /**
     * -1 means no option is selected; the starting value comes from the constructor.
     */
    private int mSelectedIndex = -1;

    public PopupWindowListAdapter(RecyclerView recyclerView, List<HouseSearchConfigVo.Sort> data, int selectedIndex) {
        this.mData = data;
        this.mRecyclerView = recyclerView;
        this.mSelectedIndex = selectedIndex;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trusteeship_item_popupwindow_list, parent, false);
        // One shared listener serves all rows; the position is worked out at click time, not
        // captured at bind.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvSortName.setText(mData.get(position).name);
        // The selected state is reapplied on each bind so recycled rows don't keep a stale
        // highlight.
        holder.setSelected(mSelectedIndex == position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onClick(View v) {
        // mRecyclerView must be the RecyclerView this adapter is attached to, or the clicked row's
        // holder cannot be found.
        MyViewHolder holder = (MyViewHolder) mRecyclerView.findContainingViewHolder(v);
        int currentPosition = holder.getAdapterPosition();
        // Clicking the already selected row reports it again and changes no state.
        if(currentPosition == mSelectedIndex) {
            mOnItemClickListener.onItemClick(currentPosition);
            return;
        }
        // With index 2 selected and row 5 clicked, row 2 is cleared if it is on screen,
        // mSelectedIndex becomes 5, row 5 is highlighted and the listener gets 5.
        setSelectStatus(mSelectedIndex, false);
        mSelectedIndex = currentPosition;
        holder.setSelected(true);
        mOnItemClickListener.onItemClick(mSelectedIndex);
    }

    private void setSelectStatus(int position, boolean selectStatus) {
        MyViewHolder viewHolder = (MyViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            viewHolder.setSelected(selectStatus);
        }
    }

    /**
     * Must be called before the first click, because onClick calls the listener without a null
     * check.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSortName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvSortName = (TextView) itemView.findViewById(R.id.tv_popupwindow_item);
        }

        public void setSelected(boolean selectStatus) {
            tvSortName.setSelected(selectStatus);
        }
    }
}
