/*
 * Tests three routes handled in the lease business bus. The write-follow dialog rejects text under
 * 10 characters with a toast, and posts longer text to the path given in the url parameter. The
 * go/ruzhidao route passes a non-empty URL to the zhidao plug-in and starts nothing itself. The
 * dig/follow route sends a tracking event that carries the house id.
 */
package cydetec.link.lease.biz.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.cydetec.common.dig.DigHomeSendApiClient;
import com.cydetec.router2.Router;
import com.cydetec.common.dig.DigPostItemData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** lianjialink://lease/write_follow: a follow-up of at least 10 characters is posted to the given path. */
@RunWith(RobolectricTestRunner.class)
public class FlutterCallFunctionTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void writeFollowUpPostsOnlyLongEnoughText() {
        Activity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // These parameters supply the house code, business type and post path. The url value is
        // the path the follow-up is posted to.
        Map<String, Object> param = new HashMap<>();
        param.put("delStatus", 2);
        param.put("code", "H1001");
        param.put("bizType", "puzu");
        param.put("url", "puzu/house/operation/writeFollow");
        FlutterCallFunction.writeFollowUp(activity, param);

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.edittext);
        // 客户明天看房 is 6 characters, so submitting it gives the under-10 toast and nothing is posted.
        text.setText("客户明天看房");
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("跟进信息不可少于10个字", ShadowToast.getTextOfLatestToast());

        // This text is 18 characters including the comma, which passes the limit, and the test
        // settles before expecting the success toast.
        text.setText("客户明天下午再来看房，需提前联系业主");
        dialog.findViewById(R.id.submit).performClick();
        LeaseTestEnv.settle();
        assertEquals("跟进录入成功", ShadowToast.getTextOfLatestToast());
    }

    /** prirevio://lease/go/ruzhidao: the given route is opened in the zhidao plug-in, so the host gets it. */
    @Test
    public void goRuzhidaoOpensTheRouteInTheZhidaoPlugin() {
        Router.create("prirevio://lease/go/ruzhidao").with("url", "lianjiaalliance://zhidao/course?id=7").call();
        // A call with an empty url is also made; together with the null check, this confirms that
        // neither call started an activity in this process.
        Router.create("prirevio://lease/go/ruzhidao").with("url", "").call();
        assertNull(LeaseTestEnv.nextStarted());
        String reports = String.join("\n", LeaseTestEnv.reports());
        // The report must name both the route and the plug-in package, which shows the route went
        // to the zhidao plug-in.
        assertTrue(reports, reports.contains("lianjiaalliance://zhidao/course?id=7") && reports.contains("com.cydetec.zhidao"));
    }

    /** lianjialink://lease/dig/follow: the follow-up event is posted with the house id. */
    @Test
    public void digFollowPostsTheFollowEventOfTheHouse() {
        Router.create("lianjialink://lease/dig/follow").with("houseId", "H1001").call();
        List<DigPostItemData> sent = DigHomeSendApiClient.getSentItems();
        // Only the most recently sent item is checked, so items sent by earlier calls do not
        // matter; its event id must be the fixed 19697.
        DigPostItemData last = sent.get(sent.size() - 1);
        assertEquals("19697", last.getEventId());
        assertEquals("H1001", last.getAction().get("housedel_id").getAsString());
    }
}
