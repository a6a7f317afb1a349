/*
 * Shows each picture path from a list as a thumbnail loaded from its file, a 1-based number and a
 * delete button. The adapter keeps the caller's list itself, so a deletion here also changes the
 * list the caller holds. After a deletion it rebinds every row so the numbers close up, then asks
 * the fragment to refresh its import button, empty hint and take-picture state.
 */
package com.cydetec.photocollection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.List;

/**
 * 拍照页底部已拍图片条: 显示序号, 可删除
 */
public class TakePicturePhotoAdapter extends RecyclerView.Adapter<TakePicturePhotoViewHolder> {

    private final RecyclerView mRecyclerView;
    private final TakePicturePhotoFragment mFragment;
    /**
     * Not a copy: getItemCount and onBindViewHolder read this list live, so it must not change
     * elsewhere without a notify call.
     */
    private final List<String> mPictures;
    /**
     * Handed to every view holder so each cell gets the same width.
     */
    private final int mItemWidth;

    public TakePicturePhotoAdapter(RecyclerView recyclerView, TakePicturePhotoFragment fragment,
                                   List<String> pictures, int itemWidth) {
        mRecyclerView = recyclerView;
        mFragment = fragment;
        mPictures = pictures;
        mItemWidth = itemWidth;
    }

    @Override
    public TakePicturePhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lib_photo_item_take_picture_photo, parent, false);
        return new TakePicturePhotoViewHolder(view, mItemWidth);
    }

    @Override
    public void onBindViewHolder(final TakePicturePhotoViewHolder holder, int position) {
        String path = mPictures.get(position);
        LJImageLoader.with(mRecyclerView.getContext()).file(new File(path)).into(holder.mPictureView);
        // Position 0 shows "1", so the numbers always run 1..n in list order.
        holder.mNumber.setText(String.valueOf(position + 1));
        holder.mDeletePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and nothing is
                // deleted.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Reads the row's position at click time rather than the bound position, which can
                // be out of date after earlier deletions; NO_POSITION means the row is not in the
                // current layout.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                mPictures.remove(index);
                // 序号随位置变化, 全部刷新
                notifyDataSetChanged();
                // Runs after the list has changed, so the fragment sees the new count.
                mFragment.updateImportButtonAndEmptyHint();
                mFragment.updateTakePictureEnable();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPictures.size();
    }
}
