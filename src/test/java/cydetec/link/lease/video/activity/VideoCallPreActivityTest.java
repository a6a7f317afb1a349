/*
 * Tests VideoCallPreActivity in both directions. The outgoing test grants camera and microphone
 * and gives no room id. It expects a sendVideoVisit post, then VideoCallActivity started with room
 * 880001 and type 1, then the entry page finishing. The incoming test gives a room id and remote
 * name. It expects an accept dialog naming the caller, whose cancel button posts refuseVideoVisit
 * and finishes the page.
 */
package cydetec.link.lease.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The call entry: an outgoing call gets a room and opens the call page; an incoming request can be refused. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallPreActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void outgoingCallOpensTheCallPageInTheNewRoom() {
        // Camera and microphone are granted up front so the page goes on to request a room; the
        // incoming test grants nothing because it only refuses.
        shadowOf(LeaseTestEnv.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(LeaseTestEnv.app(), VideoCallPreActivity.class)
                .putExtra(VideoCallPreActivity.EXTRA_REMOTE_ID, "7001").putExtra(VideoCallPreActivity.EXTRA_APPOINTMENT_ID, "AP1")
                .putExtra(VideoCallPreActivity.EXTRA_VIEW_MODE, "2");
        Activity pre = Robolectric.buildActivity(VideoCallPreActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith("POST selfview/gateway/video/sendVideoVisit")));
        Intent call = LeaseTestEnv.nextStarted();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        // The intent carried no room id, so 880001 reaches the call page from the sendVideoVisit
        // exchange.
        assertEquals(880001, call.getIntExtra("room_id", 0));
        // Type 1 is the calling side, the same value VideoCallActivityTest passes through call(1).
        assertEquals(1, call.getIntExtra("type", 0));
        assertTrue(pre.isFinishing());
    }

    @Test
    public void incomingRequestCanBeRefused() {
        // These extras, the view mode included, are strings, unlike the int extras
        // VideoCallActivity is given.
        Intent intent = new Intent(LeaseTestEnv.app(), VideoCallPreActivity.class)
                .putExtra(VideoCallPreActivity.EXTRA_ROOM_ID, "880002").putExtra(VideoCallPreActivity.EXTRA_REMOTE_ID, "7001")
                .putExtra(VideoCallPreActivity.EXTRA_REMOTE_NAME, "李女士").putExtra(VideoCallPreActivity.EXTRA_VIEW_MODE, "1");
        Activity pre = Robolectric.buildActivity(VideoCallPreActivity.class, intent).setup().get();
        // The request dialog is shown during setup, so it is already the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("李女士客户向你发来视频通话请求，是否接受？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // btn_cancel is the refuse choice; it must post the refusal and finish the page.
        dialog.findViewById(R.id.btn_cancel).performClick();
        LeaseTestEnv.settle();
        assertTrue(pre.isFinishing());
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith("POST selfview/gateway/video/refuseVideoVisit")));
    }
}
