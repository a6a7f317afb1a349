/*
 * Opens the image at the path passed in the launching intent in an edit fragment and hands the
 * edited image's path back to the caller through onActivityResult. startF puts the path under
 * "path", and onCreate decodes it and shows the fragment. The fragment's success callback returns
 * the new path under "pathKey" and finishes.
 */
package cydetec.link.lease.puzu.survey.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.survey.fragment.SurveyEditPicturePhotoFragment;

/**
 * 裁剪
 */
public class CutPictureActivity extends PluginFragmentActivity
        implements SurveyEditPicturePhotoFragment.OnEditFinishListener {
    /**
     * 启动裁剪页面，结果通过 onActivityResult 返回
     *
     * @param activity    发起页面
     * @param targetKey   待裁剪图片路径
     * @param requestCode 请求码
     */
    public static void startF(Activity activity, String targetKey, int requestCode) {
        Intent intent = new Intent(activity, CutPictureActivity.class);
        intent.putExtra("path", targetKey);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lease_photo_survey_cut_picture_activity);

        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
        // the fragment may receive a null bitmap.
        String targetKey = getIntent().getStringExtra("path");
        SurveyEditPicturePhotoFragment fragment = SurveyEditPicturePhotoFragment.
                newInstance(BitmapFactory.decodeFile(targetKey),
                        SurveyEditPicturePhotoFragment.PictureState.Edite,
                        false, true);
        fragment.setEditFinishListener(this);
        // The fragment is added to the back stack, so after onCreate the stack holds exactly one
        // entry, which is the case onBackPressed treats as "finish".
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                fragment).addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    public void onEditSuccess(String path) {
        Intent intent = new Intent();
        // This is the same key as ObtainPuZuSurveyPictureActivity.IS_PATH_KEY, so a caller can
        // read either activity's result the same way.
        intent.putExtra("pathKey", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onEditCancel() {

    }

    @Override
    public void onBackPressed() {
        // Popping the only entry would leave an empty container, so with one entry or none the
        // activity finishes instead and the result stays RESULT_CANCELED.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
