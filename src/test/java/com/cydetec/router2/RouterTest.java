/*
 * Exercises Router as the host's entry uses it: an older-form route with a query string plus
 * with() values, an unknown URI that is reported and opens nothing, and a route method that
 * receives the caller's values as its Map. Started intents are read from LeaseTestEnv.nextStarted
 * and failures from LeaseTestEnv.reports.
 */
package com.cydetec.router2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.common.dig.DigHomeSendApiClient;
import com.cydetec.common.dig.DigPostItemData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The Router with the plug-in's tables, as the host enters the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void olderFormRouteStartsItsScreenWithQueryAndWithValues() {
        // The list is an ArrayList so that it can travel as a Serializable extra.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("a.png", "b.png"));
        assertTrue(Router.create("lianjialink://common/imgbrowser?from=link")
                .with("image_url", urls).with("index", 1).navigate(LeaseTestEnv.app()));
        Intent started = LeaseTestEnv.nextStarted();
        assertEquals("com.cydetec.lease.common.view.gallery.PictureViewerActivity", started.getComponent().getClassName());
        // The query's from=link arrives as a string extra alongside the with() values, each
        // keeping the type it was given: a list and an int.
        assertEquals("link", started.getStringExtra("from"));
        assertEquals(urls, started.getSerializableExtra("image_url"));
        assertEquals(1, started.getIntExtra("index", 0));
    }

    @Test
    public void unknownUriIsReportedAndNothingOpens() {
        // open returns null when nothing starts, and the report shows the URI followed by its
        // parsed query map "{id=7}".
        assertNull(LeaseTestEnv.open("lianjiaalliance://nowhere/page?id=7"));
        assertNull(LeaseTestEnv.nextStarted());
        // call on an unknown method route returns null instead of throwing.
        assertNull(Router.create("lianjiaalliance://nowhere/method").call());
        String reports = String.join("\n", LeaseTestEnv.reports());
        assertTrue(reports, reports.contains("lianjiaalliance://nowhere/page?id=7 {id=7}"));
        assertTrue(reports, reports.contains("lianjiaalliance://nowhere/method"));
    }

    /** A route method's unannotated Map gets the caller's values as with() typed them (write_follow). */
    @Test
    public void routeMethodTakesTheCallersValuesAsItsMap() {
        // The route shows its follow-up dialog on this FragmentActivity, which is passed in as
        // "context".
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.create("lianjialink://lease/write_follow").with("context", activity).with("delStatus", 1)
                .with("code", "BJ7788").with("bizType", "tts").with("url", "tts/house/writefollow").call();
        List<DigPostItemData> sent = DigHomeSendApiClient.getSentItems();
        // The last dig item sent is this route's, and it carries "code" under "housedel_id".
        assertEquals("BJ7788", sent.get(sent.size() - 1).getAction().get("housedel_id").getAsString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("业主同意下周一带客户看房");
        // The submit button is found by its visible text.
        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "提交").performClick();
        LeaseTestEnv.settle();
        // The "url" value becomes the path of the POST, and "code" goes into the body as
        // "bizCode".
        assertEquals("BJ7788", env.server.posted("POST tts/house/writefollow").get("bizCode").getAsString());
    }
}
