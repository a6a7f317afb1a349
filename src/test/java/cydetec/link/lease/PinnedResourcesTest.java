/*
 * Checks that ids from com.cydetec.lease.common.R resolve in the app's Resources to a layout,
 * string, anim and attr with those type and entry names, and that the app's R and other modules' R
 * agree on app_name. The layout is inflated through an Activity, not the application context.
 */
package cydetec.link.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.cydetec.lease.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids of the first commit's R resolve to the resources of those names, anim and attr included. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void pinnedIdsResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // the layout holds views that need an Activity (the title bar)
        View view = LayoutInflater.from(Robolectric.buildActivity(Activity.class).get()).inflate(R.layout.activity_gallery_select, null);
        assertNotNull(view);
        assertEquals("layout/activity_gallery_select", res.getResourceTypeName(R.layout.activity_gallery_select)
                + "/" + res.getResourceEntryName(R.layout.activity_gallery_select));
        // The two R classes are compared through the text they resolve to, so their ids may differ
        // here.
        assertEquals(res.getString(cydetec.link.lease.R.string.app_name), res.getString(R.string.app_name));
        assertEquals("anim/fade_in", res.getResourceTypeName(R.anim.fade_in) + "/" + res.getResourceEntryName(R.anim.fade_in));
        assertEquals("attr/alignContent", res.getResourceTypeName(R.attr.alignContent) + "/"
                + res.getResourceEntryName(R.attr.alignContent));
        // Here the ids themselves must be equal: the throttle library's R and the common R use one
        // id for app_name.
        assertEquals(com.raltenia.lib_throttle.R.string.app_name, R.string.app_name);
    }
}
