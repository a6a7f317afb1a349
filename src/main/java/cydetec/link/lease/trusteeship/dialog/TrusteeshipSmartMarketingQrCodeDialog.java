/*
 * Shows a QR code image, loaded once from the URL given to the constructor when the dialog is
 * created, together with a close icon. Outside taps don't dismiss the dialog, and the close
 * handler only notifies the optional exit listener, so dismissing is left to that listener.
 */
package cydetec.link.lease.trusteeship.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;

public class TrusteeshipSmartMarketingQrCodeDialog extends AlertDialog {
    private String url;
    private onExitClickListener exitClickListener;

    public TrusteeshipSmartMarketingQrCodeDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trusteeship_smart_marketing_qr_dialog);
        this.setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        ImageView ivImage = findViewById(R.id.iv_qrcode);

        // The URL is fixed when the dialog is constructed; it has no setter, so showing a
        // different code needs a new dialog.
        ImageUtil.loadCenterCrop(getContext(), url, ivImage);
        ImageView ivClose = findViewById(R.id.iv_qr_dialog_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the tap is swallowed and the exit listener
                // is not called.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (exitClickListener != null)
                    exitClickListener.onExitClick();
            }
        });
    }

    /**
     * 设置退出监听器
     *
     * @param exitClickListener
     */
    public void setOnExitClickListener(onExitClickListener exitClickListener) {
        // The click handler reads this field on each tap, so setting it after the dialog is shown
        // still takes effect.
        this.exitClickListener = exitClickListener;
    }

    /**
     * 退出监听事件
     */
    public interface onExitClickListener {
        void onExitClick();
    }
}
