/*
 * Opens the layout puzzle route for layout L1, checks its share detail request and the
 * introduction taken from the response, feeds a gallery result back, and follows the product
 * button into ApartmentPuzzleShareActivity. The second test navigates the layout share route with
 * a JSON shareInfo, picks the moments action in the dialog that appears, and checks the puzzle
 * share page built from that JSON together with its mini-program request.
 */
package cydetec.link.lease.apartment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.router2.Router;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The layout puzzle (lianjiaalliance://apartment/central/edit/puzzle/page) and the layout share (/apartment/central/layout/share). */
@RunWith(RobolectricTestRunner.class)
public class ApartmentPuzzleActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void layoutPuzzleLoadsItsInfoAndPreviewsTheSharePage() {
        // The delCode query value is sent as layoutCode in the share detail request.
        Activity puzzle = LeaseTestEnv.open("lianjiaalliance://apartment/central/edit/puzzle/page?delCode=L1");
        assertEquals(ApartmentPuzzleActivity.class, puzzle.getClass());
        // Log lines read "METHOD path?query"; startsWith tolerates further parameters after
        // layoutCode.
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith("GET gongyu/api/agent/house/search/shareDetail?layoutCode=L1")));
        assertEquals("房型介绍(选填)", ((TextView) puzzle.findViewById(R.id.tv_introduce_title)).getText().toString());
        // The introduction text comes from the share detail response that env.server returns.
        assertEquals("采光好，拎包入住", ((EditText) puzzle.findViewById(R.id.et_house_introduce)).getText().toString());

        // the add tile opens the gallery of the layout's pictures; it hands back the living room ticked
        RecyclerView grid = puzzle.findViewById(R.id.rv_list);
        // The grid is laid out at height 1000 so view holders exist; without layout,
        // findViewHolderForAdapterPosition returns null.
        LeaseTestEnv.laidOut(grid, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_add_item).performClick();
        Intent gallery = LeaseTestEnv.nextStarted();
        // The gallery returns both pictures with only the living room ticked, under the "data"
        // extra.
        ArrayList<PuzuPuzzleBean.PuzzleImageBean> picked = new ArrayList<>();
        for (String name : new String[]{"客厅", "卧室"}) {
            PuzuPuzzleBean.PuzzleImageBean bean = new PuzuPuzzleBean.PuzzleImageBean();
            bean.name = name;
            // imageUrl points at a project file so that loading the image finds a real file.
            bean.imageUrl = "src/main/res/drawable/apartment_central_img_default.png";
            bean.isSelected = "客厅".equals(name);
            picked.add(bean);
        }
        // receiveResult delivers the result only for the intent the add tile started, so that
        // intent has to be passed back.
        shadowOf(puzzle).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", picked));

        puzzle.findViewById(R.id.tv_product).performClick();
        // launch builds the activity from the intent the product button started.
        Activity share = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        assertEquals(ApartmentPuzzleShareActivity.class, share.getClass());
        assertEquals("仅剩4间", ((TextView) share.findViewById(R.id.tv_house_left_desc)).getText().toString());
        assertEquals("首月9折", ((TextView) share.findViewById(R.id.tv_prompting_desc)).getText().toString());
        assertEquals("精品一居 · 20-28㎡ · 朝南", ((TextView) share.findViewById(R.id.tv_house_title)).getText().toString());
    }

    @Test
    public void layoutShareToMomentsOpensThePuzzleShareBuiltFromTheLayout() {
        // The share page's title is built from these fields: fullName, layoutName,
        // roomNum/hallNum/kitchenNum/toiletNum as 1室0厅1厨1卫, and rentMinArea-rentMaxArea as 20-28平,
        // prefixed with "独栋 · ".
        String info = "{\"mUrl\":\"https://m.example/apartment/layout/L1\",\"title\":\"精品一居 剩4间\",\"fullName\":\"自如寓·望京店\","
                + "\"layoutCode\":\"L1\",\"layoutName\":\"精品一居\",\"roomNum\":1,\"hallNum\":0,\"kitchenNum\":1,\"toiletNum\":1,"
                + "\"rentMinArea\":20,\"rentMaxArea\":28,\"minPrice\":3200,\"maxPrice\":3900,\"rentableRooms\":4,"
                + "\"layoutImageUrl\":\"src/main/res/drawable/apartment_central_img_default.png\",\"layoutImageTitle\":\"户型图\"}";
        assertTrue(Router.create("lianjiaalliance://apartment/central/layout/share").with("shareInfo", info).navigate(LeaseTestEnv.app()));
        Activity activity = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        assertEquals(ApartmentShareContainerActivity.class, activity.getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "朋友圈").performClick();
        LeaseTestEnv.settle();
        // Choosing a target finishes the container activity, and it starts the share page first.
        assertTrue(activity.isFinishing());

        Activity share = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        assertEquals(ApartmentPuzzleShareActivity.class, share.getClass());
        assertEquals("独栋 \u00B7 自如寓·望京店 精品一居 1室0厅1厨1卫 20-28平",
                ((TextView) share.findViewById(R.id.tv_house_title)).getText().toString());
        // The share page requests the mini-program code for layoutCode=L1.
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith("GET gongyu/api/agent/house/search/miniprogram?layoutCode=L1")));
    }
}
