/*
 * Tests shop check-in for trusteeship staff, opened with a shop code and name, with the HostCamera
 * rule in place for the camera step. Taking the photo triggers a range check against the shop, and
 * its answer fills the distance text. Submit uploads the image and then posts the check-in with
 * the uploaded url, the shop name, an address, a check type and a position. When the range check
 * returns no data, the distance shows a placeholder and submit stops with a toast before any
 * check-in is posted.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import cydetec.link.lease.trusteeship.HostCamera;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipShopCheckInActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Rule
    public HostCamera camera = new HostCamera();

    @Test
    public void photoFromTheHostCameraChecksInAtTheShop() throws Exception {
        // the user has allowed what the manifest asks for
        shadowOf(LeaseTestEnv.app()).grantPermissions(LeaseTestEnv.app().getPackageManager()
                .getPackageInfo(LeaseTestEnv.app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), TrusteeshipShopCheckInActivity.class)
                .putExtra("shopCode", "S1001").putExtra("shopName", "望京店"));
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "拍照").performClick();
        LeaseTestEnv.settle();
        // The range check is posted with the shopCode from the intent, and the 20米 distance comes
        // from the server's answer.
        assertEquals("S1001", env.server.posted("POST tts/shop/check").get("shopCode").getAsString());
        assertEquals("20米", ((TextView) activity.findViewById(R.id.tv_shop_photo_distance)).getText().toString());

        activity.findViewById(R.id.tv_shop_submit).performClick();
        LeaseTestEnv.settle();
        // The upload has to succeed first, because the check-in's imageUrl is the url the upload
        // returned.
        assertTrue(env.server.log().contains("POST unit/upload/newimage -> 200"));
        Map<String, JsonElement> checkIn = env.server.posted("POST tts/shop/checkin");
        assertEquals("https://img.example/upload/1.jpg", checkIn.get("imageUrl").getAsString());
        // The intent carries only shopCode and shopName, so the address, checkType and latitude
        // come from the test environment.
        assertEquals("望京店", checkIn.get("shopName").getAsString());
        assertEquals("北京市朝阳区望京街", checkIn.get("address").getAsString());
        assertEquals(0, checkIn.get("checkType").getAsInt());
        assertEquals(39.996794, checkIn.get("latitude").getAsDouble(), 1e-6);
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        // The screen finishes and gives RESULT_OK to whichever screen started it.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void rangeCheckAnsweredWithoutDataShowsNoResultAndSendsNothing() throws Exception {
        shadowOf(LeaseTestEnv.app()).grantPermissions(LeaseTestEnv.app().getPackageManager()
                .getPackageInfo(LeaseTestEnv.app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // the server accepts the check but gives no result for it
        env.server.put("POST tts/shop/check", "null");
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), TrusteeshipShopCheckInActivity.class)
                .putExtra("shopCode", "S1001").putExtra("shopName", "望京店"));
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "拍照").performClick();
        LeaseTestEnv.settle();
        // The double dash stands in for a distance the check did not return.
        assertEquals("--", ((TextView) activity.findViewById(R.id.tv_shop_photo_distance)).getText().toString());

        activity.findViewById(R.id.tv_shop_submit).performClick();
        LeaseTestEnv.settle();
        // Submit is refused on the missing check result, and no check-in request is made.
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertNull(env.server.posted("POST tts/shop/checkin"));
    }
}
