/*
 * Exercises the survey picture screens: the preview opened for one survey item, and the picker
 * that hosts either the camera or the gallery fragment. The preview receives the item as JSON
 * together with its index and a picture position, and lets the user make the shown picture the
 * main one or delete it. On back it returns the changed item as JSON, along with the index and
 * whether a main picture is set. The tests parse that result with GsonUtils into
 * HouseSurveyBean.SurveyItem to check each picture's primaryFlag. The picker test checks which
 * fragment fills activity_photo_main for each SelectType and what result each path leaves.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.photocollection.GalleryFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import cydetec.link.lease.trusteeship.bean.HouseSurveyBean;
import cydetec.link.lease.trusteeship.fragment.MyTakePicturePhotoFragment;

/** The survey picture screens: the preview sets the main picture, the picker hosts camera or gallery. */
@RunWith(RobolectricTestRunner.class)
public class TrusteeshipPictureScreensTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void previewMovesTheMainPictureAndHandsTheItemBack() {
        String item = "{\"name\":\"主卧\",\"delCode\":\"D20001\",\"imageList\":["
                + "{\"url\":\"https://img.example/a.jpg\",\"primaryFlag\":1,\"type\":1},"
                + "{\"url\":\"https://img.example/b.jpg\",\"primaryFlag\":0,\"type\":1}]}";
        // Position 1 is the second picture, whose primaryFlag is 0, so its main button starts out
        // offering to set it.
        Activity activity = preview(item);
        LeaseTestEnv.settle();
        TextView main = activity.findViewById(R.id.tv_main);
        assertEquals("设为主图", main.getText().toString());
        // Setting the main picture moves primaryFlag from the first picture to the shown one.
        main.performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已设为主图", main.getText().toString());

        // Back finishes the preview and leaves its changes in the result intent.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // ITEM_INDEX_KEY echoes the 1 passed in, so the caller can tell which survey item to
        // replace.
        assertEquals(1, result.getIntExtra(HouseShowPictureAcitivty.ITEM_INDEX_KEY, -1));
        assertTrue(result.getBooleanExtra(HouseShowPictureAcitivty.HAS_MAIN_KEY, false));
        HouseSurveyBean.SurveyItem back = GsonUtils.getData(result.getStringExtra("json_data_key"), HouseSurveyBean.SurveyItem.class);
        // Exactly one picture stays main: flags 1,0 become 0,1.
        assertEquals(0, back.imageList.get(0).primaryFlag);
        assertEquals(1, back.imageList.get(1).primaryFlag);
    }

    @Test
    public void deletingThePictureAfterOneWithoutAnAddressRemovesThatPicture() {
        // The first picture has no url and is the main one, while position 1 opens the second.
        String item = "{\"name\":\"主卧\",\"delCode\":\"D20001\",\"imageList\":["
                + "{\"primaryFlag\":1,\"type\":1},"
                + "{\"url\":\"https://img.example/b.jpg\",\"primaryFlag\":0,\"type\":1}]}";
        Activity activity = preview(item);
        LeaseTestEnv.settle();
        // Delete asks for confirmation, and its sure button removes the picture being shown.
        activity.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        LeaseTestEnv.settle();

        activity.onBackPressed();
        HouseSurveyBean.SurveyItem back = GsonUtils.getData(shadowOf(activity).getResultIntent().getStringExtra("json_data_key"), HouseSurveyBean.SurveyItem.class);
        // Only the url-less picture is left, and it keeps its main flag.
        assertEquals(1, back.imageList.size());
        assertEquals(null, back.imageList.get(0).url);
        assertEquals(1, back.imageList.get(0).primaryFlag);
    }

    /** Opens the preview of the item's second picture, as item 1 of the survey. */
    private static Activity preview(String item) {
        // json_data_key carries the item, ITEM_INDEX_KEY its index in the survey and position_key
        // the picture shown first.
        Intent intent = new Intent(LeaseTestEnv.app(), HouseShowPictureAcitivty.class)
                .putExtra("json_data_key", item).putExtra(HouseShowPictureAcitivty.ITEM_INDEX_KEY, 1).putExtra("position_key", 1);
        return Robolectric.buildActivity(HouseShowPictureAcitivty.class, intent).setup().get();
    }

    @Test
    public void pickerHostsTheCameraOrTheGalleryByType() {
        Activity camera = Robolectric.buildActivity(ObtainPictureActivity.class,
                new Intent(LeaseTestEnv.app(), ObtainPictureActivity.class).putExtra("type_key", ObtainPictureActivity.SelectType.CAMERA)).setup().get();
        // The CAMERA type puts MyTakePicturePhotoFragment into the activity_photo_main container.
        assertTrue(((androidx.fragment.app.FragmentActivity) camera).getSupportFragmentManager()
                .findFragmentById(R.id.activity_photo_main) instanceof MyTakePicturePhotoFragment);
        // leaving the camera closes the picker without a result
        camera.findViewById(R.id.iv_back).performClick();
        assertTrue(camera.isFinishing());
        // RESULT_CANCELED is Android's default result code when an activity finishes without
        // setting one.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());

        ObtainPictureActivity gallery = Robolectric.buildActivity(ObtainPictureActivity.class,
                new Intent(LeaseTestEnv.app(), ObtainPictureActivity.class).putExtra("type_key", ObtainPictureActivity.SelectType.GALLERY)).setup().get();
        assertTrue(gallery.getSupportFragmentManager().findFragmentById(R.id.activity_photo_main) instanceof GalleryFragment);
        // onSelect is called directly, as the gallery fragment would call it; the picker returns
        // the chosen paths under URL_LIST_KEY with RESULT_OK.
        gallery.onSelect(java.util.Arrays.asList("/sdcard/a.jpg"));
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals("/sdcard/a.jpg", shadowOf(gallery).getResultIntent().getStringArrayListExtra(ObtainPictureActivity.URL_LIST_KEY).get(0));
    }
}
