/*
 * Drives TrusteeshipKongKanCheckInActivity for cell 3001. A photo from the HostCamera rule
 * triggers a check request with the location. Submitting, after a confirmation, uploads the photo
 * and hands the success route to the host. All three tests share openAndTakePhoto, which launches
 * the screen, taps 拍照 and settles. One test sets location system properties and clears them in
 * finally, so later tests do not inherit them.
 */
package cydetec.link.lease.trusteeship.kongkan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import cydetec.link.lease.trusteeship.HostCamera;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipKongKanCheckInActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Supplies the photo that the 拍照 tap asks the host for.
     */
    @Rule
    public HostCamera camera = new HostCamera();

    @Test
    public void photoFromTheHostCameraChecksInAndOpensTheSuccessPage() {
        Activity activity = openAndTakePhoto();
        Map<String, JsonElement> check = env.server.posted("POST tts/kongkan/check");
        // The cellCode extra is passed as a string, but the check body carries it as a number.
        assertEquals(3001, check.get("cellCode").getAsLong());
        assertEquals(39.996794, check.get("lat").getAsDouble(), 1e-6);

        // the server's code 1 asks the agent to confirm first
        activity.findViewById(R.id.kongkan_submit_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        LeaseTestEnv.settle();
        Map<String, JsonElement> upload = env.server.posted("POST tts/kongkan/upload");
        assertEquals("https://img.example/upload/1.jpg", upload.get("imageUrl").getAsJsonArray().get(0).getAsString());
        assertEquals(1, upload.get("checkCode").getAsInt());
        assertEquals(12, upload.get("distance").getAsInt());
        // The success page is opened through the host, so it is read from the environment's
        // reports rather than from a started intent; the expected text lists the route parameters
        // in the order shown.
        String reports = String.join("\n", LeaseTestEnv.reports());
        assertTrue(reports, reports.contains("handed to the host to open: lianjiaalliance://flutter/prirevio/container"
                + " {flutter_url=lease/tts_house_kk_success_page, feedbackMust=0, tips=空看打卡成功, cellCode=3001, kongkanId=1, checkCode=1}"));
        // After handing over the success route, the check-in screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoTakenBeforeAnyLocationFixSendsNoCoordinates() {
        // the location fixes carry no coordinates, which the screen ignores, so none has arrived
        System.setProperty("lease.location.latitude", "0");
        System.setProperty("lease.location.longitude", "0");
        try {
            openAndTakePhoto();
            Map<String, JsonElement> check = env.server.posted("POST tts/kongkan/check");
            assertEquals(3001, check.get("cellCode").getAsLong());
            assertFalse(check.toString(), check.containsKey("lat"));
            assertFalse(check.toString(), check.containsKey("lng"));
        } finally {
            System.clearProperty("lease.location.latitude");
            System.clearProperty("lease.location.longitude");
        }
    }

    @Test
    public void oneTapOnRetakeTakesAndChecksANewPhoto() {
        Activity activity = openAndTakePhoto();
        activity.findViewById(R.id.kongkan_photo_replay_tv).performClick();
        LeaseTestEnv.settle();
        // A single retake tap must both take a new photo and repeat the check, giving exactly two
        // check posts.
        assertEquals(2, env.server.log().stream().filter(l -> l.startsWith("POST tts/kongkan/check")).count());
    }

    /** Opens the check-in for cell 3001 and takes a photo with the host camera. */
    private static Activity openAndTakePhoto() {
        // feedbackMust is passed on to the success route, as the expected route parameters in the
        // first test show.
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), TrusteeshipKongKanCheckInActivity.class)
                .putExtra("cellCode", "3001").putExtra("feedbackMust", "0"));
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "拍照").performClick();
        LeaseTestEnv.settle();
        return activity;
    }
}
