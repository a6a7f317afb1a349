/*
 * Calls route methods with Router.create(...).call() and compares their return values with the
 * setup LeaseTestEnv provides. The dig upload route posts to a fixed address, so the second test
 * sets the app's proxy to env.server's port and checks that nothing is posted while the SPManager
 * flag KEY_DIG_CHECK is unset, and that the event is posted once the flag is true.
 */
package com.cydetec.router2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cydetec.lease.common.dig.DigDubugApiService;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.storage.SPManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;

import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class M_commonRouteTableHelperTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void routeMethodsAnswerTheBaseUrlEnvironmentChannelAndFlavour() {
        // getBaseUrl must return env.server.url() unchanged, so the base URL configured by
        // LeaseTestEnv is what the route reports.
        assertEquals(env.server.url(), Router.create("cydetec://flutter/getBaseUrl/lease").call());
        assertEquals("ONLINE", Router.create("cydetec://flutter/lease/getBaseEnvType").call());
        assertEquals("a_plus", Router.create("flutter://get/flavor").call());
        assertEquals("aplus", Router.create("lianjiaflutter://base/getChannelVersion").call());
    }

    @Test
    public void digToolsUploadIsSentOnlyWhileTheDigCheckIsOn() {
        // the debug address is fixed in the code: the app's own proxy setting leads it to the stand-in server
        LeaseNetGenerator.switchProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", URI.create(env.server.url()).getPort())));
        try {
            // The same Router is called twice, with the same values, before and after the flag
            // changes.
            Router upload = Router.create("cydetec://lease/upload/dig/tools")
                    .with("pid", "lease").with("eventId", "19697").with("action", "{}").with("uiCode", "detail");
            upload.call();
            LeaseTestEnv.settle();
            // The server log is passed as the failure message so that an unexpected request shows
            // up in the report.
            assertFalse(env.server.log().toString(), env.server.log().toString().contains("api/dig/new"));

            SPManager.getInstance().save(DigDubugApiService.KEY_DIG_CHECK, true);
            upload.call();
            LeaseTestEnv.settle();
            // The posted JSON body carries the eventId value under "evt".
            assertEquals("19697", env.server.posted("POST api/dig/new").get("evt").getAsString());
        } finally {
            // The proxy is reset in finally so that later tests are not sent to this server's port
            // even when an assertion fails.
            LeaseNetGenerator.switchProxy(Proxy.NO_PROXY);
        }
    }
}
