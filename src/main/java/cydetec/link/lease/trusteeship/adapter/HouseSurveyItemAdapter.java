/*
 * Shows the images of one survey item in a RecyclerView, loading each from a network URL or a
 * local file path, marking the primary image, and setting top and bottom margins by rows of four.
 * Tapping an image opens the picture viewer activity with the whole item as JSON plus this item's
 * index and the image position. Tapping the delete icon asks for confirmation and then only
 * reports (adapterIndex, position) to the callback, so the owner must change the data and call
 * refresh. The adapter's list is the same object as the item's imageList, so refresh changes both.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.activity.HouseShowPictureAcitivty;
import cydetec.link.lease.trusteeship.activity.HouseSurveyInfoActivity;
import cydetec.link.lease.trusteeship.bean.HouseSurveyBean;

public class HouseSurveyItemAdapter extends RecyclerView.Adapter<HouseSurveyItemAdapter.MyViewHolder> {
    /**
     * Receives the adapterIndex given to the constructor and the image's position; the adapter
     * removes nothing itself.
     */
    public interface DeleteImageCallback {
        void delete(int adapterIndex, int imageIndex);
    }

    DeleteImageCallback deleteImageCallback;

    /**
     * Same list object as bean.imageList, so in-place changes from refresh also change the item
     * that is serialized for the picture viewer.
     */
    private List<HouseSurveyBean.SurveyItem.SurveyImageBean> data;
    /**
     * Identifies which survey item this adapter shows; it is passed unchanged to the delete
     * callback and the picture viewer.
     */
    private int adapterIndex;

    public void setDeleteImageCallback(DeleteImageCallback deleteImageCallback) {
        this.deleteImageCallback = deleteImageCallback;
    }

    private Context context;
    /**
     * The margin logic treats each run of 4 consecutive positions as one row.
     */
    private static final int ROW_NUMS = 4;
    private HouseSurveyBean.SurveyItem bean;

    /**
     * bean.imageList is read once here and should be non-null, because getItemCount and refresh
     * call methods on it without a check.
     */
    public HouseSurveyItemAdapter(Context context, HouseSurveyBean.SurveyItem bean, int adapterIndex) {
        this.context = context;
        this.bean = bean;
        this.data = bean.imageList;
        this.adapterIndex = adapterIndex;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.house_survey_image_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (data == null) {
            return;
        }
        final HouseSurveyBean.SurveyItem.SurveyImageBean bean = data.get(position);
        if (bean == null) {
            return;
        }

        //根据位置和已添加的图片个数设置margin
        setImageMargin(holder, position);
        // 有可能是网络图片，有可能是本地图片
        String url = bean.url;
        // Any url beginning with "http", which includes "https", is treated as remote and passed
        // through getImageUrlForHouseFrames; anything else is opened as a local file path.
        if (url.startsWith("http")) {
            ImageUtil.loadCenterCrop(context, ImageUriUtil.getImageUrlForHouseFrames(url, true), R.drawable.img_default,
                    R.drawable.img_default, holder.ivIcon);
        } else {
            ImageUtil.loadCenterCrop(context, new File(url), R.drawable.img_default, R.drawable.img_default, holder.ivIcon);
        }

        // Only primaryFlag 1 shows the main label; both branches are needed because recycled
        // holders keep their last visibility.
        if (1 == bean.primaryFlag) {
            holder.tvMain.setVisibility(View.VISIBLE);
        } else {
            holder.tvMain.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so it captures this holder's current position.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click is consumed and nothing else runs;
                // the same check guards the other click handlers.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

                showDeleteDialog(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

                // context must be an Activity because of the cast. The whole SurveyItem goes as
                // JSON, together with adapterIndex, position and SHOW_PICTURE_REQUEST_CODE.
                HouseShowPictureAcitivty.startFor((Activity) context, GsonUtils.toJson(HouseSurveyItemAdapter.this.bean), adapterIndex, position, HouseSurveyInfoActivity.SHOW_PICTURE_REQUEST_CODE);
            }
        });
    }

    /**
     * Only the positive button reaches the delete callback; the cancel button is given no
     * listener.
     */
    private void showDeleteDialog(final int position) {
        MyAlertDialog myAlertDialog = new MyAlertDialog(context)
                .setIcon(0)
                .setMessage(R.string.photo_delete_one_dialog_content)
                .setNegativeButton(com.cydetec.lease.common.R.string.cancel, null)
                .setPositiveButton(com.cydetec.lease.common.R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) return;

                        // If no callback has been set, confirming the dialog does nothing.
                        if (deleteImageCallback != null) {
                            deleteImageCallback.delete(adapterIndex, position);
                        }
                    }
                });
        myAlertDialog.show();
    }

    /**
     * With 9 images, (9 - 1) / 4 * 4 = 8, so only position 8 gets the 20dp bottom margin,
     * positions 0 to 3 get a 6dp top margin and the rest get 10dp. With 8 images, 7 / 4 * 4 = 4,
     * so positions 4 to 7 form the last row. The top margin must be set first, because
     * setTopMargin resets the bottom margin to 0.
     */
    private void setImageMargin(MyViewHolder holder, int position) {
        if (position < ROW_NUMS) {
            //第一行专门设置下上边距
            setTopMargin(holder, 6);
        } else {
            //其余行设置下上边距
            setTopMargin(holder, 10);
        }
        //最后一行专门设置下下边距
        if (position >= ((data.size() - 1) / ROW_NUMS) * ROW_NUMS) {
            setBottomMargin(holder, 20);
        } else {
            setBottomMargin(holder, 0);
        }
    }

    /**
     * 设置下边距
     */
    private void setBottomMargin(MyViewHolder holder, int dpDimension) {
        // Keeps the topMargin just set by setTopMargin and forces left and right to 0.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.setMargins(0, params.topMargin, 0, DensityUtil.dip2px(context, dpDimension));
        holder.itemView.setLayoutParams(params);
    }

    /**
     * 设置上边距
     */
    private void setTopMargin(MyViewHolder holder, int dpDimension) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Also sets the bottom margin to 0, which setBottomMargin then overrides.
        params.setMargins(0, DensityUtil.dip2px(context, dpDimension), 0, 0);
        holder.itemView.setLayoutParams(params);
    }


    /**
     * Clears and refills the existing list in place instead of replacing the reference, so
     * bean.imageList changes too, then redraws every row.
     */
    public void refresh(List<HouseSurveyBean.SurveyItem.SurveyImageBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public ImageView ivDelete;
        public TextView tvMain;
        public RelativeLayout rlItemRoot;

        MyViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            tvMain = (TextView) itemView.findViewById(R.id.tv_main);
            rlItemRoot = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
        }
    }

}
