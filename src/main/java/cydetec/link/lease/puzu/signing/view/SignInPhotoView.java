/*
 * Provides a photo slot for a sign-in form that switches between an empty state (camera icon and
 * label) and a filled state (rounded thumbnail and delete icon). setImage fills the slot and
 * records the path. The delete icon empties it and clears the path. The owner learns of deletions
 * and capture requests through GoTakePhotoListener. One onClick serves the three clickable
 * children by id: the empty area requests a capture, and the thumbnail opens PictureViewerActivity
 * on the recorded path. setIsTakePhoto decides whether a capture request reaches the listener or
 * gets a toast instead.
 */
package cydetec.link.lease.puzu.signing.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.gallery.PictureViewerActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

import cydetec.link.lease.R;

public class SignInPhotoView extends RelativeLayout implements View.OnClickListener {
    private ImageView imgShowPhoto;
    private ImageView imgCameraIcon;
    private ImageView imgDeleteIcon;
    private TextView tvText;
    private String imgPath;
    private RelativeLayout rlShow;
    private GoTakePhotoListener listener;
    private Context context;
    /**
     * Defaults to true, so capture requests reach the listener until setIsTakePhoto(false) is
     * called.
     */
    private boolean isTakePhoto = true;

    public SignInPhotoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SignInPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SignInPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // imgCameraIcon and tvText get no click listener; taps on the empty slot are handled
        // through rl_show.
        View.inflate(context, R.layout.community_signinphotoview_layout, this);
        imgShowPhoto = (ImageView) findViewById(R.id.img_SignInPhotoView_photo);
        imgShowPhoto.setOnClickListener(this);
        imgCameraIcon = (ImageView) findViewById(R.id.img_SignInPhotoView_icon);

        imgDeleteIcon = (ImageView) findViewById(R.id.img_SignInPhotoView_delete);
        imgDeleteIcon.setOnClickListener(this);

        tvText = (TextView) findViewById(R.id.tv_SignInPhotoView_text);
        rlShow = (RelativeLayout) findViewById(R.id.rl_show);
        rlShow.setOnClickListener(this);
    }

    public void setIsTakePhoto(boolean isTakePhoto) {
        this.isTakePhoto = isTakePhoto;
        // Only swaps the icon and the label text and leaves visibility alone. While a photo is
        // shown, the change becomes visible only after the photo is deleted.
        imgCameraIcon.setImageDrawable(getResources().getDrawable(isTakePhoto ? R.drawable.ic_camera_take_photo : R.drawable.icon_camera_not_take_photo));
        tvText.setText(getResources().getString(isTakePhoto ? R.string.signinphotoview_take_photo : R.string.signinphotoview_not_take_photo));
    }

    /**
     * 设置图片
     */
    public void setImage(String imgPath) {
        // A null or empty path leaves the current photo and path as they were; it does not clear
        // the slot.
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        this.imgPath = imgPath;
        imgShowPhoto.setVisibility(View.VISIBLE);
        imgDeleteIcon.setVisibility(View.VISIBLE);
        // img_default is passed as both the placeholder and the error image.
        ImageUtil.loadCenterCropWithRoundCorner(context, imgPath, R.drawable.img_default, R.drawable.img_default, imgShowPhoto, 2);
        imgCameraIcon.setVisibility(View.GONE);
        tvText.setVisibility(View.GONE);
    }

    public String getImgPath() {
        // Never returns null: an unset or deleted photo yields "".
        if (TextUtils.isEmpty(imgPath)) {
            return "";
        } else {
            return imgPath;
        }
    }

    /**
     * Hides only the delete icon. The next setImage call shows it again.
     */
    public void setDeleteIconHint() {
        if (imgDeleteIcon.getVisibility() == VISIBLE) {
            imgDeleteIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge reports 1, the method returns early and none of the three
        // actions runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.img_SignInPhotoView_delete) {
            imgShowPhoto.setVisibility(View.GONE);
            imgDeleteIcon.setVisibility(View.GONE);
            imgCameraIcon.setVisibility(View.VISIBLE);
            tvText.setVisibility(View.VISIBLE);
            // Cleared before onDeletePhoto, so a listener calling getImgPath() gets "".
            imgPath = null;
            if (listener != null) {
                listener.onDeletePhoto();
            }
        } else if (id == R.id.rl_show) {
            // The toast is shown whenever capture is switched off or no listener has been set.
            if (listener != null && isTakePhoto) {
                listener.onTakePhoto();
            } else {
                ToastUtilWrapper.toast("未进入位置,无法拍摄");
            }
        } else if (id == R.id.img_SignInPhotoView_photo) {
            // The thumbnail is visible only after setImage, so at this point imgPath holds the
            // non-empty path that setImage stored.
            ArrayList<String> list = new ArrayList<>();
            list.add(imgPath);
            PictureViewerActivity.startActivity(context,list, 1, false, false, false, true);
        }
    }

    /**
     * May be null, since every listener call in onClick is null-checked.
     */
    public void setTakePhotoListener(GoTakePhotoListener listener) {
        this.listener = listener;
    }

    public interface GoTakePhotoListener {
        void onTakePhoto();

        void onDeletePhoto();
    }

}
