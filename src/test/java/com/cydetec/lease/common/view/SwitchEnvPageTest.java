/*
 * Opens the environment page by its deep link under the LeaseTestEnv rule and checks that it shows
 * the rule's server URL as the current one. It rejects an empty and a malformed custom URL with a
 * toast and stays open each time, then saves a valid one as the lease base URL and finishes.
 */
package com.cydetec.lease.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.LeaseBaseUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class SwitchEnvPageTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void showsTheCurrentBaseUrlAndSwitchesOnlyToAValidCustomOne() {
        Activity page = LeaseTestEnv.open("lianjiaalliance://lease/env");
        assertTrue(page instanceof SwitchEnvPage);
        assertEquals(env.server.url(), ((TextView) page.findViewById(R.id.tv_cur_env)).getText().toString());

        page.findViewById(R.id.bt_confirm).performClick();
        assertEquals("自定义环境不可以空", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_define)).setText("not a url");
        page.findViewById(R.id.bt_confirm).performClick();
        assertEquals("自定义环境错误", ShadowToast.getTextOfLatestToast());
        // After two rejected tries the page must still be open.
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.et_define)).setText(" http://10.0.0.2:8080/ ");
        page.findViewById(R.id.bt_confirm).performClick();
        assertEquals("http://10.0.0.2:8080/", LeaseBaseUrl.getLeaseBaseUrl());
        assertTrue(page.isFinishing());
    }
}
