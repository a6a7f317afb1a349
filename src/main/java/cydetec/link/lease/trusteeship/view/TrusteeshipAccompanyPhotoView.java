/*
 * Shows one photo file with two taps. A tap on the photo opens a photo browse page for the file's
 * absolute path. A tap on the replay text calls back to the owner's listener. Each constructor
 * stores the context and calls init, which inflates the layout and sets both click listeners. The
 * photo click reads file, so setPhotoView with a non-null file has to run before the photo is
 * tapped.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

import cydetec.link.lease.R;

public class TrusteeshipAccompanyPhotoView extends RelativeLayout {
    /**
     * Keeps the constructor's Context for inflation, routing and image loading.
     */
    private Context context;
    private ImageView photoView;
    private TextView replayPhotoTv;
    private OnReplayPhotoListener photoListener;
    /**
     * Holds the last non-null file given to setPhotoView. The photo click uses it, and getFile
     * returns it.
     */
    private File file;

    public void setPhotoInfoVisible(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    public TrusteeshipAccompanyPhotoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TrusteeshipAccompanyPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TrusteeshipAccompanyPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.trusteeship_accompany_photo_view, this);
        photoView = findViewById(R.id.accompany_photo_view);
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                Router.create("lianjiaalliance://flutter/prirevio/container")
                        .with("flutter_url", "lease/service_manager/photo_browse_page")
                        .with("pathKey", file.getAbsolutePath())
                        .navigate(context);
            }
        });
        replayPhotoTv = findViewById(R.id.accompany_photo_replay_tv);
        replayPhotoTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (photoListener != null) {
                    photoListener.onReplayPhoto();
                }
            }
        });
    }

    public void setPhotoView(File file) {
        // A null file is ignored, so the previous file and image stay in place.
        if (file == null) return;
        this.file = file;
        // The same common drawable is passed for both drawable arguments.
        ImageUtil.loadCenterInside(context, file,
                context.getDrawable(com.cydetec.lease.common.R.drawable.icon_gridview_picture_normal),
                context.getDrawable(com.cydetec.lease.common.R.drawable.icon_gridview_picture_normal), photoView);
    }

    public File getFile() {
        return file;
    }

    public void setReplayPhoto() {
        // Sets the same kind of listener that init already set. photoListener is read at click
        // time, so a listener set later is still used.
        replayPhotoTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (photoListener != null) {
                    photoListener.onReplayPhoto();
                }
            }
        });
    }

    public void setOnReplayPhotoListener(OnReplayPhotoListener listener) {
        photoListener = listener;
    }

    public interface OnReplayPhotoListener {
        void onReplayPhoto();
    }
}
