/*
 * Builds and shows a bottom-anchored dialog that lays out icon-and-label entries in a grid of
 * mSpanCount columns and reports the user's choice through ImgListDialogCallback. Callers set the
 * title and callback on the builder, then call show. show inflates the layout, wires the close
 * button and an ImgListAdapter over the given list, and displays a new SafeDialog. The adapter
 * forwards each cell tap to a listener installed by show, which calls the callback and then
 * dismisses the dialog. The builder and the adapter share the same data list by reference.
 */
package com.cydetec.lease.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.view.FullyGridLayoutManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 图标列表
 */
public class ImgListDialogBuilder {

    private Context mContext;
    private List<ImgListDialogVo> mDataList;
    private String mTitle;
    private ImgListDialogCallback mCallback;
    /**
     * Number of grid columns passed to FullyGridLayoutManager; the two-argument constructor uses
     * 4.
     */
    private int mSpanCount;

    public ImgListDialogBuilder(Context context, List<ImgListDialogVo> dataList) {
        this(context, dataList, 4);
    }

    public ImgListDialogBuilder(Context context, List<ImgListDialogVo> dataList, int spanCount) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mSpanCount = spanCount;
    }

    /**
     * Returns this so calls can be chained. mCallback is read only when a click happens, so it may
     * stay null, and then clicks just dismiss the dialog.
     */
    public ImgListDialogBuilder setImgListDialogCallback(ImgListDialogCallback callback) {
        this.mCallback = callback;

        return this;
    }

    public ImgListDialogBuilder setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * Each call creates a new dialog from the builder's current fields, so setters must run before
     * show to affect that dialog. With an empty or null title, the layout's own title text is left
     * in place.
     */
    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View layout_content = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_bottom_img_list, null);

        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) layout_content.findViewById(R.id.tv_title)).setText(mTitle);
        }

        // 取消
        layout_content.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed: neither onCancel nor
                // dismiss runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // onCancel is reached only through this close button; item taps go to onItemClick
                // instead.
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dialog.dismiss();
            }
        });

        // 列表
        RecyclerView rvImgList = (RecyclerView) layout_content
                .findViewById(R.id.rl_img_list);

        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext,
                mSpanCount);
        rvImgList.setLayoutManager(manager);
        ImgListAdapter imgListAdapter = new ImgListAdapter(mContext, mDataList);
        imgListAdapter.setOnItemClickListener(
                new ImgListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, ImgListDialogVo imgListDialogVo) {
                        // item 点击
                        if (mCallback != null) {
                            mCallback.onItemClick(v, position, imgListDialogVo);
                        }
                        // The callback runs before dismiss, so it is invoked while the dialog is
                        // still showing.
                        dialog.dismiss();
                    }
                });
        rvImgList.setAdapter(imgListAdapter);

        dialog.setContentView(layout_content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Outside touches do not close the dialog, leaving the close button or an item tap to end
        // it from the layout.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Bottom positioning is applied through DialogUtils once the dialog has been shown.
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    private static class ImgListAdapter extends RecyclerView.Adapter<ImgListAdapter.ViewHolder> {

        private Context mContext;
        private List<ImgListDialogVo> mDataList;
        private ImgListAdapter.OnItemClickListener mOnItemClickListener;

        public ImgListAdapter(Context context, List<ImgListDialogVo> dataList) {
            this.mContext = context;
            this.mDataList = dataList;
        }

        @Override
        public ImgListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View itemView = inflater.inflate(R.layout.dialig_bottom_img_list_item, parent, false);
            return new ImgListAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ImgListAdapter.ViewHolder holder, final int position) {
            // The position is captured when the cell is bound and passed unchanged to the click
            // listener.
            final ImgListDialogVo item = mDataList.get(position);
            holder.mIvIcon.setImageResource(item.imgRes);
            holder.mTvDescribe.setText(item.describe);

            // Entries whose tag equals this exact string, compared null-safely by
            // TextUtils.equals, have their label turned grey.
            if (TextUtils.equals(item.tag, "convert_ziroom_gray")) {
                holder.mTvDescribe
                        .setTextColor(
                                mContext
                                        .getResources()
                                        .getColor(R.color.color_ffdadada));
            }

            // The listener is attached to the cell's LinearLayout, and that view is what the item
            // listener receives.
            holder.mLlImg.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }
                            mOnItemClickListener.onItemClick(holder.mLlImg, position, item);
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public void setOnItemClickListener(
                ImgListAdapter.OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public static interface OnItemClickListener {
            void onItemClick(View v, int position, ImgListDialogVo imgListDialogVo);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView mIvIcon;
            public TextView mTvDescribe;
            public LinearLayout mLlImg;

            public ViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View itemView) {
                mIvIcon = ((ImageView) itemView.findViewById(R.id.iv_icon));
                mTvDescribe = ((TextView) itemView.findViewById(R.id.tv_describe));
                mLlImg = ((LinearLayout) itemView.findViewById(R.id.ll_img));
            }
        }
    }

    /**
     * Callers implement this to learn whether the dialog was closed by its close button or by
     * picking an entry; onItemClick gets the tapped cell view, its adapter position and its data
     * object.
     */
    public interface ImgListDialogCallback {

        void onCancel();

        void onItemClick(View v, int position, ImgListDialogVo imgListDialogVo);
    }
}
