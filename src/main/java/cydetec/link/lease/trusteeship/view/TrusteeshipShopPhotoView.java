/*
 * Shows one shop photo record: a thumbnail, its capture time, location text, distance, a status
 * hint and a replay control. init() inflates the layout and wires two clicks. Tapping the
 * thumbnail opens a photo-browse route with the path of the file stored by setPhotoView. Tapping
 * replay forwards to the listener given to setOnReplayPhotoListener. setPhotoInfo fills the text
 * fields from a bean, and the bean's code decides whether the distance and the hint appear. The
 * thumbnail click reads the shared file field, so setPhotoView is expected to run before the user
 * taps the image.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipShopPhotoBean;

public class TrusteeshipShopPhotoView extends RelativeLayout {
    /**
     * Kept from the constructor because init() inflates with it and setPhotoView loads images and
     * drawables with it; every constructor sets it before calling init().
     */
    private Context context;
    private TextView tvTime;
    private TextView tvAddress;
    private TextView tvDistance;
    private TextView tvHint;
    private ImageView ivPhoto;
    private TextView tvReplay;
    /**
     * Last non-null file passed to setPhotoView; read by the thumbnail click and by getFile, and
     * null until that method receives a non-null file.
     */
    private File file;

    /**
     * Optional; while it is null the replay click does nothing.
     */
    private OnReplayPhotoListener photoListener;

    public TrusteeshipShopPhotoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TrusteeshipShopPhotoView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        init();
    }

    public TrusteeshipShopPhotoView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Inflates into this view itself, so the lookups below find children of the inflated layout.
     * The listeners read fields when clicked, so later calls to setPhotoView or
     * setOnReplayPhotoListener take effect without rewiring.
     */
    private void init() {
        inflate(context, R.layout.trusteeship_shop_photo_view, this);
        tvTime = findViewById(R.id.tv_shop_photo_time);
        tvAddress = findViewById(R.id.tv_shop_photo_address);
        tvDistance = findViewById(R.id.tv_shop_photo_distance);
        tvHint = findViewById(R.id.tv_shop_photo_hint);
        ivPhoto = findViewById(R.id.iv_shop_photo);
        ivPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click stops here and no navigation
                // happens; the replay click uses the same gate.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Passes the absolute path of the stored file as pathKey to the photo-browse page.
                Router.create("lianjiaalliance://flutter/prirevio/container")
                        .with("flutter_url", "lease/service_manager/photo_browse_page")
                        .with("pathKey", file.getAbsolutePath())
                        .navigate(context);
            }
        });
        tvReplay = findViewById(R.id.tv_shop_photo_replay);
        tvReplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if(photoListener!=null){
                    photoListener.onReplayPhoto();
                }
            }
        });
    }

    public void setPhotoInfo(TrusteeshipShopPhotoBean photoBean){
        // Null bean: the three text fields show the placeholder and the hint is hidden, while the
        // distance keeps whatever visibility it had before.
        if(photoBean==null){
            SensitiveDataMonitor.monitor("--");
            tvTime.setText("--");
            SensitiveDataMonitor.monitor("--");
            tvAddress.setText("--");
            SensitiveDataMonitor.monitor("--");
            tvDistance.setText("--");
            tvHint.setVisibility(GONE);

        }else{
            // currentTime is turned into a string and formatted by TimeUtil as year-month-day
            // hour:minute.
            String time = TimeUtil.stampToDate(String.valueOf(photoBean.currentTime), "yyyy-MM-dd HH:mm");
            SensitiveDataMonitor.monitor(time);
            tvTime.setText(time);
            // An empty or null location falls back to the same placeholder as the null-bean case.
            if(!TextUtils.isEmpty(photoBean.currentLocation)){
                SensitiveDataMonitor.monitor(photoBean.currentLocation);
                tvAddress.setText(photoBean.currentLocation);
            }else{
                SensitiveDataMonitor.monitor("--");
                tvAddress.setText("--");
            }

            // Code 1 hides the distance. Any other code shows the raw distance with a unit suffix;
            // for example, distance 35 shows "35" followed by the suffix.
            if(photoBean.code == 1){
                tvDistance.setVisibility(GONE);
            }else{
                tvDistance.setVisibility(VISIBLE);
                String distance = photoBean.distance+ "米";
                SensitiveDataMonitor.monitor(distance);
                tvDistance.setText(distance);
            }

            // Only codes 1 and 2 show a hint, each with its own text, and codes such as 0 or 3
            // hide it. Code 1 therefore shows a hint but no distance, while code 2 shows both.
            if(photoBean.code == 2||photoBean.code == 1){
                tvHint.setVisibility(VISIBLE);
                String hint = photoBean.code == 2?"超出范围":"无定位";
                SensitiveDataMonitor.monitor(hint);
                tvHint.setText(hint);
            }else{
                tvHint.setVisibility(GONE);
            }
        }
    }

    public void setPhotoInfoVisible(boolean visible){
        if(visible){
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }
    }

    /**
     * A null file is ignored and the previous file and image stay. The same drawable serves as
     * both the placeholder and the error image.
     */
    public void setPhotoView(File file){
        if(file==null) return;
        this.file = file;
        ImageUtil.loadCenterCrop(context, file, context.getDrawable(com.cydetec.lease.common.R.drawable.icon_gridview_picture_normal), context.getDrawable(com.cydetec.lease.common.R.drawable.icon_gridview_picture_normal), ivPhoto);
    }

    /**
     * Returns the file last set through setPhotoView, or null if none was.
     */
    public File getFile(){
        return this.file;
    }

    public void setOnReplayPhotoListener(OnReplayPhotoListener photoListener){
        this.photoListener = photoListener;
    }

    /**
     * Implemented by the owner to react to taps on the replay control.
     */
    public interface OnReplayPhotoListener{
        void onReplayPhoto();
    }
}
