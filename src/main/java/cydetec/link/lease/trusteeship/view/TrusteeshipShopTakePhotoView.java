/*
 * A tappable take-photo area that inflates its layout into itself and forwards taps on its inner
 * container to a listener. Visibility switches between visible and gone, so a hidden view takes no
 * layout space.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cydetec.link.lease.R;

public class TrusteeshipShopTakePhotoView extends RelativeLayout {
    private Context context;
    private TakePhotoListener takePhotoListener;

    public TrusteeshipShopTakePhotoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TrusteeshipShopTakePhotoView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        init();
    }

    public TrusteeshipShopTakePhotoView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.trusteeship_shop_take_photo_view, this);
        RelativeLayout rlTakePhoto = findViewById(R.id.rl_shop_take_photo);
        // The lambda reads the field at tap time, so a listener set after construction is still
        // used; with none set, taps do nothing.
        rlTakePhoto.setOnClickListener(v -> {
            if (takePhotoListener != null) {
                takePhotoListener.onTakePhoto();
            }
        });
    }

    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    /**
     * false maps to GONE rather than INVISIBLE, so the hidden view frees its space in the parent.
     */
    public void setTakePhotoVisible(boolean visible){
        if(visible){
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }
    }

    /**
     * Receives each tap on the take-photo container.
     */
    public interface TakePhotoListener {
        void onTakePhoto();
    }
}
