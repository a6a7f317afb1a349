/*
 * Shows a share dialog offering only WeChat picture sharing for an image URL passed in the
 * "picUrl" extra, and closes itself when the dialog is dismissed.
 */
package cydetec.link.lease.trusteeship.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.dialog.LeaseShareDialog;

@Deprecated
public class TTSShareImageContainerActivity extends PluginBaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_share_dialog_container_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        String url = "";
        if (getIntent() != null
                && getIntent().getExtras() != null) {
            // Without extras the URL stays at its initial value.
            url = getIntent().getExtras().getString("picUrl");
        }
        ShareDialog.ShareToThirdAppBean shareToThirdAppBean = new ShareDialog.ShareToThirdAppBean();
        shareToThirdAppBean.mImageUrl = url;
        shareToThirdAppBean.mTitle = "分享图片";
        LeaseShareDialog shareDialog = new LeaseShareDialog(this,
                shareToThirdAppBean,
                new int[]{
                        ShareConstants.ShareChannel.SHARE_WEIXIN
                },
                null,
                false, false, false, null);
        shareDialog.setShareType(ShareConstants.ShareType.SHARE_TYPE_PICTURE);
        // Touches outside the dialog do not dismiss it, so the page ends only through the dialog's
        // own actions.
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.setPluginContext(this);
        shareDialog.show();
        // Dismissal finishes this host activity.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void setTheme(int resid) {
        // The requested resid is ignored, and the transparent style is always applied.
        super.setTheme(R.style.MyTransparent);
    }

}
