package com.cydetec.router2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import cydetec.link.lease.testing.LeaseTestEnv;

/** The Router with the plug-in's tables, as the host enters the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void olderFormRouteStartsItsScreenWithQueryAndWithValues() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("a.png", "b.png"));
        assertTrue(Router.create("lianjialink://common/imgbrowser?from=link")
                .with("image_url", urls).with("index", 1).navigate(LeaseTestEnv.app()));
        Intent started = LeaseTestEnv.nextStarted();
        assertEquals("com.cydetec.lease.common.view.gallery.PictureViewerActivity", started.getComponent().getClassName());
        assertEquals("link", started.getStringExtra("from"));
        assertEquals(urls, started.getSerializableExtra("image_url"));
        assertEquals(1, started.getIntExtra("index", 0));
    }

    @Test
    public void unknownUriIsReportedAndNothingOpens() {
        assertNull(LeaseTestEnv.open("lianjiaalliance://nowhere/page?id=7"));
        assertNull(LeaseTestEnv.nextStarted());
        assertNull(Router.create("lianjiaalliance://nowhere/method").call());
        String reports = String.join("\n", LeaseTestEnv.reports());
        assertTrue(reports, reports.contains("lianjiaalliance://nowhere/page?id=7 {id=7}"));
        assertTrue(reports, reports.contains("lianjiaalliance://nowhere/method"));
    }
}
