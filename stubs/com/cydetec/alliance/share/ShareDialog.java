// Stand-in for the share library's dialog (com.cydetec.alliance.share.ShareDialog): shows the share
// channels as a list; the chosen channel goes to the state listeners and is carried out by
// SingleShareUtil (the IM channel through doShareIm).
package com.cydetec.alliance.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.share.util.DialogUtils;
import com.cydetec.alliance.share.util.ShareConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {

    public interface IShareStateListener {
        void onShareExecute(int shareChannel, ShareToThirdAppBean shareToThirdAppBean);

        void onShareSucc(int shareChannel, List<String> thirdApkList);
    }

    public interface IShareToImWithTypeListener {
        void doShareIm(int type, Object content);
    }

    /** What is shared to another app. */
    public static class ShareToThirdAppBean implements Serializable {
        public String mTitle;
        public String mDesc;
        public String mWebUrl;
        public String mImageUrl;
        public transient Bitmap mBitmap;
        public String miniProgramKey;
        public String miniProgramPath;
        public String weWorkMPath;

        public ShareToThirdAppBean() {
        }

        public ShareToThirdAppBean(String title, String desc, String webUrl, String imageUrl, Bitmap bitmap,
                                   String miniProgramKey, String miniProgramPath) {
            mTitle = title;
            mDesc = desc;
            mWebUrl = webUrl;
            mImageUrl = imageUrl;
            mBitmap = bitmap;
            this.miniProgramKey = miniProgramKey;
            this.miniProgramPath = miniProgramPath;
        }
    }

    /** The text of an SMS share. */
    public static class ShareToSmsBean implements Serializable {
        public String mContent;

        public ShareToSmsBean(String content) {
            mContent = content;
        }
    }

    private final ShareToThirdAppBean mShareBean;
    private final ShareToSmsBean mSmsBean;
    private final boolean mSupportShareIm;

    public ShareDialog(Context context, ShareToThirdAppBean shareBean, ShareToSmsBean smsBean, boolean supportShareIm) {
        super(context);
        mShareBean = shareBean;
        mSmsBean = smsBean;
        mSupportShareIm = supportShareIm;
    }

    /** The channels this dialog offers, in order. */
    public List<Integer> getChannels() {
        List<Integer> channels = new ArrayList<>();
        if (mShareBean != null) {
            channels.add(ShareConstants.ShareChannel.SHARE_WEIXIN);
            channels.add(ShareConstants.ShareChannel.SHARE_FRIEND);
            if (mSupportShareIm) {
                channels.add(ShareConstants.ShareChannel.SHARE_LINK);
            }
            channels.add(ShareConstants.ShareChannel.SHARE_COPY_LINK);
        }
        if (mSmsBean != null) {
            channels.add(ShareConstants.ShareChannel.SHARE_SMS);
        }
        return channels;
    }

    private static String channelName(int channel) {
        switch (channel) {
            case ShareConstants.ShareChannel.SHARE_WEIXIN:
                return "微信";
            case ShareConstants.ShareChannel.SHARE_FRIEND:
                return "朋友圈";
            case ShareConstants.ShareChannel.SHARE_LINK:
                return "发给同事";
            case ShareConstants.ShareChannel.SHARE_COPY_LINK:
                return "复制链接";
            case ShareConstants.ShareChannel.SHARE_SMS:
                return "短信";
            default:
                return String.valueOf(channel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (final int channel : getChannels()) {
            TextView item = new TextView(getContext());
            item.setText(channelName(channel));
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> choose(channel));
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        DialogUtils.layoutDialogAtBottom(this);
    }

    /** Carries out the chosen channel and closes the dialog. */
    public void choose(int channel) {
        IShareStateListener listener = ShareManager.getInstance().getStateListener();
        if (listener != null) {
            listener.onShareExecute(channel, mShareBean);
        }
        if (channel == ShareConstants.ShareChannel.SHARE_LINK) {
            ShareManager.getInstance().onShared(channel, mShareBean);
            doShareIm();
        } else {
            new SingleShareUtil.Builder().setmContext(getContext()).setmShareChannel(channel)
                    .setmThirdAppBean(mShareBean).setmShareToSmsBean(mSmsBean).build().doShare();
        }
        dismiss();
    }

    /** Shares to the IM; the host fills this in. */
    protected void doShareIm() {
    }
}
