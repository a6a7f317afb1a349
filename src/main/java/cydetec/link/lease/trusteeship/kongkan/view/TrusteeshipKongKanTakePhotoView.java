/*
 * Shows a tappable take-photo area and reports each tap to a listener. The host registers the
 * listener with setTakePhotoListener and hides or shows the whole view with setTakePhotoVisible.
 */
package cydetec.link.lease.trusteeship.kongkan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;

/**
 * 空勘拍照View
 */
public class TrusteeshipKongKanTakePhotoView extends RelativeLayout {

    private Context context;
    private TakePhotoListener takePhotoListener;

    public TrusteeshipKongKanTakePhotoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TrusteeshipKongKanTakePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TrusteeshipKongKanTakePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Every constructor ends here, so the layout is inflated into this view before the click
     * handler on the rl_show area is attached.
     */
    private void init() {
        View.inflate(context, R.layout.trusteeship_kongkan_take_photo_view, this);
        RelativeLayout rlShow = findViewById(R.id.rl_show);
        rlShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the tap is consumed and the listener is not
                // called.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)){
                    return;
                }
                if (takePhotoListener != null) {
                    takePhotoListener.onTakePhoto();
                }
            }
        });
    }

    /**
     * Read at tap time, so the listener may be set after construction; while it is null, taps do
     * nothing.
     */
    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    public void setTakePhotoVisible(boolean visible){
        if (visible){
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
    public interface TakePhotoListener {
        void onTakePhoto();
    }

}
