/*
 * Shows a grid of picture tiles, each with a selection box, and receives its data as an rx
 * Observer. onNext stores the list and onCompleted redraws the whole grid. Binding either loads a
 * picture into a tile or, when an integer payload is given, only redraws the selection icon. Taps
 * on a tile's picture or box pass the holder's bounds check and go to the Callback with the item.
 * The adapter does not change selection itself; it only draws the isSelected flag it finds on each
 * bean.
 */
package cydetec.link.lease.puzu.puzzle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.lease.common.util.LogUtil;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;

import rx.Observer;

public class PuzuGalleryImageAdapter extends RecyclerView.Adapter<PuzuGalleryImageAdapter.MyViewHolder> implements Observer<List<PuzuPuzzleBean.PuzzleImageBean>> {

    private static final String TAG = PuzuGalleryImageAdapter.class.getSimpleName();

    private Context mContext;
    private List<PuzuPuzzleBean.PuzzleImageBean> mImageList;
    private Callback mCallback;
    private Map<MyViewHolder, SingleConfig.BitmapListenerEx> holderToListenerMap = new HashMap<>();

    /**
     * When true, remote URLs are rewritten by ImageUriUtil.getImageUrlForHouseFrames before
     * loading; local file paths are never rewritten.
     */
    private boolean hasWaterMarker = true;

    public PuzuGalleryImageAdapter(Context context) {
        this.mContext = context;
    }

    public void setHasWaterMarker(boolean hasWaterMarker) {
        this.hasWaterMarker = hasWaterMarker;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.puzu_puzzle_select_picture_griditem, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * bindValue treats this payload code as a request to redraw only the selection icon, leaving
     * the loaded picture untouched.
     */
    public static final int CHANGE_SELETED_STATUS = 1;

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // Both bind overloads read the bean by the binding position but pass the holder's adapter
        // position into bindValue, where it is stored on the bean; this overload passes null
        // payloads, so it always does a full bind.
        bindValue(viewHolder, viewHolder.getAdapterPosition(), mImageList.get(position), null);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position, List<Object> payloads) {
        bindValue(viewHolder, viewHolder.getAdapterPosition(), mImageList.get(position), payloads);
    }

    @Override
    public int getItemCount() {
        // This is zero until onNext has delivered a list, so nothing binds before the first
        // emission.
        return mImageList != null ? mImageList.size() : 0;
    }

    @Override
    public void onCompleted() {
        // onNext only swaps the reference, so a new list appears on screen only when the stream
        // completes and this full refresh runs.
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged; any list delivered earlier stays in place.
        LogUtil.e(TAG, Log.getStackTraceString(e));
    }

    @Override
    public void onNext(List<PuzuPuzzleBean.PuzzleImageBean> imageBeans) {
        this.mImageList = imageBeans;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_pic;
        ImageView iv_selectbox;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            iv_selectbox = itemView.findViewById(R.id.iv_selectbox);
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the tap ends here and no selection
                    // callback fires.
                    if(1 == AnalyticsEventsBridge.onViewClick(v,this))
                        return;
                    selectPhoto();
                }
            });
            // Tapping the selection box does exactly what tapping the picture does.
            iv_selectbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(1 == AnalyticsEventsBridge.onViewClick(v,this))
                        return;
                    selectPhoto();
                }
            });
        }

        private void selectPhoto() {
            // The position is read at click time, not captured at bind time, so moves and
            // refreshes since binding are taken into account.
            int position = getAdapterPosition();
            // Rejects a negative position (the holder has no adapter position), a missing list, or
            // an index past the current list's end. For example, a tap on index 7 after onNext
            // swapped in a 5-item list does nothing.
            if (position < 0 || mImageList == null || position >= mImageList.size()) {
                return;
            }
            // mCallback is used without a null check, so setCallback must be called before any tap
            // reaches here.
            mCallback.onItemClick(position, mImageList.get(position));
        }
    }

    private void bindValue(final MyViewHolder viewHolder, int position, final PuzuPuzzleBean.PuzzleImageBean imageBean, List<Object> payloads) {
        // The holder's adapter position is written onto the bean on every bind, including
        // payload-only ones.
        imageBean.nativePosition = position;
        // Only the first payload is inspected; a non-Integer first payload falls through to a full
        // bind.
        if (CollectionUtil.isNotEmpty(payloads) && payloads.get(0) instanceof Integer) {
            int code = (int) payloads.get(0);
            // An Integer payload other than CHANGE_SELETED_STATUS returns without drawing
            // anything.
            switch (code) {
                case CHANGE_SELETED_STATUS:
                    viewHolder.iv_selectbox.setImageResource(imageBean.isSelected ? R.drawable.icon_chat_album_selected
                            : R.drawable.icon_chat_album_unselected);
                    break;
            }
            return;
        }
        // A null imageUrl starts no load, so the picture view keeps whatever it already shows.
        if (imageBean.imageUrl != null) {
            // Any string starting with "http", https included, is loaded remotely; any other
            // string is treated as a local file path.
            if (imageBean.imageUrl.startsWith("http")) {
                ImageUtil.loadCenterCrop(mContext, hasWaterMarker ? ImageUriUtil.getImageUrlForHouseFrames(imageBean.imageUrl, false) : imageBean.imageUrl,
                        R.drawable.img_default, R.drawable.img_default, viewHolder.iv_pic);

            } else {
                ImageUtil.loadCenterCrop(mContext, new File(imageBean.imageUrl), R.drawable.img_default, R.drawable.img_default, viewHolder.iv_pic);
            }
        }
        // Full binds set the selection icon as well, so a recycled holder does not keep another
        // item's state.
        viewHolder.iv_selectbox.setImageResource(imageBean.isSelected ? R.drawable.icon_chat_album_selected
                : R.drawable.icon_chat_album_unselected);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {

        void onItemClick(int position, PuzuPuzzleBean.PuzzleImageBean imageBean);
    }

    /**
     * Reacts to load outcomes for one holder. On success it shows the bitmap center-cropped and
     * makes the picture and box clickable and visible. On failure it shows the error drawable and
     * hides and disables the box, so a broken picture cannot be selected. The other lifecycle
     * callbacks do nothing.
     */
    private static class MyBitmapListener implements SingleConfig.BitmapListenerEx {

        private MyViewHolder viewHolder;

        private MyBitmapListener(MyViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            viewHolder.iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.iv_pic.setImageBitmap(bitmap);
            viewHolder.iv_pic.setClickable(true);
            viewHolder.iv_selectbox.setVisibility(View.VISIBLE);
            viewHolder.iv_selectbox.setClickable(true);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {

        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            viewHolder.iv_pic.setClickable(false);
            viewHolder.iv_pic.setImageDrawable(errorDrawable);
            viewHolder.iv_selectbox.setVisibility(View.GONE);
            viewHolder.iv_selectbox.setClickable(false);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onStop() {
        }
    }
}
