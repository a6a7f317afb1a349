/*
 * Opens the lease web view route through LeaseTestEnv and inspects the WebView inside
 * LeaseWebViewFragment through Robolectric's WebView shadow. The first test checks the loaded URL,
 * the registered script interface and the user agent. The second test calls the registered
 * HybridBridge directly, as the page's script would, and idles the main looper after each call so
 * that anything the bridge posted to the main thread has run before the title bar's visibility is
 * read.
 */
package com.cydetec.lease.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.common.browser.HybridBridge;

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
        // The fragment is found only by LeaseWebViewFragment.TAG, so the activity has to add it
        // under that tag or the lookup returns null.
        LeaseWebViewFragment fragment = (LeaseWebViewFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(LeaseWebViewFragment.TAG);
        assertNotNull(fragment);
        // The WebView and title bar ids come from the common browser module's R, not from this
        // package's.
        WebView webView = (WebView) fragment.getView().findViewById(com.cydetec.common.browser.R.id.webview);
        // The shadow records the URL given to loadUrl, so the page must be loaded exactly as
        // passed in h5_url.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("HybridBridgeLJ"));
        // The leading space matters: " Auth" is appended after the existing user agent text.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" Auth"));
    }

    @Test
    public void thePageHidesAndShowsTheTitleBar() {
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/webview?h5_url=" + env.server.url() + "h5/notice.html");
        LeaseWebViewFragment fragment = (LeaseWebViewFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(LeaseWebViewFragment.TAG);
        WebView webView = (WebView) fragment.getView().findViewById(com.cydetec.common.browser.R.id.webview);
        // This is the same object that was registered under "HybridBridgeLJ", so calling it stands
        // for a call from the page.
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
        View titleBar = fragment.getView().findViewById(com.cydetec.common.browser.R.id.title_bar);
        // the page's script asks with "1" to hide the bar and with "0" to show it
        bridge.showTitleBar("1");
        // The visibility change only shows after idling, because the bridge's work reaches the
        // view through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, titleBar.getVisibility());
        bridge.showTitleBar("0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, titleBar.getVisibility());
    }
}
