/*
 * Binds one house comment per row. Each row shows the comment's type label with a ": " suffix and
 * the comment's content in two text views. Views with no content are set to empty text, so
 * recycled rows show nothing of the previous item.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * 房源介绍适配器
 */
public class HouseDetailCommentAdapter extends ResourceListAdapter<TrusteeshipHouseDetailVo.HouseCommentList> {

    public HouseDetailCommentAdapter(Context context) {
        super(context, R.layout.trusteeship_detail_comment_adapter);
    }

    @Override
    public void bindView(View view, int position, TrusteeshipHouseDetailVo.HouseCommentList item) {
        // The holder is cached in the view's tag, so a recycled row skips the findViewById
        // lookups.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // An empty field clears the corresponding text view; a null item clears both.
        if (item != null) {
            if (!TextUtils.isEmpty(item.commentTypeValue)) {
                // For example, a type value of Area is shown as "Area: ".
                String key = item.commentTypeValue + ": ";
                SensitiveDataMonitor.monitor(key);
                holder.tvCommentKey.setText(key);
            } else {
                holder.tvCommentKey.setText("");
            }
            if (!TextUtils.isEmpty(item.commentContent)){
                String comment = item.commentContent;
                SensitiveDataMonitor.monitor(comment);
                holder.tvCommentValue.setText(comment);
            } else {
                holder.tvCommentValue.setText("");
            }
        } else {
            holder.tvCommentKey.setText("");
            holder.tvCommentValue.setText("");
        }
    }


    /**
     * Used here only as a tag holder for the row's two text views.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        // 介绍key名称（可实时变化）
        private TextView tvCommentKey;
        // 介绍具体内容
        private TextView tvCommentValue;

        public ViewHolder(View view) {
            super(view);
            tvCommentKey = view.findViewById(R.id.tv_comment_key);
            tvCommentValue = view.findViewById(R.id.tv_comment_value);
        }
    }
}
