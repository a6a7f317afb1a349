// Stand-in for the share library's manager (com.cydetec.alliance.share.ShareManager): holds the
// listeners the host sets, and remembers the last share that was carried out.
package com.cydetec.alliance.share;

public final class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    private ShareDialog.IShareStateListener stateListener;
    private ShareDialog.IShareStateListener transientStateListener;
    private ShareDialog.IShareToImWithTypeListener shareImWithTypeListener;
    private int lastShareChannel = -1;
    private Object lastShareContent;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public ShareDialog.IShareStateListener getStateListener() {
        return stateListener;
    }

    public void setStateListener(ShareDialog.IShareStateListener listener) {
        stateListener = listener;
    }

    public ShareDialog.IShareStateListener getTransientStateListener() {
        return transientStateListener;
    }

    public void setTransientStateListener(ShareDialog.IShareStateListener listener) {
        transientStateListener = listener;
    }

    public void removeTransientStateListener() {
        transientStateListener = null;
    }

    public ShareDialog.IShareToImWithTypeListener getShareImWithTypeListener() {
        return shareImWithTypeListener;
    }

    public void setShareImWithTypeListener(ShareDialog.IShareToImWithTypeListener listener) {
        shareImWithTypeListener = listener;
    }

    /** Records a share that was carried out. */
    public void onShared(int channel, Object content) {
        lastShareChannel = channel;
        lastShareContent = content;
    }

    public int getLastShareChannel() {
        return lastShareChannel;
    }

    public Object getLastShareContent() {
        return lastShareContent;
    }
}
