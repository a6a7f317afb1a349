/*
 * Covers the trusteeship puzzle screen, its share page and two share container activities. The
 * first test follows the whole path. The puzzle loads its text from puzzleinfo, the add tile
 * starts a gallery whose result supplies the pictures, and the product button starts the share
 * page. The share page then loads its QR code from appletinfo with a shareSource chosen by how it
 * was started. Other tests start the share page through its static start method, open the picture
 * share dialog, and run the house share container with and without a link, checking logged URLs,
 * shown dialogs and that each screen finishes.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The trusteeship puzzle: its data and QR code come from the tts endpoints, the share page picks its source. */
@RunWith(RobolectricTestRunner.class)
public class TrusteeshipPuzzleAndShareTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void puzzleMadeFromTheHousePicturesOpensTheTrusteeshipSharePage() {
        Intent intent = new Intent(LeaseTestEnv.app(), TrusteeshipHousePuzzleActivity.class).putExtra("delCode", "D20001");
        Activity puzzle = Robolectric.buildActivity(TrusteeshipHousePuzzleActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        assertEquals("托管房源，新装修拎包入住", ((EditText) puzzle.findViewById(R.id.et_house_introduce)).getText().toString());
        // houseStatus=0 is sent with the delCode when the puzzle first loads.
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/puzzleinfo?delCode=D20001&houseStatus=0")));

        // the add tile opens the gallery; it hands back the living room ticked
        RecyclerView grid = puzzle.findViewById(R.id.rv_list);
        // A RecyclerView creates no view holders until it has been measured and laid out, so the
        // grid is laid out before position 0 is asked for.
        LeaseTestEnv.laidOut(grid, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_add_item).performClick();
        Intent gallery = LeaseTestEnv.nextStarted();
        // Two pictures come back but only the living-room one is selected, and the share page's
        // flag text is expected to show that one.
        ArrayList<PuzuPuzzleBean.PuzzleImageBean> picked = new ArrayList<>();
        for (String name : new String[]{"客厅", "主卧"}) {
            PuzuPuzzleBean.PuzzleImageBean bean = new PuzuPuzzleBean.PuzzleImageBean();
            bean.name = name;
            bean.imageUrl = "https://img.example/tts/" + name + ".jpg";
            bean.isSelected = "客厅".equals(name);
            picked.add(bean);
        }
        shadowOf(puzzle).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", picked));

        puzzle.findViewById(R.id.tv_product).performClick();
        Intent share = LeaseTestEnv.nextStarted();
        assertEquals(TrusteeshipPuzzleShareActivity.class.getName(), share.getComponent().getClassName());
        // The started intent is launched as it is, so everything the share page shows comes from
        // the extras the puzzle put into it.
        Activity sharePage = LeaseTestEnv.launch(share);
        assertEquals("客厅", ((TextView) sharePage.findViewById(R.id.tv_house_flag)).getText().toString());
        assertEquals("经纪人：张三", ((TextView) sharePage.findViewById(R.id.tv_user_name)).getText().toString());
        // a house manager's puzzle without a source extra is shared as the manager's WeChat source
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/appletinfo?delCode=D20001&shareSource=qrcode_rent_qtg_pintu_wechat_gj")));
        assertEquals(View.VISIBLE, sharePage.findViewById(R.id.layout_qrcode).getVisibility());
    }

    @Test
    public void shareSourceOfTheMomentsFormWinsOverTheBean() {
        PuzuPuzzleBean bean = new PuzuPuzzleBean();
        bean.userInfo = new PuzuPuzzleBean.UserInfoBean();
        // The last argument is true and the bean carries an empty UserInfoBean. The expected
        // shareSource is the moments one, with no _gj suffix.
        TrusteeshipPuzzleShareActivity.start(LeaseTestEnv.app(), "D20001", false, bean, true);
        LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/appletinfo?delCode=D20001&shareSource=qrcode_rent_qtg_pintu_moment")
                && !l.contains("_gj")));
    }

    @Test
    public void pictureShareOffersWeChatOnlyAndClosesWithTheDialog() {
        Intent intent = new Intent(LeaseTestEnv.app(), TTSShareImageContainerActivity.class).putExtra("picUrl", "https://img.example/tts/poster.jpg");
        Activity activity = Robolectric.buildActivity(TTSShareImageContainerActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView channels = dialog.findViewById(R.id.share_item_list);
        // The channel list holds a single entry.
        assertEquals(1, channels.getAdapter().getItemCount());
        // Cancelling the share dialog is expected to close the container activity as well.
        dialog.findViewById(R.id.btn_cancel).performClick();
        LeaseTestEnv.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void houseShareFetchesTheTrusteeshipCardThenOpensTheShareDialog() {
        // The leaseShareInfo JSON carries the house id, its mobile url, estate name and price; the
        // house id goes out as delCode with source=tts.
        Activity activity = shareHouse("{\"houseId\":\"D20001\",\"mUrl\":\"https://m.example/tts/D20001\",\"resblockName\":\"望京花园\",\"housePrice\":6500}");
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET puzu/house/detail/getsharecard?delCode=D20001&source=tts")));
        // The title has a layout and orientation that the passed JSON lacks, so it comes from the
        // share card the server returns.
        assertEquals("望京花园 2室1厅 南北", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's own string is used as the failure message, so a failure shows what was
        // raised instead.
        assertTrue(String.valueOf(dialog), dialog instanceof cydetec.link.lease.puzu.dialog.LeaseShareDialog && dialog.isShowing());
        dialog.dismiss();
        LeaseTestEnv.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void houseShareWithoutALinkClosesTheEmptyScreen() {
        // a house that has no wap link to share
        Activity activity = shareHouse("{\"houseId\":\"D20001\",\"resblockName\":\"望京花园\",\"housePrice\":6500}");
        // Without mUrl there is no link to share, so a toast reports the error and the container
        // finishes.
        assertEquals("分享错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private static Activity shareHouse(String leaseShareInfo) {
        Intent intent = new Intent(LeaseTestEnv.app(), TTSShareContainerDialogActivity.class).putExtra("leaseShareInfo", leaseShareInfo);
        Activity activity = Robolectric.buildActivity(TTSShareContainerDialogActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        return activity;
    }
}
