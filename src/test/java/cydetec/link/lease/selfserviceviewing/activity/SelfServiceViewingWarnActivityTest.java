/*
 * Opens the self-service viewing warning activity for alarm 9001 and checks the phone number and
 * address it shows. It then answers the alarm both ways. After each answer it reads the alarm's
 * status straight from the server over HTTP, so the check covers what the server stored rather
 * than what the screen displays.
 */
package cydetec.link.lease.selfserviceviewing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The self-service viewing alarm: the agent accepts or rejects it, and the server keeps the answer. */
@RunWith(RobolectricTestRunner.class)
public class SelfServiceViewingWarnActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    private Activity open() {
        // The alarm id reaches the activity only through this extra; setup carries it to resumed,
        // and settle lets its requests come back and fill the views.
        Intent intent = new Intent(LeaseTestEnv.app(), SelfServiceViewingWarnActivity.class).putExtra(SelfServiceViewingWarnActivity.BUNDLE_KEY_WARN_ID, "9001");
        Activity activity = Robolectric.buildActivity(SelfServiceViewingWarnActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        return activity;
    }

    private String status() throws Exception {
        // A plain HTTP GET on the server's base URL. Try-with-resources closes the reader, and the
        // status is read as a string from the "data" object.
        try (InputStreamReader in = new InputStreamReader(new URL(env.server.url() + "selfview/gateway/alarm/getAlarmEntryByCode?alarmEntryCode=9001").openStream(), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
            return data.get("status").getAsString();
        }
    }

    @Test
    public void acceptIsSentBeforeClosingAndCloseRejects() throws Exception {
        Activity activity = open();
        assertEquals("13900001111", ((TextView) activity.findViewById(R.id.self_service_viewing_warn_tv_phone)).getText().toString());
        assertEquals("北京市朝阳区望京西园三区2号楼1单元502", ((TextView) activity.findViewById(R.id.self_service_viewing_warn_tv_address)).getText().toString());

        activity.findViewById(R.id.self_service_viewing_warn_tv_accept).performClick();
        // Accepting does not close the screen at once: it stays open until settle lets the accept
        // request finish, which proves the answer is sent before closing.
        assertFalse(activity.isFinishing());
        LeaseTestEnv.settle();
        assertTrue(activity.isFinishing());
        assertEquals("1", status());

        // A fresh activity for the same alarm, because the first one has finished.
        Activity again = open();
        again.findViewById(R.id.self_service_viewing_warn_iv_close).performClick();
        // Closing finishes the screen immediately, before its request has run; the settle that
        // follows lets the reject reach the server, which then holds "2".
        assertTrue(again.isFinishing());
        LeaseTestEnv.settle();
        assertEquals("2", status());
    }
}
