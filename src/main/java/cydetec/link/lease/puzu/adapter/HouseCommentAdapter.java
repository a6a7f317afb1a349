/*
 * Shows a list of comment entries in a RecyclerView, with each row showing the entry's
 * commentTypeValue as its title and its commentContent as its body. The list is kept by reference
 * as passed to the constructor, and a null list counts as empty.
 */
package cydetec.link.lease.puzu.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.CommentHistoryVo;

public class HouseCommentAdapter extends RecyclerView.Adapter<HouseCommentAdapter.ViewHolder>{
    private Context context;
    private List<CommentHistoryVo.CommentInfo> items;
    public HouseCommentAdapter(Context context, List<CommentHistoryVo.CommentInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the parent's layout params while RecyclerView does
        // the attaching itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout
                .lease_house_source_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the item at the position argument passed in.
        CommentHistoryVo.CommentInfo item = items.get(position);
        holder.titleTv.setText(item.commentTypeValue);
        holder.contentTv.setText(item.commentContent);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is not reached and never has to handle
        // a null list.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView contentTv;

        /**
         * Looks up both text views once per inflated row, so each bind only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.house_source_comment_item_title_tv);
            contentTv = (TextView) itemView.findViewById(R.id.house_source_comment_item_content_tv);
        }
    }

}
