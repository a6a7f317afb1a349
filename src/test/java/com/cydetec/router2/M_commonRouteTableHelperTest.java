package com.cydetec.router2;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class M_commonRouteTableHelperTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void routeMethodsAnswerTheBaseUrlEnvironmentChannelAndFlavour() {
        assertEquals(env.server.url(), Router.create("cydetec://flutter/getBaseUrl/lease").call());
        assertEquals("ONLINE", Router.create("cydetec://flutter/lease/getBaseEnvType").call());
        assertEquals("a_plus", Router.create("flutter://get/flavor").call());
        assertEquals("aplus", Router.create("lianjiaflutter://base/getChannelVersion").call());
    }
}
