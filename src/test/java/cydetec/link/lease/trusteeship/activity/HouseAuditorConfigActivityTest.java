/*
 * Tests the auditor configuration screen for one approval kind. Each test opens the screen and
 * takes the first role row. Clicking that row's auditor type raises an option dialog, and pick
 * chooses an option there and confirms it. Option 0 is saved for the row's task right away with
 * auditorLevel 1. Option 1 first opens the auditor search, and the save with auditorLevel 2 is
 * checked only after the chosen user code comes back.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class HouseAuditorConfigActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * The extras use plain string keys, the same key workRange that HouseAcquireActivity passes
     * on.
     */
    private static Activity open() {
        return LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), HouseAuditorConfigActivity.class)
                .putExtra("appId", 1).putExtra("bizType", 1).putExtra("workRange", 110000));
    }

    /**
     * Choosing takes two steps, an item click on the option's view followed by btn_confirm, and
     * the position also serves as the row id. settle runs before any assertion reads the outcome.
     */
    private static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(R.id.lv_item_list);
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        dialog.findViewById(R.id.btn_confirm).performClick();
        LeaseTestEnv.settle();
    }

    @Test
    public void choosingTheDirectSuperiorIsSavedForTheTask() {
        Activity activity = open();
        ListView roles = activity.findViewById(R.id.lv_role);
        View row = roles.getAdapter().getView(0, null, roles);
        assertEquals("一级审批", ((TextView) row.findViewById(R.id.tv_config_auditor_title)).getText().toString());
        // The first role row is titled 一级审批 and currently names 张三.
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_config_auditor_type)).getText().toString());

        row.findViewById(R.id.tv_config_auditor_type).performClick();
        pick(0);
        // Option 0 is sent as auditorLevel 1 with taskId T1, the task of the first role row.
        assertEquals("1", env.server.posted("POST tts/bpm/audit/saveorupdate").get("auditorLevel").getAsString());
        assertEquals("T1", env.server.posted("POST tts/bpm/audit/saveorupdate").get("taskId").getAsString());
    }

    @Test
    public void aNamedAuditorIsSearchedFirstAndSavedWithTheChosenUser() {
        Activity activity = open();
        ListView roles = activity.findViewById(R.id.lv_role);
        roles.getAdapter().getView(0, null, roles).findViewById(R.id.tv_config_auditor_type).performClick();
        pick(1);
        // Option 1 starts AuditorSearchActivity for a result.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AuditorSearchActivity.class.getName(), search.getComponent().getClassName());

        // The result carries userCode under the same key that AuditorSearchActivity returns. The
        // save then sends that code with auditorLevel 2, one above the option index, just as
        // option 0 gave level 1.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("userCode", "U1002"));
        LeaseTestEnv.settle();
        assertEquals("U1002", env.server.posted("POST tts/bpm/audit/saveorupdate").get("userCode").getAsString());
        assertEquals("2", env.server.posted("POST tts/bpm/audit/saveorupdate").get("auditorLevel").getAsString());
    }
}
