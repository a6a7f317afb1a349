/*
 * Hosts either a camera fragment or a gallery fragment, chosen by the type extra, and returns the
 * picture paths that fragment reports to the caller. The paths go back in a RESULT_OK intent under
 * URL_LIST_KEY. Both fragment callbacks end in backData, which finishes the screen, so a single
 * pick ends the activity. While the back stack is non-empty, back presses are forwarded to a photo
 * fragment.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.cydetec.common.ui.base.BaseActivity;
import com.cydetec.photocollection.BasePhotoFragment;
import com.cydetec.photocollection.GalleryFragment;
import com.cydetec.photocollection.ImageManager;
import com.cydetec.photocollection.ReplaceFragmentHelper;
import com.cydetec.photocollection.TakePicturePhotoFragment;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.fragment.MyTakePicturePhotoFragment;

public class ObtainPictureActivity extends BaseActivity implements
        TakePicturePhotoFragment.OnPictureCallBack,
        GalleryFragment.OnSelectListener{

    /**
     * Only these two values pick a fragment; any other type, or a missing intent, leaves the
     * container empty.
     */
    public interface SelectType {
        String CAMERA = "camera_type";
        String GALLERY = "gallery_type";
    }

    public static final String URL_LIST_KEY = "url_list_key";
    private static final String TYPE_KEY = "type_key";

    public static void startFor(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(activity, ObtainPictureActivity.class);
        intent.putExtra(TYPE_KEY, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_obtain_picture_activity);
        Intent intent = getIntent();
        String type = null;
        if (intent != null) {
            type = intent.getStringExtra(TYPE_KEY);
        }
        // The image manager and the fragment helper are set up before initFragment adds either
        // fragment.
        ImageManager.init(getApplicationContext());
        ReplaceFragmentHelper.getInstance().init(this);
        initFragment(type);
    }

    private void initFragment(String type) {
        if (SelectType.CAMERA.equals(type)) {
            MyTakePicturePhotoFragment takePhotoFragment = new MyTakePicturePhotoFragment();
            takePhotoFragment.setImportPictureCallBack(this);
            // The camera fragment gets no back-stack entry, so a back press takes the count-zero
            // path and finishes directly.
            getSupportFragmentManager().beginTransaction().add(R.id.activity_photo_main,
                    takePhotoFragment).commitAllowingStateLoss();
        } else if (SelectType.GALLERY.equals(type)) {
            GalleryFragment galleryFragment = new GalleryFragment();
            galleryFragment.setSelectListener(this);
            // The gallery fragment goes on the back stack, which routes back presses to its
            // onBackPress. commitAllowingStateLoss lets the add go through even after state has
            // been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.activity_photo_main,
                    galleryFragment).addToBackStack(galleryFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    //gallery相册页面返回回来的图片列表
    @Override
    public void onSelect(List<String> data) {
        backData(data);
    }

    private void backData(List<String> data) {
        Intent intent = new Intent();
        // Copies the paths into an ArrayList, as putStringArrayListExtra requires, then finishes
        // with RESULT_OK.
        intent.putStringArrayListExtra(URL_LIST_KEY, new ArrayList<>(data));
        setResult(RESULT_OK, intent);
        finish();
    }

    //camera拍摄回来的图片列表
    @Override
    public void onPictureCallBack(List<String> picturePaths) {
        backData(picturePaths);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // Uses the back-stack count to index getFragments and takes the fragment at count - 1. If
        // that fragment is a BasePhotoFragment and its onBackPress returns false, the screen
        // finishes; true keeps it open. Any other fragment at that index leaves the press
        // unhandled.
        if (count > 0) {
            if(getSupportFragmentManager().getFragments().get(count - 1) instanceof BasePhotoFragment) {
                boolean ret = ((BasePhotoFragment)getSupportFragmentManager().getFragments().get(count - 1)).onBackPress();
                if (!ret) {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackWithoutResultFromCamera() {

    }

    @Override
    public void onBackWithoutResultFromGallery() {

    }
}
