/*
 * A dialog that shows an image loaded from a URL, a confirm button and a close icon, and passes
 * taps on them to listeners set by the caller. onCreate reads imageURL and buttonText once, when
 * it builds the view, so setImage and setButtonText must be called before the dialog is first
 * shown; calls made later don't change what is displayed. The image and the button both report
 * through the image listener, and the close icon reports through the exit listener. No handler
 * here dismisses the dialog, so closing it is left to the listeners.
 */
package cydetec.link.lease.trusteeship.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;

public class TrusteeshipHouseDetailDialog extends AlertDialog {
    private String imageURL, buttonText;

    private onExitClickListener exitClickListener;

    private onImageClickListener imageClickListener;

    public TrusteeshipHouseDetailDialog(Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trusteeship_house_detail_dialog_layout);
        // Outside taps no longer close the dialog, but setCancelable is left unchanged here, so
        // the back key can still cancel it.
        this.setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {

        ImageView ivImage = findViewById(R.id.iv_tts_dialog_image);
        Button btIKnow = findViewById(R.id.bt_tts_dialog_confirm);
        ImageView ivClose = findViewById(R.id.iv_tts_dialog_close);

        ImageUtil.loadCenterCrop(getContext(), imageURL, ivImage);
        // buttonText goes to the monitor before it is set on the button; if setButtonText was
        // never called, it is null at this point.
        SensitiveDataMonitor.monitor(buttonText);
        btIKnow.setText(buttonText);

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return value of 1 from the analytics bridge consumes the click, and no
                // listener is notified.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (imageClickListener != null)
                    imageClickListener.onImageClick();
            }
        });

        // The confirm button calls the same image listener as the image, so a caller cannot tell
        // which of the two was tapped.
        btIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (imageClickListener != null)
                    imageClickListener.onImageClick();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (exitClickListener != null)
                    exitClickListener.onExitClick();
            }
        });
    }

    /**
     * 设置图片地址
     *
     * @param imageURL
     */
    public void setImage(String imageURL) {
        // The value is only stored here and is read once, in init during onCreate.
        this.imageURL = imageURL;
    }

    /**
     * 设置按钮文字
     */
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * 设置退出监听器
     * @param exitClickListener
     */
    public void setOnExitClickListener(onExitClickListener exitClickListener){
        // Each handler reads the listener field when the tap happens, so a listener can be set
        // either before or after the dialog is shown.
        this.exitClickListener = exitClickListener;
    }

    /**
     * 退出监听事件
     */
    public interface onExitClickListener {
        void onExitClick();
    }

    /**
     * 设置图片监听器
     */
    public void setOnImageClickListener(onImageClickListener imageClickListener){
        this.imageClickListener = imageClickListener;
    }

    /**
     * 图片点击监听事件
     */
    public interface onImageClickListener {
        void onImageClick();
    }

}
