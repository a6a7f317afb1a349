/*
 * Covers two survey picture screens. ObtainPuZuSurveyPictureActivity is opened by deep link with a
 * chooseType of camera, gallery or none; CutPictureActivity is started with a picture path. Both
 * the camera and gallery tests end with SurveyEditPicturePhotoFragment last in the fragment
 * manager. Back, from there or from a screen with no choose type, finishes the activity. The cut
 * screen is checked both for saving the cropped picture and for closing on back after a recreate.
 */
package cydetec.link.lease.puzu.survey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.survey.fragment.SurveyEditPicturePhotoFragment;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The survey picture screens: take a picture and confirm the edit; crop a given picture. */
@RunWith(RobolectricTestRunner.class)
public class SurveyPictureScreensTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Package-private and static, so other tests in this package can share the check that a screen
     * finished with a saved picture.
     */
    static void assertSavedPicture(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(ObtainPuZuSurveyPictureActivity.IS_PATH_KEY);
        // A non-null path whose file has a positive length rules out both a missing save and an
        // empty one; the path is the failure message.
        assertTrue(path, path != null && new File(path).length() > 0);
    }

    /**
     * The editor's confirm also copies the picture into the media store, which Robolectric cannot
     * decode: the save itself is covered by the cut screen below.
     */
    @Test
    public void cameraPictureOpensInTheEditor() {
        // Granted before opening, so the screen finds the camera permission already held.
        shadowOf(LeaseTestEnv.app()).grantPermissions(Manifest.permission.CAMERA);
        ObtainPuZuSurveyPictureActivity activity = (ObtainPuZuSurveyPictureActivity) LeaseTestEnv.open("lianjiaalliance://lease/puzu/survey?chooseType=camera");
        activity.findViewById(R.id.btn_take_picture).performClick();
        LeaseTestEnv.settle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager is the newest one added, so the editor was opened on
        // top.
        assertTrue(fragments.toString(), fragments.get(fragments.size() - 1) instanceof SurveyEditPicturePhotoFragment);
        assertTrue(activity.findViewById(R.id.iv_edit_complete_button).isShown());
    }

    @Test
    public void backFromTheEditorOfAGalleryPictureClosesTheScreen() throws Exception {
        // Read permission is granted first so that the gallery path can load the picture.
        shadowOf(LeaseTestEnv.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ObtainPuZuSurveyPictureActivity activity = (ObtainPuZuSurveyPictureActivity) LeaseTestEnv.open("lianjiaalliance://lease/puzu/survey?chooseType=gallery");
        File picture = new File(LeaseTestEnv.app().getCacheDir(), "survey-gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 400 by 300 JPEG on disk, so the editor has a real picture to open.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // what the gallery hands back when the agent picks the picture
        activity.onSelect(Collections.singletonList(picture.getPath()));
        LeaseTestEnv.settle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertTrue(fragments.toString(), fragments.get(fragments.size() - 1) instanceof SurveyEditPicturePhotoFragment);
        // Back from the editor closes the whole screen rather than just the editor.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheScreenOpenedWithoutAChooseType() {
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/puzu/survey");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cutScreenSavesTheCroppedPicture() throws Exception {
        File source = new File(LeaseTestEnv.app().getCacheDir(), "survey-source.jpg");
        // The bitmap is written as JPEG so the cut screen can load it from the path extra.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(LeaseTestEnv.app(), CutPictureActivity.class).putExtra("path", source.getPath());
        CutPictureActivity activity = Robolectric.buildActivity(CutPictureActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        // Confirming the crop triggers the save, which assertSavedPicture then checks on disk.
        activity.findViewById(R.id.iv_edit_complete_button).performClick();
        LeaseTestEnv.settle();
        assertSavedPicture(activity);
    }

    /** Turned while open, the cut screen still closes on back. */
    @Test
    public void recreatedCutScreenClosesOnBack() throws Exception {
        File source = new File(LeaseTestEnv.app().getCacheDir(), "survey-source.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(LeaseTestEnv.app(), CutPictureActivity.class).putExtra("path", source.getPath());
        // recreate after setup rebuilds the screen from saved state while the intent with its path
        // extra is kept.
        CutPictureActivity activity = Robolectric.buildActivity(CutPictureActivity.class, intent).setup().recreate().get();
        LeaseTestEnv.settle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
