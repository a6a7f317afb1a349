/*
 * Shows a crop screen for one image: the source path and the crop ratio arrive as intent extras
 * and are handed to CropView. Confirm crops into a fixed file in a public storage directory and
 * returns that path with RESULT_OK. Cancel releases the view and finishes without setting a
 * result. startActivityForResult is the launch helper that fills in the extras.
 */
package com.cydetec.photocollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.lease.common.util.storage.StorageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 裁剪界面
 */
public class CropActivity extends PluginFragmentActivity {

    //传入的原始图片路径，key
    public static final String KEY_IMAGE_SRC_PATH = "picSrcPath";
    //传入的裁剪比例
    public static final String KEY_IMAGE_CROP_RATIO = "picCropRatio";
    //返回的裁剪图片路径，key
    public static final String KEY_IMAGE_CROP_PATH = "picCropPath";

    /**
     * A fixed name means each confirmed crop overwrites the previous file.
     */
    private final static String SAVE_NAME = "/base64_crop.jpg";
    private String picPath;
    private String mRatio;

    private CropView mCropView;
    private TextView mCancel;
    private TextView mConfirm;

    /**
     * The result comes back to the given fragment's onActivityResult under requestCode.
     */
    public static void startActivityForResult(Fragment fragment, String ratio, String picPath, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CropActivity.class);
        intent.putExtra(KEY_IMAGE_SRC_PATH, picPath);
        intent.putExtra(KEY_IMAGE_CROP_RATIO, ratio);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.lib_photo_activity_crop);
        initView();
        Bundle mBundle = getIntent().getExtras();
        picPath = mBundle.getString(KEY_IMAGE_SRC_PATH);
        mRatio = mBundle.getString(KEY_IMAGE_CROP_RATIO);
        // The ratio is set before the picture, which is loaded later through post.
        mCropView.setRatio(mRatio);

        if (picPath != null) {
            // Posting delays setPic to a later UI-thread pass, after the view has been attached.
            mCropView.post(new Runnable() {
                @Override
                public void run() {
                    mCropView.setPic(picPath);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mCropView = (CropView) findViewById(R.id.crop_view);
        mCancel = (TextView) findViewById(R.id.crop_cancel);
        mConfirm = (TextView) findViewById(R.id.crop_confirm);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                release();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The crop is written by cropAndSave before the path is put into the result
                // intent.
                String savePath = StorageUtil.getLinkPublicDirectory(CropActivity.this, "LinkPic").getAbsolutePath() + SAVE_NAME;
                mCropView.cropAndSave(savePath);
                Intent intent = new Intent();
                intent.putExtra(KEY_IMAGE_CROP_PATH, savePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * No setResult call is made here, so the caller receives RESULT_CANCELED.
     */
    private void release() {
        mCropView.release();
        finish();
    }
}
