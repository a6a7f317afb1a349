/*
 * Walks Router.routes() and, for every entry whose value is a page under cydetec.link.lease.,
 * either builds the fragment or navigates and checks the started activity against the manifest.
 * The other tests check that route methods keep a config value across a set and get, return the
 * agent's ucid, open the native house detail, and that send-card starts the recommend page for one
 * agent but only shows a toast for an empty pick.
 */
package com.cydetec.router2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cydetec.link.lease.testing.LeaseTestEnv;

/** The lease route tables as the Router loads them from the host's entry. */
@RunWith(RobolectricTestRunner.class)
public class M_leaseRouteTableHelperTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void everyLeasePageRouteStartsADeclaredScreenOrCreatesItsFragment() throws Exception {
        Application app = LeaseTestEnv.app();
        int pages = 0;
        for (Map.Entry<String, String> route : Router.routes().entrySet()) {
            // Route values have the form "page <class name>"; method routes and pages outside the
            // lease package are skipped.
            if (!route.getValue().startsWith("page cydetec.link.lease.")) {
                continue;
            }
            pages++;
            String uri = route.getKey();
            String target = route.getValue().substring("page ".length());
            // Class.forName throws if the named class does not exist, which fails the test; a
            // Fragment target cannot be started, so getFragment must return an instance of exactly
            // that class.
            if (androidx.fragment.app.Fragment.class.isAssignableFrom(Class.forName(target))) {
                assertEquals(uri, target, Router.create(uri).getFragment(app).getClass().getName());
            } else {
                // navigate returns true only when the route started something, and nextStarted
                // hands back that intent.
                assertTrue(uri, Router.create(uri).navigate(app));
                Intent started = LeaseTestEnv.nextStarted();
                assertEquals(uri, target, started.getComponent().getClassName());
                // getActivityInfo throws when the activity is not declared in the manifest, so a
                // route that points to an undeclared screen fails here.
                assertNotNull(uri, app.getPackageManager().getActivityInfo(started.getComponent(), 0));
            }
        }
        // The lower bound of 50 keeps the test from passing with nothing checked when the table
        // loads empty or only in part.
        assertTrue("pages: " + pages, pages >= 50);
    }

    @Test
    public void routeMethodsKeepTheAgentsConfigAndOpenTheNativeHouseDetail() {
        Router.create("prirevio://set/cache/persion/config").with("key", "searchHistory").with("value", "望京").call();
        // The get returns the value stored by the set under the same key.
        assertEquals("望京", Router.create("prirevio://get/cache/persion/config").with("key", "searchHistory").call());
        assertEquals("1000000001", Router.create("prirevio://get/cache/persion/ucid").call());

        // The application is passed as the context, and the start is only recorded after settle.
        Router.create("lianjiaalliance://lease/detail").with("context", LeaseTestEnv.app()).with("house_id", "H1001").call();
        LeaseTestEnv.settle();
        Intent started = LeaseTestEnv.nextStarted();
        assertEquals("cydetec.link.lease.puzu.activity.HouseDetailActivity", started.getComponent().getClassName());
        assertEquals("H1001", started.getStringExtra("house_id"));
    }

    @Test
    public void sendCardOpensTheRecommendCardForAnAgentAndRefusesAnEmptyPick() {
        // A bare activity stands in as the calling chat screen, and its shadow records what it
        // starts.
        android.app.Activity chat = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Router.create("lianjiaalliance://lease/sendcard").with("activity", chat)
                .with("userlist", new java.util.ArrayList<>(java.util.Arrays.asList("1000000009"))).call();
        Intent started = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals("cydetec.link.lease.puzu.activity.SendAgentActivity", started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isshowdialog", false));

        // A list holding only an empty id counts as no pick: a toast is shown and no activity is
        // started.
        Router.create("lianjiaalliance://lease/sendcard").with("activity", chat)
                .with("userlist", new java.util.ArrayList<>(java.util.Arrays.asList(""))).call();
        assertEquals("请选择待推荐的经纪人", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity());
    }
}
