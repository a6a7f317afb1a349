/*
 * Drives PhotoMainActivity from its own start intent, which carries one existing picture
 * "/old.jpg" and a listener that collects the pictures handed back into result. The tests cover
 * taking and editing a shot and then importing it, the end state of the edit page's entry
 * animation, the shot limit and the discard dialog on back, and picking a picture from a gallery
 * backed by TestMediaStore. Every step that starts background work goes through waitFor or
 * LeaseTestEnv.settle before views are read. The class runs in native graphics mode, and the
 * gallery test switches back to legacy mode.
 */
package com.cydetec.photocollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.testing.LeaseTestEnv;
import gallery.core.TestMediaStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMainActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled only through the activity's callback; it stays empty when the user discards the
     * shots.
     */
    private final List<PictureEntity> result = new ArrayList<>();
    private PhotoMainActivity activity;

    /**
     * max is the picture limit, and the pre-existing picture counts toward it: with max 2 only one
     * shot is allowed, which the hint "最多可拍摄1张" confirms in the limit test.
     */
    private void open(PageName page, int max) {
        // A plain Activity serves as the caller context passed to getStartActivityIntent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PictureEntity> pictures = new ArrayList<>();
        pictures.add(new PictureEntity("0", "/old.jpg"));
        activity = Robolectric.buildActivity(PhotoMainActivity.class, PhotoMainActivity.getStartActivityIntent(
                pictures, page, max, 0, caller, true, result::addAll)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with that id, once the background work that the last step set going has posted back. */
    private View waitFor(int id) {
        LeaseTestEnv.settle();
        return activity.findViewById(id);
    }

    /** Shutter, then the edit page's complete: the saved picture joins the strip. */
    private RecyclerView takeOnePicture() {
        // The order is required: the shutter opens the edit page, and the complete button exists
        // only after that page's work has posted back.
        waitFor(R.id.iv_take_picture).performClick();
        waitFor(R.id.iv_edit_complete_button).performClick();
        return (RecyclerView) waitFor(R.id.rl_take_picture_photo);
    }

    @Test
    public void takePictureEditAndImport() throws Exception {
        open(PageName.CameraPage, 3);
        takeOnePicture();
        // import hands the old and the new picture back
        activity.findViewById(R.id.rlyt_import).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two entries means the old picture plus the one new shot, with "/old.jpg" kept at index
        // 0.
        assertEquals(2, result.size());
        assertEquals("/old.jpg", result.get(0).getPath());
        assertTrue(new File(result.get(1).getPath()).length() > 0);
        assertTrue(activity.isFinishing());
    }

    /** The edit page's entry animation moves and scales the shot onto the rectangle that the page shows it in. */
    @Test
    public void theEditPagesEntryAnimationEndsOnTheShownPicture() {
        open(PageName.CameraPage, 3);
        waitFor(R.id.iv_take_picture).performClick();
        ImageView moving = (ImageView) waitFor(R.id.iv_animation_substitute);
        View shown = activity.findViewById(R.id.custom_edit_photo);
        Bitmap shot = ((BitmapDrawable) moving.getDrawable()).getBitmap();
        // The target rectangle is the shot fitted into the edit view's size and then moved down by
        // padding_12, which is where the edit page draws it.
        Rect to = ViewHelper.computeBitmapShowSize(shot, shown.getWidth(), shown.getHeight());
        to.top += activity.getResources().getDimensionPixelSize(R.dimen.padding_12);

        Animation animation = moving.getAnimation();
        // initialize must run before getTransformation so that values relative to the view or its
        // parent resolve against these sizes.
        animation.initialize(moving.getWidth(), moving.getHeight(), shown.getWidth(), shown.getHeight());
        Transformation end = new Transformation();
        animation.setStartTime(0);
        // With the start time at 0, asking for time getDuration() gives the animation's final
        // frame.
        animation.getTransformation(animation.getDuration(), end);
        // The moving view's own bounds are mapped through the final matrix and then offset by its
        // position in the parent, which gives the rectangle it ends on; this must equal the target
        // exactly.
        RectF ends = new RectF(0, 0, moving.getWidth(), moving.getHeight());
        end.getMatrix().mapRect(ends);
        ends.offset(moving.getX(), moving.getY());
        assertEquals(new RectF(to), ends);
    }

    @Test
    public void noShotOverTheLimitAndBackAsksBeforeDroppingThePictures() throws Exception {
        open(PageName.CameraPage, 2);
        // The strip counts only shots taken here, so it holds 1 even though the old picture is
        // also part of the result.
        assertEquals(1, takeOnePicture().getAdapter().getItemCount());
        // A second shutter press at the limit adds nothing and shows the hint instead, so the
        // strip still holds 1.
        activity.findViewById(R.id.iv_take_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView hint = activity.findViewById(R.id.tv_max_picture_size_hint);
        assertEquals("最多可拍摄1张", hint.getText().toString());
        assertTrue(hint.isShown());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rl_take_picture_photo)).getAdapter().getItemCount());

        // Back with unsaved shots opens a confirm dialog, and confirming finishes the activity
        // without calling the listener, so result stays empty.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定放弃已拍摄的照片吗？", ((TextView) dialog.findViewById(R.id.tv_photo_dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_photo_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(result.isEmpty());
    }

    /** Legacy graphics: native decoding of a file needs JDK module access that the test JVM does not open. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void pickFromGallery() throws Exception {
        // Two images in two folders under the temporary root; the grid's second child is then
        // picked.
        TestMediaStore.install(tmp.getRoot(), "Camera/a.png", "Screenshots/b.png");
        open(PageName.AlbumPage, 3);
        RecyclerView grid = (RecyclerView) waitFor(R.id.rv_gallery);
        grid.getChildAt(1).performClick();
        // the title bar's send action: the picked file is saved again and handed back after the old one
        ArrayList<View> send = new ArrayList<>();
        // The send action is located by its visible text, which is taken from
        // R.string.lib_photo_chat_send.
        activity.getWindow().getDecorView().findViewsWithText(send, activity.getString(R.string.lib_photo_chat_send),
                View.FIND_VIEWS_WITH_TEXT);
        send.get(0).performClick();
        // Saving the picked file runs in the background, so settle is needed before result is
        // read.
        LeaseTestEnv.settle();
        assertEquals(2, result.size());
        assertTrue(new File(result.get(1).getPath()).length() > 0);
        assertTrue(activity.isFinishing());
    }
}
