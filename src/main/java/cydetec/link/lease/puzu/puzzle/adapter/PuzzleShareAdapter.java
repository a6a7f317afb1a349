/*
 * Lists pictures for sharing, each tile showing a center-cropped image and the bean's name. The
 * list given to the constructor is used as is and must not be null, since the item count and
 * binding read it directly.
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

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;

public class PuzzleShareAdapter extends RecyclerView.Adapter<PuzzleShareAdapter.MyViewHodler> {

    /**
     * This empty list is replaced by the constructor's argument.
     */
    private List<PuzuPuzzleBean.PuzzleImageBean> mList = new ArrayList<>();
    private Context mContext;

    private boolean hasWaterMarker = true;

    public PuzzleShareAdapter(Context context, List<PuzuPuzzleBean.PuzzleImageBean> data) {
        this.mContext = context;
        this.mList = data;
    }

    public void setHasWaterMarker(boolean hasWaterMarker) {
        this.hasWaterMarker = hasWaterMarker;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.puzzle_share_rl_item, parent, false);
        return new MyViewHodler(view);
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        PuzuPuzzleBean.PuzzleImageBean bean = mList.get(position);
        // Every imageUrl goes down the URL loading path. When hasWaterMarker is true, the URL is
        // first rewritten by getImageUrlForHouseFrames.
        ImageUtil.loadCenterCrop(mContext, hasWaterMarker ? ImageUriUtil.getImageUrlForHouseFrames(bean.imageUrl, false) : bean.imageUrl, R.drawable.img_default, R.drawable.img_default, holder.imageView);

        // The name is set on every bind, so recycled tiles do not keep an earlier label.
        holder.textView.setText(bean.name);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class MyViewHodler extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public MyViewHodler(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.puzzle_share_image);
            this.textView = (TextView) itemView.findViewById(R.id.puzzle_share_tv_flag);

        }
    }
}
