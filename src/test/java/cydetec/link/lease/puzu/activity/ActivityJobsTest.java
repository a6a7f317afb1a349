/*
 * Opens each rental-house screen in one of two ways. Some open by route link through
 * LeaseTestEnv.open. Others are started by calling the screen's own static starter on a bare host
 * activity, and the intent it started is then launched. The asserts read visible texts through
 * PuzuScreensTest.texts, or the JSON bodies that the test server recorded for POST requests.
 * Picker dialogs are confirmed through pickFirst, and recommendations go through recommend. Most
 * tests settle the main looper after a click, so that the server call and the handling of its
 * reply run before the check.
 */
package cydetec.link.lease.puzu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.Survey;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The rental house screens no other test opens, each through its route or its caller's extras. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Delegates to PuzuScreensTest, so both classes read screen texts the same way.
     */
    private static List<String> texts(Activity activity) {
        return PuzuScreensTest.texts(activity);
    }

    /** Confirms the list picker dialog shown last on its first item. */
    private static void pickFirst() {
        // Uses the most recently shown dialog, so it must be called right after the click that
        // opens the picker. submit confirms the wheel's current item, which is the first item
        // unless the wheel was moved.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
    }

    @Test
    public void historyDelegationListsPastDelegations() {
        List<String> texts = texts(LeaseTestEnv.open("lianjiaalliance://lease/puzu/delegation/history?houseId=H1001"));
        // The check runs on the joined string, so the date text may sit inside a longer text.
        assertTrue(texts.toString(), texts.toString().contains("2025/03/01挂牌"));
    }

    @Test
    public void historyDelegationLoadsTheNextPage() {
        // 21 delegations: a first page of 20, the oldest on the second page
        StringBuilder rows = new StringBuilder();
        // Twenty identical rows come first and a 21st with an older createDate comes last. The
        // list must grow to 21 rows and show that last row's date.
        for (int i = 0; i < 20; i++) {
            rows.append("{\"houseId\":\"H1001\",\"delTypeCode\":1,\"createDate\":\"1740830400000\"},");
        }
        env.server.put("GET puzu/house/detail/listHouseDelHistory",
                "{\"voList\":[" + rows + "{\"houseId\":\"H1001\",\"delTypeCode\":1,\"createDate\":\"1707566400000\"}]}");
        HouseHistoryDelegationActivity activity = (HouseHistoryDelegationActivity) LeaseTestEnv.open(
                "lianjiaalliance://lease/puzu/delegation/history?houseId=H1001");
        // scrolling stops on the last row, the loading footer
        ListView list = LeaseTestEnv.laidOut((ListView) activity.findViewById(R.id.list), 20000);
        // The idle scroll state is passed to the activity's callback directly instead of
        // scrolling; this callback must start the next-page load.
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        LeaseTestEnv.settle();
        assertEquals(21, list.getCount());
        // The list is laid out again after the new rows arrive, so the texts read include the 21st
        // row.
        List<String> texts = PuzuScreensTest.texts(LeaseTestEnv.laidOut(list, 20000));
        assertTrue(texts.toString(), texts.contains("2024/02/10挂牌"));
    }

    @Test
    public void houseShowListsTheShowings() {
        List<String> texts = texts(LeaseTestEnv.open("lianjiaalliance://lease/puzu/show?houseId=H1001"));
        assertTrue(texts.toString(), texts.contains("链家-李静") && texts.contains("嫌价格高"));
    }

    @Test
    public void invalidApplyPostsThePickedReason() {
        // The reason picker is confirmed on its first item, and the posted reason must be 1.
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/puzu/invalid/apply?houseId=H1001&deltype=2");
        View root = activity.getWindow().getDecorView();
        LeaseTestEnv.showing(root, "无效原因").performClick();
        pickFirst();
        ((EditText) activity.findViewById(R.id.edit_invalid_remark)).setText("已租出");
        LeaseTestEnv.showing(root, "提交").performClick();
        LeaseTestEnv.settle();
        // posted gives the JSON body that was sent to that path.
        assertEquals("1", env.server.posted("POST puzu/house/operation/applyInvalidHouse").get("reason").getAsString());
    }

    @Test
    public void invalidApplyDealRowsOpenTheirPickers() {
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/puzu/invalid/apply?houseId=H1001&deltype=1");
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "无效原因").performClick();
        // 其他公司成交, the fourth reason
        ((com.cydetec.lease.common.view.WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelview)).setSeletion(3);
        // The main looper is idled after setSeletion, so the wheel change is applied before submit
        // is tapped.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        pickFirst();
        // With the fourth reason picked, the deal-type and price-accuracy rows open pickers. Each
        // is confirmed on its first item, giving 本公司成交 and 准确价格.
        activity.findViewById(R.id.btn_house_deal_type).performClick();
        pickFirst();
        activity.findViewById(R.id.btn_house_company_transaction_accuracy_price).performClick();
        pickFirst();
        assertEquals("本公司成交", ((TextView) activity.findViewById(R.id.tv_house_deal_type)).getText().toString());
        assertEquals("准确价格", ((TextView) activity.findViewById(R.id.tv_house_company_transaction_accuracy_price_type)).getText().toString());
    }

    @Test
    public void maintainerRecommendListsTheHolders() {
        List<String> texts = texts(LeaseTestEnv.open("lianjiaalliance://lease/puzu/maintainer/recommend?delCode=H1001&id=H1001&type=2"));
        assertTrue(texts.toString(), texts.toString().contains("王磊"));
    }

    @Test
    public void maintainerSelectAndItsSearchOpen() {
        // The select screen is built from explicit extras rather than from a route.
        Intent intent = new Intent(LeaseTestEnv.app(), MaintainerSelectActivity.class)
                .putExtra("id", "H1001").putExtra("type", 2).putExtra("delCode", "H1001");
        MaintainerSelectActivity select = Robolectric.buildActivity(MaintainerSelectActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        // each row shows its look count and system number
        assertTrue(texts(select).toString(), texts(select).containsAll(List.of("历史带看12次", "20002")));
        Activity search = searchFor(select, "李");
        assertTrue(texts(search).toString(), texts(search).toString().contains("李静"));
    }

    /** Opens the select screen's search and searches for the word. */
    private static Activity searchFor(Activity select, String word) {
        LeaseTestEnv.showing(select.getWindow().getDecorView(), "搜索").performClick();
        // The search screen is the activity that the select screen started, taken from its shadow.
        Activity search = LeaseTestEnv.launch(org.robolectric.Shadows.shadowOf(select).getNextStartedActivity());
        EditText key = search.findViewById(R.id.et_search_key);
        key.setText(word);
        // IME_ACTION_SEARCH submits the keyword as the keyboard's search key would, and settling
        // then handles the reply.
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        LeaseTestEnv.settle();
        return search;
    }

    /** Taps the holder's row, gives a reason and submits it. */
    private static void recommend(Activity screen, String holder) {
        ListView list = screen.findViewById(R.id.list);
        View row = LeaseTestEnv.showing(screen.getWindow().getDecorView(), holder);
        // The row found by its text is mapped to its list position, so headers are counted and the
        // click reaches that holder's row.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // The reason dialog opened by the row click is the latest one, and its submit sends the
        // recommendation.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("熟悉小区");
        dialog.findViewById(R.id.submit).performClick();
    }

    @Test
    public void recommendOpenedForAResultRecommendsForTheListing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The listing code BJ1001 is passed apart from the house id H1001, and the posted delCode
        // must be the listing code.
        MaintainerRecommendActivity.startActivityForResult(host, "H1001", "BJ1001", 2, 1);
        Activity recommend = LeaseTestEnv.launch(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity());
        recommend(recommend, "王磊");
        LeaseTestEnv.settle();
        assertEquals("BJ1001", env.server.posted("POST puzu/house/operation/recommendHouse").get("delCode").getAsString());
    }

    @Test
    public void selectOpenedByItsStarterRecommendsForTheListing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The starter takes the house id, the type and the listing code. The recommendation made
        // from the search screen must still post the listing code.
        MaintainerSelectActivity.startActivity(host, "H1001", 2, "BJ1001");
        Activity select = LeaseTestEnv.launch(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity());
        Activity search = searchFor(select, "李");
        recommend(search, "李静");
        LeaseTestEnv.settle();
        assertEquals("BJ1001", env.server.posted("POST puzu/house/operation/recommendHouse").get("delCode").getAsString());
    }

    @Test
    public void recommendSearchOpensFromTheTitleBar() {
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/puzu/maintainer/recommend?delCode=H1001&id=H1001&type=2");
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "搜索").performClick();
        Activity search = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        // Only the class of the started screen is checked.
        assertTrue(String.valueOf(search), search instanceof MaintainerRecommendSearchActivity);
    }

    @Test
    public void recommendSearchShowsItsProgressWhileRecommending() {
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/puzu/maintainer/recommend?delCode=H1001&id=H1001&type=2");
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "搜索").performClick();
        Activity search = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        EditText key = search.findViewById(R.id.et_search_key);
        key.setText("李");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        LeaseTestEnv.settle();
        recommend(search, "李静");
        // Right after submit, before settling, the latest dialog must be a MyProgressBar and must
        // be showing. Settling then handles the reply, after which the search screen must be
        // finishing.
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof com.cydetec.lease.common.view.MyProgressBar
                && ShadowDialog.getLatestDialog().isShowing());
        LeaseTestEnv.settle();
        assertTrue(search.isFinishing());
    }

    @Test
    public void sharePoolGroupListsTheClaimableStores() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is opened in SHARE_POOL_CLAIM_MODEL with a null last argument.
        HouseSharePoolGroupActivity.startSharePoolGroupActivity(host, "H1001", HouseSharePoolGroupActivity.SHARE_POOL_CLAIM_MODEL, null);
        List<String> texts = texts(LeaseTestEnv.launch(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()));
        assertTrue(texts.toString(), texts.toString().contains("周敏"));
    }

    @Test
    public void returnKeyPostsThePickedReason() {
        Activity detail = PuzuScreensTest.open(HouseKeyDetailActivity.class, "houseId", "H1001", "delCode", "H1001");
        LeaseTestEnv.showing(detail.getWindow().getDecorView(), "归还钥匙").performClick();
        // The return screen is started by the key detail screen's 归还钥匙 button, so it gets its
        // extras from that screen.
        Activity back = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        LeaseTestEnv.showing(back.getWindow().getDecorView(), "请选择退还原因").performClick();
        pickFirst();
        LeaseTestEnv.showing(back.getWindow().getDecorView(), "保存").performClick();
        LeaseTestEnv.settle();
        // Saving finishes the screen after the reply, and the first reason is sent as returnReason
        // 1.
        assertTrue(back.isFinishing());
        assertEquals("1", env.server.posted("POST puzu/house/houseKey/returnHouseKey").get("returnReason").getAsString());
    }

    @Test
    public void storeSearchListsTheStoresFound() {
        Activity edit = PuzuScreensTest.open(HouseRegisterAndModifyKeyActivity.class, "houseId", "H1001", "delCode", "H1001");
        edit.findViewById(R.id.house_keyinfo_layout_store_tv).performClick();
        Activity search = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        ((EditText) search.findViewById(R.id.house_store_search_layout_search_et)).setText("望京");
        // The clock is moved 400 ms on after typing so that a delayed search can run, and settle
        // then handles its reply.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        LeaseTestEnv.settle();
        assertTrue(texts(search).toString(), texts(search).contains("酒仙桥店"));
    }

    @Test
    public void framesShowTheSurveyPictureInfo() {
        Survey survey = new Survey("", "主卧");
        survey.userName = "王磊";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The list holds one survey at index 0, so the counter must read 1/1 next to the title and
        // the survey's room text.
        HouseFramesActivity.start(host, 0, "望京花园", Arrays.asList(survey), false);
        List<String> texts = texts(LeaseTestEnv.launch(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()));
        assertTrue(texts.toString(), texts.contains("望京花园") && texts.contains("主卧") && texts.contains("1/1"));
    }

    @Test
    public void followInformationListsTheFollowUps() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only one follow-up text from the server's reply is checked; the starter's other
        // arguments are not asserted on.
        LeaseHouseFollowInformationActivity.starWithHouseId(host, "H1001", false, 0, true, true, 1, 7);
        List<String> texts = texts(LeaseTestEnv.launch(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()));
        assertTrue(texts.toString(), texts.contains("业主同意降价200元"));
    }
}
