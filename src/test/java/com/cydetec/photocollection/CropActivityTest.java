/*
 * Writes a 400×400 JPEG to a temporary file, starts CropActivity with that path and the crop ratio
 * "0.5", presses confirm, and reads only the bounds of the saved file. The assertions show that
 * the ratio is width over height: 0.5 yields a saved picture twice as tall as it is wide, within
 * 0.05.
 */
package com.cydetec.photocollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void confirmSavesTheFramedPartAtTheGivenRatio() throws Exception {
        File source = folder.newFile("src.jpg");
        try (FileOutputStream os = new FileOutputStream(source)) {
            // The bitmap is square and blank because only its size matters for the crop frame;
            // quality 90 is arbitrary.
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        Intent intent = new Intent();
        intent.putExtra(CropActivity.KEY_IMAGE_SRC_PATH, source.getPath());
        intent.putExtra(CropActivity.KEY_IMAGE_CROP_RATIO, "0.5");
        // setup() runs create, start and resume, and visible() attaches the window so the views
        // get laid out and have sizes before confirm is clicked.
        Activity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        crop.findViewById(R.id.crop_confirm).performClick();

        // Confirm is expected to finish the activity with RESULT_OK and to return the saved file's
        // path under KEY_IMAGE_CROP_PATH.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String saved = shadowOf(crop).getResultIntent().getStringExtra(CropActivity.KEY_IMAGE_CROP_PATH);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and decodes no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, options);
        // For example, a frame 200 wide and 400 high gives 400/200 = 2.0; the 0.05 tolerance
        // absorbs rounding of the frame to whole pixels.
        assertEquals(2.0, (double) options.outHeight / options.outWidth, 0.05);
    }
}
