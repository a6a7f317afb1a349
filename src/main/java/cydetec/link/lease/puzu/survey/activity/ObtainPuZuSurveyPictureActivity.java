/*
 * Lets the user pick one picture, either from the camera or from the gallery as chosen by the
 * "chooseType" extra, and returns its path under IS_PATH_KEY. In camera mode a take-picture
 * fragment is shown once permission is granted, and its paths are returned directly. In gallery
 * mode a single-selection gallery is shown. In exploration mode the selection is returned as is;
 * otherwise it goes through an edit fragment whose success callback returns the edited path. An OK
 * result for request code 800 is passed straight through as this activity's result. The
 * toEditPicture flag links the gallery flow to back-press handling.
 */
package cydetec.link.lease.puzu.survey.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.common.ui.base.BaseActivity;
import com.cydetec.lease.common.permission.PermissionHelper;
import com.cydetec.photocollection.BasePhotoFragment;
import com.cydetec.photocollection.GalleryFragment;
import com.cydetec.photocollection.ImageManager;
import com.cydetec.photocollection.ReplaceFragmentHelper;
import com.cydetec.photocollection.TakePicturePhotoFragment;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.survey.fragment.SurveyEditPicturePhotoFragment;
import cydetec.link.lease.puzu.survey.fragment.SurveyTakePicturePhotoFragment;

/**
 * 照片获取界面
 */
public class ObtainPuZuSurveyPictureActivity extends BaseActivity implements TakePicturePhotoFragment.OnPictureCallBack,
        GalleryFragment.OnSelectListener, SurveyEditPicturePhotoFragment.OnEditFinishListener {

    public static final String IS_PATH_KEY = "pathKey";
    public static final String IS_CHANGE_CAMERA = "isChangeCamera";
    public static final String IS_EXPLORATION_CUPTURE_KEY = "isExploration";
    private static final String TAG = "PuZuSurveyPicture";
    /**
     * When a result arrives with this request code and RESULT_OK, onActivityResult copies its data
     * unchanged into this activity's result.
     */
    private static final int CUT_PICTURE_REQUEST_CODE = 800;

    /**
     * Read from "chooseType"; initFragment and onBackPressed act only on "camera" and "gallery".
     */
    private String type;
    /**
     * Set once the gallery flow has moved on to the edit fragment; from then on a back press in
     * gallery mode never finishes the activity.
     */
    private boolean toEditPicture;
    /**
     * 是否探盘拍照模式
     */
    private boolean isExploration;
    /**
     * 是否可切换相机
     */
    private boolean isChangeCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lease_obtain_puzu_picture_activity);
        Intent intent = getIntent();
        // If there is no intent, type stays null and both flags stay false, so initFragment shows
        // nothing and back simply finishes.
        if (intent != null) {
            type = intent.getStringExtra("chooseType");
            isExploration = intent.getBooleanExtra(IS_EXPLORATION_CUPTURE_KEY, false);
            isChangeCamera = intent.getBooleanExtra(IS_CHANGE_CAMERA, false);
        }

        // Both helpers are initialised before initFragment creates any photo fragment.
        ImageManager.init(getApplicationContext());
        ReplaceFragmentHelper.getInstance().init(this);

        initFragment(type);
    }

    private void initFragment(String type) {
        if ("camera".equals(type)) {
            PermissionHelper.requestCamera(this, false,
                    getString(R.string.photograph),
                    new PermissionHelper.OnRequestResultListener() {
                        @Override
                        public void onGranted() {
                            // The fragment is only added inside onGranted; if permission is
                            // refused, the container stays empty.
                            SurveyTakePicturePhotoFragment fragment = SurveyTakePicturePhotoFragment.newInstance(200, isExploration);
                            fragment.setImportPictureCallBack(ObtainPuZuSurveyPictureActivity.this);
                            fragment.setIsChangeCamera(isChangeCamera);
                            getSupportFragmentManager().beginTransaction().add(R.id.activity_photo_main, fragment).addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
                        }
                    });
        } else if ("gallery".equals(type)) {
            Fragment fragment = null;
            // If the storage check fails, the method returns before any fragment is added.
            if (!PermissionHelper.tryCheckStoragePermissionWithGallery(this)) {
                return;
            }
            // The maximum selection count is 1, which matches onSelect, since it only ever uses
            // paths.get(0).
            fragment = new GalleryFragment();
            ((GalleryFragment) fragment).setMaxCount(1);
            ((GalleryFragment) fragment).setSelectListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.activity_photo_main, fragment).addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CUT_PICTURE_REQUEST_CODE) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onSelect(List<String> paths) {
        // An empty selection finishes without calling setResult, so the caller sees
        // RESULT_CANCELED.
        if (CollectionUtil.isEmpty(paths)) {
            finish();
            return;
        }
        if (isExploration) {
            backData(paths);
        } else {
            // The flag is set before the edit fragment replaces the gallery, so onBackPressed
            // stops finishing on the gallery's behalf.
            toEditPicture = true;
            SurveyEditPicturePhotoFragment fragment = SurveyEditPicturePhotoFragment.
                    newInstance(BitmapFactory.decodeFile(paths.get(0)),
                            SurveyEditPicturePhotoFragment.PictureState.Edite,
                            false, true, true);
            fragment.setEditFinishListener(this);
            // replace removes the gallery view but keeps its back-stack entry, so the stack now
            // holds two entries.
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_photo_main,
                    fragment).addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackWithoutResultFromGallery() {

    }

    /**
     * An empty list still yields RESULT_OK, but with no path extra.
     */
    private void backData(List<String> paths) {
        Intent intent = new Intent();
        if (CollectionUtil.isNotEmpty(paths)) {
            intent.putExtra(IS_PATH_KEY, paths.get(0));

        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void backData(String path) {
        Intent intent = new Intent();
        intent.putExtra(IS_PATH_KEY, path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Camera pictures skip the edit step and are returned right away.
     */
    @Override
    public void onPictureCallBack(List<String> paths) {
        backData(paths);
    }

    @Override
    public void onBackWithoutResultFromCamera() {

    }


    @Override
    public void onBackPressed() {

        // The null check comes first because switch on a null String would throw.
        if (type == null) {
            finish();
            return;
        }
        switch (type) {
            case "camera":
                // The single entry is the camera fragment itself, so popping it would leave a
                // blank screen; the activity finishes instead.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
                break;
            case "gallery":
                FragmentManager fragmentManager = getSupportFragmentManager();
                int count = fragmentManager.getBackStackEntryCount();
                if (count > 0) {
                    // The last fragment in the manager's list is taken as the visible one. The
                    // activity finishes only when that fragment is a BasePhotoFragment, it does
                    // not consume the back press, and no edit has been started. In every other
                    // case the press is ignored here.
                    List<Fragment> list = getSupportFragmentManager().getFragments();
                    Fragment fragment = list.get(list.size() - 1);
                    if (fragment instanceof BasePhotoFragment) {
                        if (!((BasePhotoFragment) fragment).onBackPress() && !toEditPicture) {
                            toEditPicture = false;
                            finish();
                        }
                    }
                } else {
                    finish();
                }
                break;
        }

    }

    @Override
    public void onEditSuccess(String path) {
        // The edited path is returned as the final result, in the same format as the gallery and
        // camera paths.
        backData(path);
    }

    @Override
    public void onEditCancel() {

    }
}
