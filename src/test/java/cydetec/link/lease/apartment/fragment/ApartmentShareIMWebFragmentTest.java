/*
 * Tests ApartmentShareIMWebFragment hosted in a bare FragmentActivity, calling its onPageFinished
 * directly with two URLs. An apartment list URL adds nothing to the right container. A layout
 * detail URL adds a 分享 button, and clicking it passes a chat route and the layout card to the
 * host, which the test reads from LeaseTestEnv's reports.
 */
package cydetec.link.lease.apartment.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.cydetec.common.browser.R;

import cydetec.link.lease.testing.LeaseTestEnv;

/** The apartment web page: only a detail page gets the share button, which sends the card to a chat. */
@RunWith(RobolectricTestRunner.class)
public class ApartmentShareIMWebFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void detailPageSharesItsCardToChat() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApartmentShareIMWebFragment fragment = new ApartmentShareIMWebFragment();
        // commitNow is used so the fragment's view exists as soon as this line returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView web = fragment.getView().findViewById(R.id.webview);
        ViewGroup right = fragment.getView().findViewById(R.id.right_container);
        fragment.onPageFinished(web, "https://m.ke.com/chuzu/bj/apartment/", true);
        assertEquals(0, right.getChildCount());

        // The last path segment, ab12, is the layout code that the shared card carries.
        fragment.onPageFinished(web, "https://m.ke.com/chuzu/bj/apartment/layout/ab12.html", true);
        assertEquals("分享", ((TextView) right.getChildAt(0)).getText().toString());
        // The click goes to the container, not to the TextView inside it.
        right.performClick();
        // the chat screen belongs to the host
        String reports = String.join("\n", LeaseTestEnv.reports());
        assertTrue(reports, reports.contains("lianjiaalliance://im/chat_detail"));
        // The parameters reach the report as JSON, where '=' is written as the escape u003d. For
        // cardType the backslash is escaped once more, so that value was encoded twice.
        assertTrue(reports, reports.contains("u003dab12") && reports.contains("cardType\\\\u003dlayout"));
    }
}
