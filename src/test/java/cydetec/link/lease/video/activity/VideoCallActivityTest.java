/*
 * Runs VideoCallActivity with extras from call(type) in a room that no other party ever joins; in
 * these tests type 2 is the answering side and 1 the calling side. Dialog content is checked
 * through texts and collect, which gather every TextView in the latest dialog. One test leaves and
 * returns to the page to cover the floating window, whose visibility lives in the
 * VideoCallCacheManager singleton. Without overlay permission a dialog asks for it; with it, the
 * window appears, a click leads back to the page, and a restart hides it. The last test hangs up
 * and checks the refuse request, that the page finishes, and that nothing else starts.
 */
package cydetec.link.lease.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevio.video_call.manager.VideoCallCacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The video call screen: a room is joined for real, but no other party ever comes. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Every test uses room 880001 and the same parties; only the type changes.
     */
    private static Intent call(int type) {
        return new Intent(LeaseTestEnv.app(), VideoCallActivity.class)
                .putExtra("room_id", 880001).putExtra("user_id", "5001").putExtra("user_name", "张经纪")
                .putExtra("remote_id", "7001").putExtra("appointment_id", "AP1")
                .putExtra("type", type).putExtra("view_mode", 2);
    }

    @Test
    public void answeringFindsTheCallerGone() {
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, call(2)).setup().get();
        LeaseTestEnv.settle();

        assertEquals("视频中-帮看", ((TextView) activity.findViewById(R.id.video_call_tv_title)).getText().toString());
        // alone in the room, the answering side treats the caller as hung up
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("对方已挂断"));
    }

    @Test
    public void leavingThePageShowsTheFloatingWindowWhichLeadsBack() {
        ActivityController<VideoCallActivity> controller = Robolectric.buildActivity(VideoCallActivity.class, call(1)).setup();
        LeaseTestEnv.settle();
        // without the overlay permission the page asks for it instead
        controller.pause().stop();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("悬浮窗权限"));
        assertFalse(VideoCallCacheManager.INSTANCE.isFloatingWindowVisible());

        // With overlays allowed, a second pass through restart, resume, pause and stop shows the
        // floating window.
        ShadowSettings.setCanDrawOverlays(true);
        controller.restart().resume().pause().stop();
        assertTrue(VideoCallCacheManager.INSTANCE.isFloatingWindowVisible());
        // The floating window is taken as the last view in the window manager shadow's list, the
        // most recently added one.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE))).getViews();
        windows.get(windows.size() - 1).performClick();
        Intent back = LeaseTestEnv.nextStarted();
        assertEquals(VideoCallActivity.class.getName(), back.getComponent().getClassName());
        // The intent started from the window carries from_window as true; false is the default
        // when the extra is missing.
        assertTrue(back.getBooleanExtra("from_window", false));

        // Coming back to the page must hide the floating window again, which the singleton
        // reports.
        controller.restart();
        assertFalse(VideoCallCacheManager.INSTANCE.isFloatingWindowVisible());
    }

    @Test
    public void hangingUpEndsTheCallAndClosesThePageOnce() {
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, call(1)).setup().get();
        LeaseTestEnv.settle();
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "挂断").performClick();
        // Hanging up first asks for confirmation, and 确定 is found in that dialog's decor view.
        LeaseTestEnv.showing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        LeaseTestEnv.settle();

        // Hanging up oneself is reported to the server as refuseVideoVisit.
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith("POST selfview/gateway/video/refuseVideoVisit")));
        assertTrue(activity.isFinishing());
        // leaving the room oneself is not the other side hanging up: no closing page opens
        assertNull(LeaseTestEnv.nextStarted());
    }

    /**
     * Joins the text of every TextView in the dialog, one per line, so tests can check for a
     * phrase without knowing view ids.
     */
    private static String texts(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Depth-first walk: a view's own text is added before its children's, which are visited in
     * child order.
     */
    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
