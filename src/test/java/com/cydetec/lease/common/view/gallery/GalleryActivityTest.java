/*
 * Starts the gallery and its image preview from a plain host activity, then launches the intents
 * the host recorded under the LeaseTestEnv rule. One test checks that the gallery opens on the
 * all-pictures folder. The others open the preview with two images from the rule's server and
 * check its counter and the send count, and that sending finishes with both items as the result.
 */
package com.cydetec.lease.common.view.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.model.ImageItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void galleryOpensOnTheAllPicturesFolder() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.startActivityForResult(host, 3, 7);
        // launch runs the recorded intent, since Robolectric doesn't start it by itself.
        Activity gallery = LeaseTestEnv.launch(shadowOf(host).getNextStartedActivity());

        assertTrue(gallery instanceof GalleryActivity);
        assertEquals("所有图片", ((TextView) gallery.findViewById(R.id.gallery_layout_category_btn)).getText().toString());
    }

    @Test
    public void previewCountsTheServerImagesAndHandsThemBackOnSend() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<ImageItem> items = new ArrayList<>(Arrays.asList(
                new ImageItem(null, env.server.url() + "img/a.jpg"), new ImageItem(null, env.server.url() + "img/b.jpg")));
        GalleryPreviewIMActivity.startFromServerImages(host, items);
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity preview = LeaseTestEnv.launch(started);

        // The counter is 1-based: the first of two images shows "1" and "/2".
        assertEquals("1", ((TextView) preview.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("/2", ((TextView) preview.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_send_count).getVisibility());
        preview.findViewById(R.id.btn_send).performClick();
        assertTrue(preview.isFinishing());
        // The result intent carries the list under the "data" extra, and both server images come
        // back.
        assertEquals(2, ((List<?>) shadowOf(preview).getResultIntent().getSerializableExtra("data")).size());
    }

    @Test
    public void selectingAnImageInThePreviewCountsItOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<ImageItem> items = new ArrayList<>(Arrays.asList(
                new ImageItem(null, env.server.url() + "img/a.jpg"), new ImageItem(null, env.server.url() + "img/b.jpg")));
        GalleryPreviewIMActivity.startFromServerImages(host, items);
        Activity preview = LeaseTestEnv.launch(shadowOf(host).getNextStartedActivity());

        // A single press on select must show a count of one.
        preview.findViewById(R.id.btn_select).performClick();
        assertEquals("1", ((TextView) preview.findViewById(R.id.tv_send_count)).getText().toString());
    }
}
