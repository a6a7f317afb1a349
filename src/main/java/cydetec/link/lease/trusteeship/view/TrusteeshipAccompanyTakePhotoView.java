/*
 * Wraps a take-photo row and forwards its click to a TakePhotoListener, and lets the owner show or
 * hide the whole view. Each constructor stores the context and calls init to inflate the layout
 * and set the click listener.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;

public class TrusteeshipAccompanyTakePhotoView extends RelativeLayout {
    private Context context;
    private TakePhotoListener takePhotoListener;

    public TrusteeshipAccompanyTakePhotoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TrusteeshipAccompanyTakePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TrusteeshipAccompanyTakePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.trusteeship_accompany_take_photo_view, this);
        RelativeLayout rlTakePhoto = findViewById(R.id.rl_accompany_look_take_photo);
        // The listener field is read at click time, so setTakePhotoListener can run before or
        // after init. With no listener set, a click does nothing. A return of 1 from onViewClick
        // also ends the click.
        rlTakePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (takePhotoListener != null) {
                    takePhotoListener.onTakePhoto();
                }
            }
        });
    }

    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    public interface TakePhotoListener {
        void onTakePhoto();
    }

    /**
     * false uses GONE, not INVISIBLE, so the hidden view takes no layout space.
     */
    public void setTakePhotoVisible(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }
}
