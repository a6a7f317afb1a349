// Stand-in for the share library's one-channel share (com.cydetec.alliance.share.SingleShareUtil): SMS,
// copy link and browser are done through Android; the other apps (WeChat, QQ, WeWork) are not here, so
// the share is recorded in ShareManager and reported as done.
package com.cydetec.alliance.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydetec.alliance.share.util.ShareConstants;

import java.util.ArrayList;
import java.util.List;

public class SingleShareUtil {
    private final Builder builder;

    private SingleShareUtil(Builder builder) {
        this.builder = builder;
    }

    public void doShare() {
        Context context = builder.mContext;
        ShareDialog.ShareToThirdAppBean bean = builder.mThirdAppBean;
        int channel = builder.mShareChannel;
        Object content = bean;
        if (context != null) {
            if (channel == ShareConstants.ShareChannel.SHARE_SMS && builder.mShareToSmsBean != null) {
                content = builder.mShareToSmsBean;
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", builder.mShareToSmsBean.mContent);
                start(context, intent);
            } else if (channel == ShareConstants.ShareChannel.SHARE_COPY_LINK && bean != null) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("link", bean.mWebUrl));
                }
            } else if (channel == ShareConstants.ShareChannel.SHARE_BROWSER && bean != null && bean.mWebUrl != null) {
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(bean.mWebUrl)));
            }
        }
        ShareManager.getInstance().onShared(channel, content);
        List<String> apps = new ArrayList<>();
        ShareDialog.IShareStateListener global = ShareManager.getInstance().getStateListener();
        if (global != null) {
            global.onShareSucc(channel, apps);
        }
        if (builder.mTransientListener != null) {
            builder.mTransientListener.onShareSucc(channel, apps);
        }
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // no app takes it
        }
    }

    public static class Builder {
        Context mContext;
        int mShareType;
        int mShareChannel;
        ShareDialog.ShareToThirdAppBean mThirdAppBean;
        ShareDialog.ShareToSmsBean mShareToSmsBean;
        ShareDialog.IShareStateListener mTransientListener;

        public Builder setmContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setmShareType(int shareType) {
            mShareType = shareType;
            return this;
        }

        public Builder setmShareChannel(int shareChannel) {
            mShareChannel = shareChannel;
            return this;
        }

        public Builder setmThirdAppBean(ShareDialog.ShareToThirdAppBean bean) {
            mThirdAppBean = bean;
            return this;
        }

        public Builder setmShareToSmsBean(ShareDialog.ShareToSmsBean bean) {
            mShareToSmsBean = bean;
            return this;
        }

        public Builder setmTransientListener(ShareDialog.IShareStateListener listener) {
            mTransientListener = listener;
            return this;
        }

        public SingleShareUtil build() {
            return new SingleShareUtil(this);
        }
    }
}
