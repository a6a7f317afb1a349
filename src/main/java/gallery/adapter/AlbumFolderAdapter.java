/*
 * A RecyclerView list of album folders. Each row shows the folder name, its image count, a check
 * mark when the folder is selected and a cover thumbnail. As an RxJava Observer it stores the list
 * in onNext and redraws every row in onCompleted. Clicks read back the position saved as the
 * container's tag during binding and pass it with the folder to the OnItemClickListener.
 * updateItemData replaces two folders in place and then refreshes the whole list.
 */
package gallery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.ui.R;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import gallery.entity.FolderEntity;
import gallery.fragment.OnItemClickListener;

import java.io.File;
import java.util.List;

import rx.Observer;

public class AlbumFolderAdapter extends RecyclerView.Adapter<AlbumFolderAdapter.ViewHolder>
        implements Observer<List<FolderEntity>> {

    private static final String TAG = "AlbumFolderAdapter";
    private List<FolderEntity> mData;
    private Context mContext;
    private OnItemClickListener<FolderEntity> mItemClickListener;

    public AlbumFolderAdapter(Context context) {
        mContext = context;
    }

    /**
     * 修改列表中的项
     */
    public void updateItemData(FolderEntity oldFolder, FolderEntity newFolder) {
        int oldIndex = mData.indexOf(oldFolder);
        mData.set(oldIndex, oldFolder);

        int newIndex = mData.indexOf(newFolder);
        mData.set(newIndex, newFolder);

        // 通知之
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<FolderEntity> listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.common_ui_album_item_gallery_category, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        // The tag is the bind position that the click listener reads later. It is reset on every
        // bind, so a recycled row reports its current position.
        holder.mContainer.setTag(pos);
        // 单个图片的实体
        FolderEntity folderEntity = mData.get(pos);
        String folderName = folderEntity.getFolderName();
        // The name and count strings are passed to SensitiveDataMonitor.monitor before they are
        // shown.
        SensitiveDataMonitor.monitor(folderName);
        holder.mCategoryName.setText(folderName);
        // The count is turned into text by concatenation, so 12 becomes "12"; setText with a bare
        // int would be read as a resource id.
        String picNum = folderEntity.getImageCount() + "";
        SensitiveDataMonitor.monitor(picNum);
        holder.mCategoryPicNum.setText(picNum);
        holder.mCategorySelector.setVisibility(folderEntity.isChecked() ? View.VISIBLE : View.GONE);

        //加载图片
        String coverPath = folderEntity.getThumbPath();
        // Without a thumbnail path the cover shows the default picture.
        if (coverPath == null) {
            // Returning here skips the loader, so a recycled view does not keep a previous
            // folder's cover.
            holder.mCategoryCover.setImageResource(R.drawable.common_ui_icon_gridview_picture_normal);
            return;
        }
        Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.common_ui_icon_gridview_picture_normal);
        Drawable errorDrawable = mContext.getResources().getDrawable(R.drawable.common_ui_icon_gridview_picture_normal);
        // The cover is read from the file path without the loader's cache.
        LJImageLoader.with(mContext).file(new File(coverPath))
                .placeHolder(defaultDrawable)
                .error(errorDrawable)
                .skipCache(true)
                .scale(1)
                .into(holder.mCategoryCover);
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
        Log.e(TAG, e.toString());
    }

    @Override
    public void onNext(List<FolderEntity> folderEntitys) {
        // Rows are not refreshed until onCompleted.
        mData = folderEntitys;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mContainer;
        ImageView mCategoryCover;
        ImageView mCategorySelector;
        TextView mCategoryName;
        TextView mCategoryPicNum;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            mCategoryCover = (ImageView) itemView.findViewById(R.id.iv_category_cover);
            mCategorySelector = (ImageView) itemView.findViewById(R.id.iv_category_selector);
            mCategoryName = (TextView) itemView.findViewById(R.id.tv_category_name);
            mCategoryPicNum = (TextView) itemView.findViewById(R.id.tv_category_pic_num);
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                        return;
                    }
                    // The tag holds an Integer, so the cast unboxes it. With no listener set, the
                    // click is dropped without a callback.
                    int tag = (int) mContainer.getTag();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(tag, mData.get(tag), v);
                    }
                }
            });
        }
    }
}
