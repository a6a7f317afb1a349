/*
 * Robolectric tests that open each rental screen by class with string extras, wait with
 * LeaseTestEnv.settle, and assert on the texts shown or on the next intent started. open builds
 * the intent from key/value pairs and runs the activity to resumed; texts walks the view tree
 * depth first and collects the non-empty texts of visible views, and HouseDetailScreensTest reuses
 * both texts overloads. The key remark tests share remarkShownAfterSaving, which edits on the
 * modify screen and reopens the detail to read what was kept.
 */
package cydetec.link.lease.puzu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.lease.common.view.gallery.PictureViewerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.puzzle.activity.PuzuPuzzleActivity;
import cydetec.link.lease.puzu.signing.activity.SignInDetailActivity;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The rental house screens, opened with the extras their callers hand them, on the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
public class PuzuScreensTest {
    /**
     * Each test gets its own LeaseTestEnv object, since JUnit creates a new test instance per
     * test.
     */
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Extras come as alternating key and value, all Strings; with an odd count the loop's i + 1
     * bound drops the trailing key, e.g. three strings put only the first pair.
     */
    static <A extends Activity> A open(Class<A> cls, String... extras) {
        Intent intent = new Intent(LeaseTestEnv.app(), cls);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup takes the activity to resumed, and settle then lets its loads finish before the
        // caller reads views.
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        LeaseTestEnv.settle();
        return activity;
    }

    /** The texts the screen shows, in view order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An INVISIBLE or GONE view returns nothing and stops the recursion, so its whole subtree
        // is left out even where children are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // getText gives content, not hint, and empty texts are skipped, so empty EditTexts add
        // nothing while typed text is collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // The parent's own text comes before its children, visited by index, giving a pre-order
        // list; a RecyclerView only contributes rows it has laid out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static List<String> texts(Activity activity) {
        // Starting at the decor view covers the whole window, title and toolbar texts included.
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void commentScreenShowsTheHouseComments() {
        HouseCommentActivity activity = open(HouseCommentActivity.class, "houseId", "H1001");
        assertEquals("审核通过", ((TextView) activity.findViewById(R.id.house_source_comment_status)).getText().toString());
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("房源点评") && texts.contains("采光好，家电齐全"));
    }

    @Test
    public void priceChangeListShowsEachChange() {
        List<String> texts = texts(open(HousePriceChangeListActivity.class, "houseId", "H1001"));
        assertTrue(texts.toString(), texts.contains("王磊"));
    }

    @Test
    public void signInDetailShowsTheOrdersRows() {
        // isFlutter is passed as the String "false", the only type open can put.
        List<String> texts = texts(open(SignInDetailActivity.class, "orderCode", "S5001", "isFlutter", "false"));
        assertTrue(texts.toString(), texts.contains("朝阳区望京花园3号楼2单元901"));
    }

    @Test
    public void signInPhotoOpensInThePictureViewer() {
        SignInDetailActivity activity = open(SignInDetailActivity.class, "orderCode", "S5001", "isFlutter", "false");
        activity.findViewById(R.id.iv_sign_photo).performClick();
        // Only the started component's class is checked, not the extras handed to the viewer.
        assertEquals(PictureViewerActivity.class.getName(), LeaseTestEnv.nextStarted().getComponent().getClassName());
    }

    @Test
    public void delegationOwnerWordsAndWeeklyReportShowTheirRecords() {
        // Each open settles before returning, so each screen's load completes before its texts are
        // read.
        assertTrue(texts(open(HouseDelegationInfoActivity.class, "houseId", "H1001")).contains("出租委托"));
        assertTrue(texts(open(HouseProprietorSpeckActivity.class, "houseId", "H1001")).contains("房子刚装修，家电都是新的，希望租给爱干净的租客。"));
        assertTrue(texts(open(HouseWeeklyReportActivity.class, "houseId", "H1001")).contains("第50周房源周报"));
    }

    @Test
    public void ownerPhotoPastTheEighthOpensItselfInTheViewer() {
        // Nine image urls replace the seeded owner words so a ninth photo exists; adapter position
        // 8 is that ninth one, past the first eight.
        env.server.put("GET puzu/house/detail/proprietorSpeak", "{\"content\":\"九张照片\",\"imageList\":[\"https://img.example/o1.jpg\",\"https://img.example/o2.jpg\",\"https://img.example/o3.jpg\",\"https://img.example/o4.jpg\",\"https://img.example/o5.jpg\",\"https://img.example/o6.jpg\",\"https://img.example/o7.jpg\",\"https://img.example/o8.jpg\",\"https://img.example/o9.jpg\"]}");
        HouseProprietorSpeckActivity activity = open(HouseProprietorSpeckActivity.class, "houseId", "H1001");
        RecyclerView photos = activity.findViewById(R.id.house_source_proprietor_speak_recyclerview);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so this needs row 8
        // to be bound in the test window.
        photos.findViewHolderForAdapterPosition(8).itemView.performClick();
        Intent viewer = LeaseTestEnv.nextStarted();
        // The viewer intent carries the url list under image_url and the chosen position under
        // index; a missing index gives -1 and get then throws, failing the test.
        String shown = viewer.getStringArrayListExtra("image_url").get(viewer.getIntExtra("index", -1));
        assertTrue(shown, shown.contains("/o9.jpg"));
    }

    @Test
    public void recommendAgentCardShowsTheAgentToSend() {
        // isshowdialog is a boolean extra, so a direct Intent is used here instead of open, which
        // only puts Strings.
        Intent intent = new Intent(LeaseTestEnv.app(), SendAgentActivity.class).putExtra("isshowdialog", true);
        SendAgentActivity activity = Robolectric.buildActivity(SendAgentActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        // The check runs on the joined list, so the agent label may sit inside a longer text.
        assertTrue(texts(activity).toString(), texts(activity).toString().contains("王磊-望京店"));
    }

    @Test
    public void puzzleEditorStartsFromTheHouseIntroduction() {
        PuzuPuzzleActivity activity = open(PuzuPuzzleActivity.class, "delCode", "H1001");
        assertEquals("采光好", ((EditText) activity.findViewById(R.id.et_house_introduce)).getText().toString());
    }

    @Test
    public void puzzleEditorKeepsAnIntroductionOfExactlyHundredCharacters() {
        // new char[100] holds 100 nul chars, each replaced by '好', giving a 100-character
        // introduction that must come through whole.
        String intro = new String(new char[100]).replace('\0', '好');
        // The share info answer is replaced with that introduction and an empty image list.
        env.server.put("GET puzu/house/detail/Getshareinfo", "{\"commentContent\":\"" + intro + "\",\"imageList\":[]}");
        PuzuPuzzleActivity activity = open(PuzuPuzzleActivity.class, "delCode", "H1001");
        assertEquals(intro, ((EditText) activity.findViewById(R.id.et_house_introduce)).getText().toString());
    }

    @Test
    public void keyRemarkSavedOnTheModifyScreenShowsOnTheNextRead() {
        HouseKeyDetailActivity detail = open(HouseKeyDetailActivity.class, "houseId", "H1001", "delCode", "H1001");
        assertEquals("钥匙在店", ((TextView) detail.findViewById(R.id.house_keyinfo_layout_remark_et)).getText().toString());
        assertEquals("钥匙已交物业", remarkShownAfterSaving(detail, "钥匙已交物业"));
    }

    @Test
    public void keyRemarkClearedOnTheModifyScreenStaysCleared() {
        HouseKeyDetailActivity detail = open(HouseKeyDetailActivity.class, "houseId", "H1001", "delCode", "H1001");
        // Saving an empty remark; the reopened detail must show "" rather than the seeded remark.
        assertEquals("", remarkShownAfterSaving(detail, ""));
    }

    /** Saves the remark on the key's modify screen and gives the remark a reopened detail shows. */
    private String remarkShownAfterSaving(HouseKeyDetailActivity detail, String remark) {
        // The modify tap starts the edit screen, and launch builds it from that intent so it can
        // be typed into.
        detail.findViewById(R.id.house_key_modify_tv).performClick();
        Activity edit = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        ((EditText) edit.findViewById(R.id.house_keyinfo_layout_remark_et)).setText(remark);
        edit.findViewById(R.id.house_key_save_tv).performClick();
        LeaseTestEnv.settle();
        assertTrue(edit.isFinishing());
        // A new detail is opened for a fresh server read; reassigning the parameter leaves the
        // caller's instance untouched.
        detail = open(HouseKeyDetailActivity.class, "houseId", "H1001", "delCode", "H1001");
        return ((TextView) detail.findViewById(R.id.house_keyinfo_layout_remark_et)).getText().toString();
    }
}
