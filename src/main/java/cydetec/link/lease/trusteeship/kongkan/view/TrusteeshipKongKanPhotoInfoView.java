/*
 * Shows a check-in photo together with its time, address, distance, rule and status flag, and
 * offers a retake action. The host calls setPhotoView to load an image file, which also enables a
 * full-screen preview on tap. It calls setPhotoInfo to fill the text rows from a check-in bean.
 * Taps on the retake text are forwarded to the listener given through setOnReplayPhotoListener,
 * and setPhotoInfoVisible switches the whole view between visible and gone.
 */
package cydetec.link.lease.trusteeship.kongkan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.kongkan.bean.TrusteeshipKongKanCheckInParamsBean;

public class TrusteeshipKongKanPhotoInfoView extends RelativeLayout {

    /**
     * Kept for inflating the layout, loading the image and navigating to the preview page.
     */
    public Context context;
    private ImageView photoViewIv;
    private TextView replayPhotoTv;
    private TextView timeTv;
    private TextView addressTv;
    private TextView distanceTv;
    private TextView ruleTv;
    private TextView flagTv;

    /**
     * Read only when a tap happens, so it can be set at any time after construction; while null,
     * retake taps do nothing.
     */
    private OnReplayPhotoListener photoListener;

    /**
     * Last file passed to setPhotoView; it stays null until then, and the preview tap does nothing
     * while it is null.
     */
    private File file;

    public TrusteeshipKongKanPhotoInfoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TrusteeshipKongKanPhotoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TrusteeshipKongKanPhotoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Every constructor ends here, so the layout is inflated into this view and all child fields
     * are looked up before any setter can run.
     */
    private void init() {
        View.inflate(context, R.layout.trusteeship_kongkan_photo_info_view, this);

        photoViewIv = findViewById(R.id.kongkan_photo_view);
        photoViewIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and nothing else runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                if (file == null) {
                    return;
                }
                // Opens the Flutter photo browser page through the router, passing the file's
                // absolute path under "pathKey".
                Router.create("lianjiaalliance://flutter/prirevio/container")
                        .with("flutter_url", "lease/service_manager/photo_browse_page")
                        .with("pathKey", file.getAbsolutePath().toString())
                        .navigate(context);

            }
        });
        replayPhotoTv = (TextView) findViewById(R.id.kongkan_photo_replay_tv);
        timeTv = (TextView) findViewById(R.id.kongkan_photo_info_time);
        addressTv = (TextView) findViewById(R.id.kongkan_photo_info_address);
        distanceTv = (TextView) findViewById(R.id.kongkan_photo_info_distance);
        flagTv = (TextView) findViewById(R.id.kongkan_flag_tv);
        ruleTv = (TextView) findViewById(R.id.kongkan_photo_info_rule);
        replayPhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)){
                    return;
                }
                if (photoListener != null){
                    photoListener.onReplayPhoto();
                }
            }
        });
    }

    public void setPhotoInfoVisible(boolean visible){
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * A null file is ignored, so the previous file and image stay in place; the same drawable is
     * passed for both drawable arguments of the loader.
     */
    public void setPhotoView(File file){
        if (file == null){
            return;
        }
        this.file = file;
        ImageUtil.loadCenterInside(context,file,context.getDrawable(com.cydetec.lease.common.R.drawable.icon_gridview_picture_normal),
                context.getDrawable(com.cydetec.lease.common.R.drawable.icon_gridview_picture_normal),photoViewIv);
    }
    /**
     * Returns the stored file, or null if setPhotoView has not yet been given a non-null file.
     */
    public File getFile(){
        if (this.file != null){
            return this.file;
        }
        return null;
    }

    /**
     * Replaces the retake text's click listener with one that runs the same steps: the analytics
     * check first, then forwarding to photoListener if it is set.
     */
    public void setReplayPhoto(){
        replayPhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                if (photoListener != null){
                    photoListener.onReplayPhoto();
                }
            }
        });
    }

    /**
     * A null bean leaves every row unchanged. Each string is passed to
     * SensitiveDataMonitor.monitor before it is set on a view.
     */
    public void setPhotoInfo(TrusteeshipKongKanCheckInParamsBean bean) {
        if (bean == null) {
            return;
        }
        // currentTime is converted to a string and formatted by TimeUtil with the pattern
        // "yyyy-MM-dd HH:mm".
        String time = TimeUtil.stampToDate(String.valueOf(bean.currentTime),"yyyy-MM-dd HH:mm");
        SensitiveDataMonitor.monitor(time);
        timeTv.setText(time);
        // A null or empty address is shown as "--".
        if (!TextUtils.isEmpty(bean.houseAddress)) {
            SensitiveDataMonitor.monitor(bean.houseAddress);
            addressTv.setText(bean.houseAddress);
        } else {
            SensitiveDataMonitor.monitor("--");
            addressTv.setText("--");
        }
        // Code 1 hides the distance row; any other code shows the distance number through the
        // distance string resource.
        if (bean.code == 1) {
            distanceTv.setVisibility(View.GONE);
        } else {
            distanceTv.setVisibility(View.VISIBLE);
            String distance = UIUtils.getString(R.string.tts_kongkan_distance_unit, String.valueOf(bean.distance));
            SensitiveDataMonitor.monitor(distance);
            distanceTv.setText(distance);
        }
        distanceTv.setVisibility(bean.code == 1 ? View.GONE : View.VISIBLE);
        // Code 0 hides the flag, and any non-zero code shows it with codeDesc, or with the
        // fallback error string when codeDesc is empty. For example, code 1 hides the distance and
        // shows the flag, code 0 shows the distance and hides the flag, and code 2 shows both.
        if (bean.code != 0){
            flagTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.codeDesc)){
                SensitiveDataMonitor.monitor(bean.codeDesc);
                flagTv.setText(bean.codeDesc);
            } else {
                flagTv.setText(R.string.tts_kongkan_fail_error);
            }
        } else {
            flagTv.setVisibility(View.GONE);
        }
        // As with the address, an empty rule is shown as "--".
        if (!TextUtils.isEmpty(bean.distanceRule)) {
            SensitiveDataMonitor.monitor(bean.distanceRule);
            ruleTv.setText(bean.distanceRule);
        } else {
            SensitiveDataMonitor.monitor("--");
            ruleTv.setText("--");
        }
    }

    public void setOnReplayPhotoListener(OnReplayPhotoListener photoListener){
        this.photoListener = photoListener;
    }
    public interface OnReplayPhotoListener{
        void onReplayPhoto();
    }
}
