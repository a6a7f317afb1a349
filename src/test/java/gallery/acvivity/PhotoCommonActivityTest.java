/*
 * Launches a PhotoCommonActivity subclass through its static starter with three images (two file
 * paths and one URL) and index 1. It then builds the activity from the intent the caller fired and
 * checks that the pager opened on index 1 with a "2/3" indicator.
 */
package gallery.acvivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.view.ImageBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoCommonActivityTest {

    /**
     * Viewer answers true from showIndicator, so the test has indicator text to look for.
     */
    public static class Viewer extends PhotoCommonActivity {
        @Override
        protected boolean showIndicator() {
            return true;
        }
    }

    @Test
    public void opensThePagerAtTheGivenIndex() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Viewer.startPhotoActivity(caller, Viewer.class,
                new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "https://example.invalid/c.jpg")), 1);
        // getNextStartedActivity returns the intent that startPhotoActivity handed to
        // startActivity, so the new Viewer receives the path list and the index through it.
        Viewer viewer = Robolectric.buildActivity(Viewer.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        ImageBrowser browser = viewer.findViewById(R.id.ib_gallery_common);
        assertEquals(1, browser.getPagerIndex());
        ArrayList<View> indicator = new ArrayList<>();
        // Index 1 is the second of three images, so a one-based indicator reads "2/3". Exactly one
        // view may carry that text.
        browser.findViewsWithText(indicator, "2/3", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, indicator.size());
    }
}
