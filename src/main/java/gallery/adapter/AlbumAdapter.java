/*
 * A RecyclerView grid of album images that is also an RxJava Observer of the image list. onNext
 * only stores the list and onCompleted calls notifyDataSetChanged, so a stream that emits but
 * never completes leaves the grid showing the previous data. Binding loads each local file without
 * the image loader's cache, marks the select box from the entity's checked flag and plays a
 * one-time slide-in animation. Clicks are resolved by adapter position and passed with the entity
 * to the OnItemClickListener. updateItem swaps one entity and redraws only its row.
 */
package gallery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.ui.R;
import com.cydetec.lease.common.view.SquareLayout;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import gallery.entity.ImageEntity;
import gallery.fragment.OnItemClickListener;

import java.io.File;
import java.util.List;

import rx.Observer;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> implements Observer<List<ImageEntity>> {

    private static final String TAG = "AlbumAdapter";
    private List<ImageEntity> mData;
    private Context mContext;
    private OnItemClickListener<ImageEntity> mItemClickListener;
    /**
     * Highest position that has started the slide-in; -1 lets position 0 animate.
     */
    private int mLastAnimatedPosition = -1;
    /**
     * Set when any enter animation ends and never cleared, so only the items bound in the first
     * burst animate.
     */
    private boolean mAnimationsLocked;

    public AlbumAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<ImageEntity> listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.common_ui_album_item_gallery, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        // 单个图片的实体
        ImageEntity imageEntity = mData.get(pos);
        bindValue(holder, pos, imageEntity);
        runEnterAnimation(holder.itemView, pos);
    }

    private void bindValue(ViewHolder holder, final int pos, ImageEntity imageEntity) {
        holder.mContainer.setTag(pos);
        String path = imageEntity.getImagePath();
        // With a null path the picture view keeps whatever it showed before, while the select box
        // below is still updated.
        if (path != null) {
            //加载图片
            Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.common_ui_icon_gridview_picture_normal);
            Drawable errorDrawable = mContext.getResources().getDrawable(R.drawable.common_ui_icon_gridview_picture_normal);
            LJImageLoader.with(mContext).file(new File(path))
                    .placeHolder(defaultDrawable)
                    .error(errorDrawable)
                    .skipCache(true)
                    .scale(1)
                    .into(holder.mPic);
        }
        // The box image is chosen from the entity's checked flag on every bind, so a recycled row
        // never keeps another item's selection.
        holder.mSelectBox.setImageResource(imageEntity.isChecked() ? R.drawable.common_ui_icon_album_selected : R.drawable.common_ui_icon_album_unselected);

    }

    private void runEnterAnimation(View view, int position) {
        if (mAnimationsLocked) return;

        // Rows scrolled back into view have positions at or below the mark and are not animated
        // again.
        if (position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            // Rows start 100 px lower and slide up with a delay of 20 ms per position, so position
            // 5 starts after 100 ms and runs for the platform's medium animation time.
            ViewCompat.setTranslationY(view, 100);
            ViewCompat.animate(view)
                    .translationY(0)
                    .setStartDelay(20 * (position))
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setDuration(mContext.getResources().getInteger(android.R.integer.config_mediumAnimTime))
                    .withLayer()
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            mAnimationsLocked = true;
                        }
                    });
        }
    }

    public void updateItem(ImageEntity item) {
        // Get the current position
        int position = mData.indexOf(item);
        if (position == -1) return;
        // Update item status
        mData.set(position, item);
        // Update adapter
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onCompleted() {
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged; mData and the shown rows stay as they were.
        Log.e(TAG, e.toString());
    }

    @Override
    public void onNext(List<ImageEntity> imageEntities) {
        // Only the reference is kept, and the view is not refreshed until onCompleted.
        mData = imageEntities;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SquareLayout mContainer;
        public ImageView mPic;
        public ImageView mSelectBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = (SquareLayout) itemView.findViewById(R.id.sl_container);
            mPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mSelectBox = (ImageView) itemView.findViewById(R.id.iv_selectbox);
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return value of 1 from the analytics bridge consumes the click before the
                    // listener runs.
                    if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                        return;
                    }
                    // getAdapterPosition can be -1 while the layout is changing, so such a click
                    // is skipped. The catch logs anything the listener throws.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    try {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(position, mData.get(position), v);
                        }
                    } catch (Throwable e) {
                        Log.e(TAG, "item click failed", e);
                    }
                }
            });
        }
    }
}
