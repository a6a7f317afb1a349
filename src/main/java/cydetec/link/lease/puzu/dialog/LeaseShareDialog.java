/*
 * Presents a bottom share sheet whose grid of channel buttons is built once in the constructor and
 * drawn when the dialog is created. The constructor stores the share and SMS payloads, takes the
 * global listeners from ShareManager, and turns the requested channels plus the optional
 * copy-link, SMS, IM and browser entries into ItemInfo rows. onCreate hands those rows to a
 * four-column adapter, whose taps come back to mItemClickListener. That listener notifies the
 * listeners, passes the chosen channel to SingleShareUtil with the current share type and context,
 * and dismisses. show and dismiss do nothing while the host Activity is finishing.
 */
package cydetec.link.lease.puzu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.ShareManager;
import com.cydetec.alliance.share.SingleShareUtil;
import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.alliance.share.util.DialogUtils;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;

public class LeaseShareDialog extends Dialog {
    public static final int SHARE_TYPE_WEBPAGE = 0;
    public static final int SHARE_TYPE_PICTURE = 1;

    private static final String TAG = "ShareDialog";

    /**
     * The four third-party channels that the shorter constructors place first in the grid, in this
     * order.
     */
    public static final int[] THIRD_PARTY_ALL = new int[]{ShareConstants.ShareChannel.SHARE_WEIXIN, ShareConstants.ShareChannel.SHARE_FRIEND, ShareConstants.ShareChannel.SHARE_QQ, ShareConstants.ShareChannel.SHARE_QZONE};

    private Context mContext;
    private ShareDialog.ShareToThirdAppBean mShareBean;
    private ShareDialog.ShareToSmsBean mSmsBean;
    /**
     * Global listener taken from the ShareManager singleton once, at construction; a listener set
     * on ShareManager later is not seen by this dialog.
     */
    private ShareDialog.IShareStateListener mStateListener;
    private ShareDialog.IShareToImWithTypeListener mShareImWithTypeListener;
    /**
     * Per-dialog listener from the constructor or setTransientStateListener. When it is set, a
     * webpage share also needs a non-empty web URL before anything is shared.
     */
    private ShareDialog.IShareStateListener mTransientListener;
    /**
     * Read at tap time, so setShareType applies to any tap made after it is called, even after the
     * dialog is shown.
     */
    private int mShareType = SHARE_TYPE_WEBPAGE;

    private List<ItemInfo> mShareInfoList;

    /**
     * Optional context for the share builder; while it is null, the constructor context is used.
     */
    private Context pluginContext;

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, ItemInfo itemInfo) {
            // Both values are required even for the SMS row, so with a null mShareBean a tap only
            // dismisses the dialog.
            if (itemInfo != null && mShareBean != null) {
                // The global listener is told first, then the transient one, each with the same
                // channel and payload.
                if (mStateListener != null) {
                    mStateListener.onShareExecute(itemInfo.mShareChannel, mShareBean);
                }
                if (mTransientListener != null){
                    mTransientListener.onShareExecute(itemInfo.mShareChannel, mShareBean);
                    // This URL check runs only when a transient listener is set. A webpage share
                    // with an empty mWebUrl then closes the dialog after both listeners were
                    // notified, without sharing anything.
                    if (TextUtils.isEmpty(mShareBean.mWebUrl) && mShareType == SHARE_TYPE_WEBPAGE) {
                        // 分享参数不合法
                        dismiss();
                        return;
                    }
                }

                // 5：IM 渠道
                if (itemInfo.mShareChannel == ShareConstants.ShareChannel.SHARE_LINK) {
                    doShareIm();
                } else {
                    new SingleShareUtil.Builder()
                            .setmContext(pluginContext != null ? pluginContext : mContext)
                            .setmShareType(mShareType)
                            .setmShareChannel(itemInfo.mShareChannel)
                            .setmThirdAppBean(mShareBean)
                            .setmShareToSmsBean(mSmsBean)
                            .build()
                            .doShare();
                }
            }

            // Reached on every path except the empty-URL return above, so each handled tap closes
            // the sheet.
            dismiss();
        }
    };

    /**
     * mSmsBean is assigned before initShareChannel because the channel list and generateItemInfo
     * both check it to decide whether an SMS row appears.
     */
    public LeaseShareDialog(Context context, ShareDialog.ShareToThirdAppBean shareBean,
                            int[] chanelId, ShareDialog.ShareToSmsBean shareToSmsBean, boolean supportShareIm, boolean supportCopyLink,
                            boolean supportOpenInBrowser, ShareDialog.IShareStateListener shareStateListener) {
        super(context, R.style.dialog_at_bottom);
        this.mContext = context;
        this.mShareBean = shareBean;
        this.mSmsBean = shareToSmsBean;
        mStateListener = ShareManager.getInstance().getStateListener();
        mShareImWithTypeListener = ShareManager.getInstance().getShareImWithTypeListener();
        mTransientListener = shareStateListener;
        initShareChannel(chanelId, supportShareIm, supportCopyLink, supportOpenInBrowser);
    }

    public LeaseShareDialog(Context context, ShareDialog.ShareToThirdAppBean bean,
                            ShareDialog.ShareToSmsBean sms, boolean canSendIm) {
        // Same as the five-argument form with no transient listener.
        this(context, bean, sms, canSendIm, null);
    }

    public LeaseShareDialog(Context context, ShareDialog.ShareToThirdAppBean bean,
                            ShareDialog.ShareToSmsBean sms, boolean canSendIm, ShareDialog.IShareStateListener shareStateListener) {
        // Uses the four default third-party channels and always turns on copy link and open in
        // browser.
        this(context, bean, THIRD_PARTY_ALL, sms, canSendIm, true, true, shareStateListener);
    }

    /**
     * set share type
     * @see #SHARE_TYPE_PICTURE
     * @see #SHARE_TYPE_WEBPAGE
     * @param mShareType
     */
    public void setShareType(int mShareType) {
        this.mShareType = mShareType;
    }

    public void setTransientStateListener(ShareDialog.IShareStateListener listener){
        mTransientListener = listener;
        // Also registers the listener with ShareManager; the cancel button later removes it from
        // there.
        ShareManager.getInstance().setTransientStateListener(listener);
    }

    /**
     * Builds the channel order: the caller's channels first, in their given order, then copy link,
     * SMS, IM and browser. For example, with the default channels, an SMS payload, and IM, copy
     * link and browser enabled, the list has eight entries and fills two rows of the four-column
     * grid.
     */
    private void initShareChannel(int[] thirdPartyChannels,
                                  boolean isSupportShareIm, boolean isSupportCopyLink, boolean isSupportOpenBrowser) {
        List<Integer> channelList = new ArrayList<>();
        if (thirdPartyChannels != null && thirdPartyChannels.length != 0) {
            for (int i = 0; i < thirdPartyChannels.length; i++) {
                channelList.add(thirdPartyChannels[i]);
            }
        }
        // 7：复制链接
        if (isSupportCopyLink) {
            channelList.add(ShareConstants.ShareChannel.SHARE_COPY_LINK);
        }
        // 6：短信
        if (mSmsBean != null) {
            channelList.add(ShareConstants.ShareChannel.SHARE_SMS);
        }
        // 5：IM
        if (isSupportShareIm) {
            channelList.add(ShareConstants.ShareChannel.SHARE_LINK);
        }
        // 8：浏览器打开
        if (isSupportOpenBrowser) {
            channelList.add(ShareConstants.ShareChannel.SHARE_BROWSER);
        }
        // Converts the list to an array for initChannelInfo; an empty list gives a zero-length
        // array.
        int[] channelIds = new int[channelList.size()];
        for (int i = 0; i < channelList.size(); i++) {
            channelIds[i] = channelList.get(i);
        }
        initChannelInfo(channelIds);
    }

    private void initChannelInfo(int[] channelId) {
        // Returning here leaves mShareInfoList null, and initView then hides the grid.
        if (channelId == null || channelId.length == 0) {
            return;
        }
        mShareInfoList = new ArrayList<>();
        for (int i = 0; i < channelId.length; i++) {
            // A channel that generateItemInfo does not recognise, or whose payload is missing,
            // comes back null and is skipped, so the grid can hold fewer items than channels
            // requested.
            ItemInfo info = generateItemInfo(i, channelId[i]);
            if (info != null) {
                addItem(info);
            }
        }
    }

    private void addItem(ItemInfo shareInfo) {
        if (shareInfo != null && mShareInfoList != null) {
            mShareInfoList.add(shareInfo);
        }
    }

    /**
     * Maps a channel id to its label and icon from resources. The SMS row needs mSmsBean and every
     * other row needs mShareBean, so a null share payload leaves at most the SMS row. The
     * save-image row appears only if a caller puts that channel in the channel array, since
     * initShareChannel never adds it on its own.
     */
    private ItemInfo generateItemInfo(int position, int channel) {
        ItemInfo itemInfo = null;
        if (channel == ShareConstants.ShareChannel.SHARE_SMS && mSmsBean != null) {
            itemInfo = new ItemInfo(ShareConstants.ShareChannel.SHARE_SMS, getContext().getResources().getString(R.string.lease_share_sms), getContext().getResources().getDrawable(R.drawable.lease_share_icon_sms));
        } else if (mShareBean != null) {
            if (channel == ShareConstants.ShareChannel.SHARE_WEIXIN) {
                itemInfo = new ItemInfo(ShareConstants.ShareChannel.SHARE_WEIXIN, getContext().getResources().getString(R.string.lease_share_wechat), getContext().getResources().getDrawable(R.drawable.lease_icon_share_weichat));
            } else if (channel == ShareConstants.ShareChannel.SHARE_FRIEND) {
                itemInfo = new ItemInfo(ShareConstants.ShareChannel.SHARE_FRIEND, getContext().getResources().getString(R.string.lease_share_wechat_circle), getContext().getResources().getDrawable(R.drawable.lease_icon_share_friend));
            } else if (channel == ShareConstants.ShareChannel.SHARE_QQ) {
                itemInfo = new ItemInfo(ShareConstants.ShareChannel.SHARE_QQ, getContext().getResources().getString(R.string.lease_share_qq), getContext().getResources().getDrawable(R.drawable.lease_icon_share_qq));
            } else if (channel == ShareConstants.ShareChannel.SHARE_QZONE) {
                itemInfo = new ItemInfo(ShareConstants.ShareChannel.SHARE_QZONE, getContext().getResources().getString(R.string.lease_share_qzone), getContext().getResources().getDrawable(R.drawable.lease_icon_share_qzone));
            } else if (channel == ShareConstants.ShareChannel.SHARE_LINK) {
                itemInfo = new ItemInfo(ShareConstants.ShareChannel.SHARE_LINK, getContext().getResources().getString(R.string.lease_share_im), getContext().getResources().getDrawable(R.drawable.lease_share_icon_link));
            } else if (channel == ShareConstants.ShareChannel.SHARE_COPY_LINK) {
                itemInfo = new ItemInfo(ShareConstants.ShareChannel.SHARE_COPY_LINK, getContext().getResources().getString(R.string.lease_share_copy_link), getContext().getResources().getDrawable(R.drawable.lease_share_icon_copy_link));
            } else if (channel == ShareConstants.ShareChannel.SHARE_BROWSER) {
                itemInfo = new ItemInfo(ShareConstants.ShareChannel.SHARE_BROWSER, getContext().getResources().getString(R.string.lease_share_open_in_browser), getContext().getResources().getDrawable(R.drawable.share_icon_browser));
            } else if (channel == ShareConstants.ShareChannel.SHARE_SAVE_IMAGE) {
                itemInfo = new ItemInfo(ShareConstants.ShareChannel.SHARE_SAVE_IMAGE, getContext().getResources().getString(R.string.lease_share_save_image), getContext().getResources().getDrawable(R.drawable.lease_share_icon_save_image));
            }
        }
        return itemInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_share_dialog_layout);
        initView();
    }

    private void initView() {
        RecyclerView shareList = findViewById(R.id.share_item_list);
        // Only a non-empty list gets the grid layout and adapter; otherwise the list view is
        // hidden.
        if (CollectionUtil.isNotEmpty(mShareInfoList)) {
            shareList.setLayoutManager(new GridLayoutManager(getContext(), 4));
            ShareItemAdapter adapter = new ShareItemAdapter(getContext(), mShareBean, mShareInfoList, mItemClickListener);
            shareList.setAdapter(adapter);
        } else {
            shareList.setVisibility(View.GONE);
        }

        View cancelBtn = findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Removes the transient listener from ShareManager before closing; closing through
                // an item tap does not do this.
                ShareManager.getInstance().removeTransientStateListener();
                LeaseShareDialog.this.dismiss();
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ItemInfo info);
    }

    static class ItemInfo {
        int mShareChannel;
        String itemText;
        Drawable itemDrawable;

        ItemInfo(int shareChannel, String itemText, Drawable drawable) {
            this.mShareChannel = shareChannel;
            this.itemText = itemText;
            this.itemDrawable = drawable;
        }
    }

    @Override
    public void show() {
        // Only an Activity context is checked, so any other context counts as not finishing and
        // the dialog is shown.
        if (isActivityFinish()) {
            return;
        }
        super.show();
        // DialogUtils applies the bottom placement after the dialog has been shown.
        DialogUtils.layoutDialogAtBottom(this);
    }

    @Override
    public void dismiss() {
        if (isActivityFinish()) {
            return;
        }
        super.dismiss();
    }

    private boolean isActivityFinish() {
        Context context = getContext();
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    static class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ShareViewHolder> {
        private final Context mContext;
        private final ShareDialog.ShareToThirdAppBean mShareBean;
        private final List<ItemInfo> mInfoList;
        private final OnItemClickListener mListener;

        public ShareItemAdapter(Context context, ShareDialog.ShareToThirdAppBean shareToThirdAppBean, List<ItemInfo> infoList, OnItemClickListener listener) {
            mContext = context;
            mShareBean = shareToThirdAppBean;
            mInfoList = infoList;
            mListener = listener;
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.share_item_layout, parent, false);
            return new ShareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
            ItemInfo itemInfo = mInfoList.get(position);
            holder.mTextView.setText(itemInfo.itemText);
            holder.mImageView.setImageDrawable(itemInfo.itemDrawable);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Takes the holder's adapter position at tap time, not the position it was
                    // bound with, and uses it to pick the item passed on.
                    int pos = holder.getAdapterPosition();
                    mListener.onItemClick(v, pos, mInfoList.get(pos));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mInfoList.size();
        }

        class ShareViewHolder extends RecyclerView.ViewHolder {

            TextView mTextView;
            ImageView mImageView;

            ShareViewHolder(View view) {
                super(view);
                mTextView = view.findViewById(R.id.textview);
                mImageView = view.findViewById(R.id.image);
            }
        }
    }

    /**
     * Shares through the IM channel with the same context choice, share type and payloads as the
     * other channels, and adds the transient listener.
     */
    protected void doShareIm() {
        new SingleShareUtil.Builder()
                .setmContext(pluginContext != null ? pluginContext : mContext)
                .setmShareType(mShareType)
                .setmShareChannel(ShareConstants.ShareChannel.SHARE_LINK)
                .setmThirdAppBean(mShareBean)
                .setmShareToSmsBean(mSmsBean)
                .setmTransientListener(mTransientListener)
                .build()
                .doShare();
    }

    /**
     * 设置执行分享时使用的上下文
     * @param pluginContext 分享使用的 ctx
     */
    public void setPluginContext(Context pluginContext) {
        // Read at each tap, so it can be set at any time after construction.
        this.pluginContext = pluginContext;
    }
}
