/*
 * Drives the proxy and account tool pages under the LeaseTestEnv rule. The proxy test checks that
 * a bad host is refused. It then checks that a valid host and port are kept, so the next visit
 * shows them with the button switched to disconnect, and that pressing the button there
 * disconnects. The account test checks that the saved username is shown, that an empty custom
 * account is refused, and that a custom one is saved and reported as a navigation to the sign-in
 * route.
 */
package com.cydetec.lease.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.storage.SPManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cydetec.link.lease.testing.LeaseTestEnv;

/** The proxy and account pages, started as the tools list starts them. */
@RunWith(RobolectricTestRunner.class)
public class SwitchProxyAndUserPageTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Each call starts a fresh page from the app context and launches the intent that was started,
     * so every page reads the saved proxy state anew.
     */
    private static Activity openProxyPage() {
        SwitchProxyPage.start(LeaseTestEnv.app());
        return LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void aValidProxyIsKeptAndTheNextVisitDisconnectsIt() {
        Activity page = openProxyPage();
        assertEquals("连接代理", ((Button) page.findViewById(R.id.bt_confirm)).getText().toString());
        // An octet above 255 must be refused with a toast while the page stays open.
        type(page, R.id.edt_proxy_host, "10.0.0.256");
        type(page, R.id.edt_proxy_port, "8888");
        page.findViewById(R.id.bt_confirm).performClick();
        assertEquals("ip地址不合法", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        page = openProxyPage();
        type(page, R.id.edt_proxy_host, "10.0.0.2");
        type(page, R.id.edt_proxy_port, "8888");
        page.findViewById(R.id.bt_confirm).performClick();
        // The finally block presses the button on the reopened page, where it disconnects, so a
        // failed assertion doesn't leave the proxy set for later tests.
        try {
            page = openProxyPage();
            assertEquals("断开代理", ((Button) page.findViewById(R.id.bt_confirm)).getText().toString());
            assertEquals("10.0.0.2", ((EditText) page.findViewById(R.id.edt_proxy_host)).getText().toString());
            assertEquals("8888", ((EditText) page.findViewById(R.id.edt_proxy_port)).getText().toString());
        } finally {
            page.findViewById(R.id.bt_confirm).performClick();
        }
        // One more visit shows the connect label again, proving the disconnect took effect.
        assertEquals("连接代理", ((Button) openProxyPage().findViewById(R.id.bt_confirm)).getText().toString());
    }

    @Test
    public void aCustomAccountBecomesCurrentAndGoesToSignIn() {
        // Saved before the page opens so that it is shown as the current account.
        SPManager.getInstance().save("username", "1000000001");
        SwitchUserPage.star(LeaseTestEnv.app());
        Activity page = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        assertEquals("当前账号: 1000000001", ((TextView) page.findViewById(R.id.tv_login_username)).getText().toString());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recyc_username)).getAdapter().getItemCount());

        page.findViewById(R.id.bt_confirm).performClick();
        assertEquals("自定义账号不能为空！！！", ShadowToast.getTextOfLatestToast());

        type(page, R.id.edt_useraccount_input, "20000002");
        type(page, R.id.edt_city_input, "上海");
        page.findViewById(R.id.bt_confirm).performClick();
        // The page must close once both the account and the city are filled in.
        assertTrue(page.isFinishing());
        assertEquals("20000002", SPManager.getInstance().getString("username", null));
        assertTrue(LeaseTestEnv.reports().toString().contains("lianjiaalliance://login/login"));
    }
}
