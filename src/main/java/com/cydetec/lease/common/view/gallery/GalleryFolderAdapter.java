/*
 * A RecyclerView adapter that shows one row per photo folder, with a cover, a name, a picture
 * count and a check mark. It is also an Rx Observer: each onNext replaces the whole list and
 * redraws it, which is how a GalleryUseCase load reaches the screen. Row clicks are passed to the
 * Callback after a click-tracking hook. updateItem redraws the rows of the old and new folder
 * after the selection changes.
 */
package com.cydetec.lease.common.view.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.model.FolderEntity;
import com.cydetec.lease.common.model.ImageItem;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 相册列表：封面、名称、张数，当前相册打勾。
 */
public class GalleryFolderAdapter extends RecyclerView.Adapter<GalleryFolderAdapter.ViewHolder>
        implements Observer<List<FolderEntity>> {

    /**
     * Receives the folder of the clicked row.
     */
    public interface Callback {
        void onItemClick(FolderEntity folderEntity);
    }

    private final Context mContext;
    /**
     * Replaced in full by each onNext, and starts empty.
     */
    private final List<FolderEntity> mFolders = new ArrayList<>();
    private Callback mCallback;

    public GalleryFolderAdapter(Context context) {
        mContext = context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gallery_folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listener reports the folder bound to this row.
        final FolderEntity folder = mFolders.get(position);
        List<ImageItem> images = folder.getImageEntities();
        // A folder with a null image list counts as zero pictures and shows the default image.
        int count = images == null ? 0 : images.size();
        holder.tvName.setText(folder.getFolderName());
        holder.tvCount.setText(count + "张");
        // INVISIBLE rather than GONE, so the row layout keeps the same shape whether or not the
        // folder is checked.
        holder.ivChecked.setVisibility(folder.isChecked() ? View.VISIBLE : View.INVISIBLE);
        if (count > 0) {
            // The cover is the folder's first image. For lists built by GalleryUseCase, that is
            // the most recently added one.
            ImageUtil.loadCenterCrop(mContext, new File(images.get(0).getImagePath()), R.drawable.img_default,
                    R.drawable.img_default, holder.ivCover);
        } else {
            holder.ivCover.setImageResource(R.drawable.img_default);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics hook returns 1, the click goes no further and the callback is
                // not called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.onItemClick(folder);
                }
            }
        });
    }

    /**
     * 选中的相册换了：刷新原来和新选中的两行
     */
    public void updateItem(FolderEntity oldFolder, FolderEntity newFolder) {
        // Folders are found with indexOf, which uses equals. A folder that is not in the list
        // gives -1 and is skipped. This only redraws rows, so the isChecked flags must already be
        // set.
        int oldIndex = mFolders.indexOf(oldFolder);
        int newIndex = mFolders.indexOf(newFolder);
        if (oldIndex >= 0) {
            notifyItemChanged(oldIndex);
        }
        if (newIndex >= 0) {
            notifyItemChanged(newIndex);
        }
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(List<FolderEntity> folders) {
        mFolders.clear();
        // A null list empties the adapter.
        if (folders != null) {
            mFolders.addAll(folders);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the four views once per row so that binding does not search for them again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvName;
        final TextView tvCount;
        final ImageView ivChecked;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.gallery_folder_item_thumb_iv);
            tvName = (TextView) itemView.findViewById(R.id.gallery_folder_item_name_tv);
            tvCount = (TextView) itemView.findViewById(R.id.gallery_folder_item_count_tv);
            ivChecked = (ImageView) itemView.findViewById(R.id.gallery_folder_item_flag_iv);
        }
    }
}
