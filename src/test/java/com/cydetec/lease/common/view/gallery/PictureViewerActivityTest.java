/*
 * Opens the image browser through its router link with three server URLs, start index 1 and the
 * counter turned on. It checks that the page shows the counter, hides the menu button, and lands
 * on the right picture.
 */
package com.cydetec.lease.common.view.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.lease.common.R;
import com.cydetec.router2.Router;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import cydetec.link.lease.testing.LeaseTestEnv;
import gallery.fragment.PhotoPreviewFragment;

@RunWith(RobolectricTestRunner.class)
public class PictureViewerActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void showsThePicturesFromTheGivenIndexWithTheCounter() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                env.server.url() + "img/1.jpg", env.server.url() + "img/2.jpg", env.server.url() + "img/3.jpg"));
        // The navigation must report success before the started intent is launched.
        assertTrue(Router.create("lianjiaalliance://common/imgbrowser")
                .with("image_url", urls).with("index", 1).with("show_index_indicator", true)
                .navigate(LeaseTestEnv.app()));
        Activity page = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());

        assertTrue(page instanceof PictureViewerActivity);
        assertEquals(View.VISIBLE, page.findViewById(R.id.index_container).getVisibility());
        // The route's index 1 lands on the second of three pictures, shown in the 1-based counter
        // as "2" of "/3".
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("/3", ((TextView) page.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.btn_menu).getVisibility());
        // The preview fragment in the container must be on the same second URL, read through its
        // getCurrentImageUrl.
        PhotoPreviewFragment preview = (PhotoPreviewFragment) ((FragmentActivity) page)
                .getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(preview);
        assertEquals(urls.get(1), preview.getCurrentImageUrl());
    }
}
