/*
 * Shows a grid of image items that an RxJava source supplies. The list is stored in onNext, and
 * the grid only refreshes in onCompleted. Each row loads either a local file or a remote URL. Rows
 * carry the item's toString() as a view tag. That tag ties a click or a late bitmap back to the
 * item the row currently shows, so recycled rows don't act on stale data. Clicks on the picture or
 * the select box find the matching item by scanning mImageList and hand it to the Callback.
 */
package com.cydetec.lease.common.view.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.model.ImageItem;
import com.cydetec.lease.common.util.LogUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.List;

import rx.Observer;

public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.ViewHolder> implements Observer<List<ImageItem>> {
    private static final String TAG = GalleryImageAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * The list is replaced wholesale by onNext. It stays null until the first emission, and
     * getItemCount returns 0 while it is null.
     */
    List<ImageItem> mImageList;
    Callback mCallback;

    public GalleryImageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_select_picture_griditem, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is fetched with the bound position, while the position recorded on the item
        // comes from getAdapterPosition().
        bindValue(holder, holder.getAdapterPosition(), mImageList.get(position));
    }

    @Override
    public int getItemCount() {
        return mImageList != null ? mImageList.size() : 0;
    }

    @Override
    public void onCompleted() {
        // onNext does not notify, so the grid only redraws with new data once the source
        // completes.
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e(TAG,Log.getStackTraceString(e));
    }

    @Override
    public void onNext(List<ImageItem> imageItems) {
      // Storing the list without notifying means rows bound between onNext and onCompleted read
      // the new list against an item count the view has not yet been told about.
      this.mImageList=imageItems;
    }

    public interface Callback {
        void onItemClick(ImageItem imageItem);
    }

    private void bindValue(ViewHolder holder, int position, ImageItem imageItem) {
        // The item's native position is overwritten on every bind, so it reflects the last row it
        // was shown in.
        imageItem.setNativePosition(position);

        // 复用时点击需要用这个tag找回对应的数据
        holder.itemView.setTag(imageItem.toString());

        String imagePath = imageItem.getImagePath();
        String imageUrl = imageItem.getImageUrl();

        // Local paths take priority over URLs. An item with both is loaded from the file.
        if (!TextUtils.isEmpty(imagePath)) {
            Drawable loadingDrawable = mContext.getResources().getDrawable(R.drawable.icon_gridview_picture_normal);
            Drawable failDrawable = mContext.getResources().getDrawable(R.drawable.icon_gridview_picture_normal);
            // For local files the picture and the select box are clickable at once, because the
            // loader is given the ImageView directly.
            ImageUtil.loadCenterCrop(mContext,new File(imagePath),loadingDrawable,failDrawable,holder.iv_pic);
            holder.iv_pic.setClickable(true);
            holder.iv_selectbox.setVisibility(View.VISIBLE);
            holder.iv_selectbox.setClickable(true);
        } else if (!TextUtils.isEmpty(imageUrl)) {

            // Late bitmaps are dropped once this holder shows another item.
            SingleConfig.BitmapListener bitmapListener = new MyBitmapListener(holder, imageItem.toString());

            // 为服务器端图片设置其bitmap到View
            Drawable loadingDrawable = mContext.getResources().getDrawable(R.drawable.chat_place_default);

            // 清掉，一复用就没了。
            holder.iv_pic.setClickable(false);
            holder.iv_selectbox.setVisibility(View.GONE);
            holder.iv_selectbox.setClickable(false);


            // The loader is not given the ImageView. The listener sets the bitmap and restores
            // clickability only if the row still shows this item.
            ImageUtil.loadWithBitmapListener(mContext,imageUrl,loadingDrawable,loadingDrawable,bitmapListener);


        } else {
            // With neither a path nor a URL, the select box keeps the visibility and clickability
            // left from the row's previous bind.
            holder.iv_pic.setImageResource(R.drawable.icon_gridview_picture_normal);
        }
        // Runs for all three branches. Only the local-path and URL branches change the box's
        // visibility.
        holder.iv_selectbox.setImageResource(imageItem.isSelected() ?
                R.drawable.icon_chat_album_selected : R.drawable.icon_chat_album_unselected);
    }

    public void updateAndNotifyItems() {
        notifyDataSetChanged();
    }

    public void updateAndNotifyItem(ImageItem imageItem) {
        // The item must be in the list by equals(). Otherwise indexOf gives -1 and set throws
        // IndexOutOfBoundsException.
        int index = mImageList.indexOf(imageItem);
        mImageList.set(index, imageItem);
        notifyItemChanged(index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;         //图片
        ImageView iv_selectbox;   //选择框

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            iv_selectbox = (ImageView) itemView.findViewById(R.id.iv_selectbox);

            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1== AnalyticsEventsBridge.onViewClick(v,this)) {
                        return;
                    }

                    // Both views route to the same lookup, so tapping the picture or the box has
                    // the same effect.
                    ViewHolder.this.selectPhoto();
                }
            });

            iv_selectbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1== AnalyticsEventsBridge.onViewClick(v,this)) {
                        return;
                    }

                    ViewHolder.this.selectPhoto();
                }
            });
        }

        private void selectPhoto() {
            String currentItemTag = (String) itemView.getTag();

            // The click is ignored until a callback is set and the row has been bound at least
            // once to receive a tag.
            if (mCallback == null || currentItemTag == null) {
                return;
            }

            int size = mImageList.size();
            for (int i = 0; i < size; i++) {
                // The search uses the tag, not the adapter position, and stops at the first item
                // whose toString() matches.
                if (currentItemTag.equals(mImageList.get(i).toString())) {
                    // 找到了对应的Data，执行它
                    mCallback.onItemClick(mImageList.get(i));
                    break;
                }
            }

        }
    }

    /**
     * BitmapListener,防止View复用带来的问题。
     *
     * 静态类，不持有Adapter的引用。
     */
    private static class MyBitmapListener implements SingleConfig.BitmapListener {
        private ViewHolder viewHolder;
        private String itemTag;
        private MyBitmapListener(ViewHolder viewHolder, String itemTag) {
            this.viewHolder=viewHolder;
            this.itemTag=itemTag;
        }

        private boolean isCurrent() {
            // The tag is read at callback time. If the row was rebound to another item since the
            // load started, the strings differ and the result is dropped.
            return itemTag.equals(viewHolder.itemView.getTag());
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            if (!isCurrent()) {
                return;
            }
            // The scale type is set here because the loader never touches this ImageView.
            viewHolder.iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.iv_pic.setImageBitmap(bitmap);

            viewHolder.iv_pic.setClickable(true);
            viewHolder.iv_selectbox.setVisibility(View.VISIBLE);
            viewHolder.iv_selectbox.setClickable(true);
        }

        @Override
        public void onFail() {
            if (!isCurrent()) {
                return;
            }
            // 服务器图片清掉
            viewHolder.iv_pic.setClickable(false);
            // A failed load leaves the row unselectable, the same state the URL branch of
            // bindValue starts in.
            viewHolder.iv_selectbox.setVisibility(View.GONE);
            viewHolder.iv_selectbox.setClickable(false);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}
