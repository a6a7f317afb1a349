/*
 * Checks the screen that marks a house's configured rooms as done, opened with bizCode and
 * delStatus. The screen reads the room list from the server, shows how many rooms are configured
 * and starts with all of them selected. Submit posts the selected room codes, and the select-all
 * icon toggles the selection while the submit button follows the selected count. The second test
 * replaces the room list with one that has no configured room.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipHouseStatusDoneActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void allConfiguredRoomsStartSelectedAndAreSentAsDone() {
        Intent intent = new Intent(LeaseTestEnv.app(), TrusteeshipHouseStatusDoneActivity.class)
                .putExtra("bizCode", "BJ1001").putExtra("delStatus", "2");
        Activity activity = LeaseTestEnv.launch(intent);
        // The seeded list has one configured room, so the summary reads 1 and the selected count
        // starts at 1.
        assertEquals("共1间已配置", ((TextView) activity.findViewById(R.id.tv_tts_house_config_content1)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_tts_house_config_content2)).getText().toString());

        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "提交").performClick();
        LeaseTestEnv.settle();
        // bizCodes carries the selected room codes; with the single room RM1 it is just RM1.
        assertEquals("RM1", env.server.posted("POST tts/house/roomconfigdone").get("bizCodes").getAsString());

        // With every room already selected, the icon clears them all, which drops the count to 0
        // and disables submit.
        activity.findViewById(R.id.iv_tts_house_config_all_done).performClick();
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_tts_house_config_content2)).getText().toString());
        assertFalse(activity.findViewById(R.id.bt_tts_house_config_post).isEnabled());
    }

    @Test
    public void withNoConfiguredRoomSelectAllLeavesNothingToSend() {
        // no room is configured yet: an empty count, only the rooms still waiting
        env.server.put("GET tts/house/configdoneroomlist",
                "{\"configDoneCount\":\"\",\"notConfigDone\":[{\"roomCode\":\"RM2\",\"roomName\":\"次卧\"}]}");
        Intent intent = new Intent(LeaseTestEnv.app(), TrusteeshipHouseStatusDoneActivity.class)
                .putExtra("bizCode", "BJ1001").putExtra("delStatus", "2");
        Activity activity = LeaseTestEnv.launch(intent);
        // An empty configDoneCount and only unconfigured rooms leave nothing to select, so submit
        // starts disabled.
        assertFalse(activity.findViewById(R.id.bt_tts_house_config_post).isEnabled());

        // Select-all on an empty selection must keep submit disabled and must not close the
        // screen.
        activity.findViewById(R.id.iv_tts_house_config_all_done).performClick();
        assertFalse(activity.findViewById(R.id.bt_tts_house_config_post).isEnabled());
        assertFalse(activity.isFinishing());
    }
}
