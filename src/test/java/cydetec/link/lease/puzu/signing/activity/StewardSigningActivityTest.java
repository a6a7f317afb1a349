/*
 * Checks the on-site sign-in screen, opened by deep link with a JSON reSignData parameter for
 * order S5001. The first test shows that submit posts nothing until a photo exists. It then takes
 * the photo through the survey picture screen, hands that screen's path back by hand, and checks
 * the posted commit and the finishing result. The second test taps a bare spot of the map and
 * checks the location page it opens. That page shows two markers, the order's house and the
 * agent's fix, and a 500-metre circle around the house.
 */
package cydetec.link.lease.puzu.signing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.survey.activity.ObtainPuZuSurveyPictureActivity;
import cydetec.link.lease.testing.LeaseTestEnv;

/** Signing in on site: the order's place is loaded, a photo is taken, and the sign-in is committed. */
@RunWith(RobolectricTestRunner.class)
public class StewardSigningActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void photoTakenInRangeIsUploadedAndTheSignInCommitted() throws Exception {
        // Uri.encode escapes the JSON so it stays one query value.
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/site/signin?reSignData=" + Uri.encode(
                "{\"orderCode\":\"S5001\",\"contractCode\":\"HT1001\",\"taskId\":\"T7001\",\"isReSign\":0,\"signSuccess\":1}"));

        activity.findViewById(R.id.tv_submit_sign).performClick();
        // A submit before any photo must not reach the commit endpoint; the server log is the
        // failure message.
        assertTrue(env.server.log().toString(), !env.server.log().toString().contains("sign/commit"));

        File photo = new File(LeaseTestEnv.app().getCacheDir(), "sign.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small 40 by 30 JPEG gives the screen a real file to upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "点击拍照").performClick();
        LeaseTestEnv.settle();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ObtainPuZuSurveyPictureActivity.class.getName(), started.getComponent().getClassName());
        // RESULT_OK plus a path under IS_PATH_KEY is the result the picture screen returns, as
        // assertSavedPicture checks in SurveyPictureScreensTest.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(ObtainPuZuSurveyPictureActivity.IS_PATH_KEY, photo.getPath()));
        activity.findViewById(R.id.tv_submit_sign).performClick();
        LeaseTestEnv.settle();

        // posted returns the JSON body of that request, keyed by field name.
        Map<String, JsonElement> posted = env.server.posted("POST sign_in/api/puzu/app/sign/commit");
        assertEquals("S5001", posted.get("orderCode").getAsString());
        // The url field carries the address the upload answered with, showing the photo went up
        // before the commit was posted.
        assertTrue(String.valueOf(posted.get("url")), posted.get("url").toString().contains("https://img.example/upload/survey1.jpg"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void tapOnTheMapOpensTheLocationPageWithTheAgentAndTheHouseMarked() {
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/site/signin?reSignData=" + Uri.encode(
                "{\"orderCode\":\"S5001\",\"contractCode\":\"HT1001\",\"taskId\":\"T7001\",\"isReSign\":0,\"signSuccess\":1}"));

        // a tap on a bare spot of the map (the markers sit at its centre)
        MapView map = activity.findViewById(R.id.base_mapview);
        // Down and up 50 ms apart at (5,5), a corner far from the centred markers, make one short
        // tap.
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent started = LeaseTestEnv.nextStarted();
        assertEquals(SignLocationActivity.class.getName(), started.getComponent().getClassName());

        Activity location = LeaseTestEnv.launch(started);
        List<Marker> markers = new ArrayList<>();
        Circle range = null;
        // Overlays are sorted into markers and the circle, and any other overlay type is skipped.
        for (Overlay o : ((MapView) location.findViewById(R.id.location_mapview)).getMap().getOverlays()) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            } else if (o instanceof Circle) {
                range = (Circle) o;
            }
        }
        // the house from the order (z-index 1) under the agent's fix (z-index 2), and the house's sign-in range
        assertEquals(2, markers.size());
        // Marker 0 is the house at the order's point; marker 1 is the agent's fix, the same fix
        // LJMapViewTest receives from initLocation.
        assertEquals(39.9965, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(116.4805, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals(39.996794, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(116.480881, markers.get(1).getPosition().longitude, 1e-9);
        // The Circle radius is in metres, so the sign-in range reaches 500 metres around the
        // house.
        assertEquals(500, range.getRadius());
        assertEquals(39.9965, range.getCenter().latitude, 1e-9);
    }
}
