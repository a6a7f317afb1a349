package com.cydetec.lease.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class LeaseWebViewActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void loadsTheGivenPageWithTheBridgeAndAnAuthUserAgent() {
        String page = env.server.url() + "h5/notice.html";
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/webview?h5_url=" + page);
        assertTrue(activity instanceof LeaseWebViewActivity);
        LeaseWebViewFragment fragment = (LeaseWebViewFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(LeaseWebViewFragment.TAG);
        assertNotNull(fragment);
        WebView webView = (WebView) fragment.getView().findViewById(com.cydetec.common.browser.R.id.webview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("HybridBridgeLJ"));
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" Auth"));
    }
}
