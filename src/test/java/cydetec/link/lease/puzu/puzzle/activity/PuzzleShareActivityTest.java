/*
 * Walks the puzzle feature through its screens. The editor is opened by its deep link and its add
 * tile opens the picture gallery. Two pictures are ticked and confirmed, and the gallery's result
 * is handed back to the editor by hand. The produce button then starts the share screen: its
 * labels, description, agent line and server request are checked before the page is captured and
 * shared. A second test answers the QR-code request with an empty object and checks that the
 * screen hides the code and closes its progress dialog.
 */
package cydetec.link.lease.puzu.puzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.share.ShareManager;
import com.cydetec.alliance.share.util.ShareConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The rental puzzle (lianjiaalliance://lease/puzu/puzzle): made in the editor, previewed and shared as one picture. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleShareActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Lays the grid out 2000 pixels tall so that view holders exist for the clicked positions,
     * since findViewHolderForAdapterPosition returns null for rows not laid out.
     */
    private static RecyclerView laidOut(RecyclerView grid) {
        return LeaseTestEnv.laidOut(grid, 2000);
    }

    @Test
    public void puzzleMadeInTheEditorIsPreviewedAndSharedToWeChatAsOnePicture() {
        Activity editor = LeaseTestEnv.open("lianjiaalliance://lease/puzu/puzzle?delCode=H1001");
        // The deep link must resolve to the editor before its views are used.
        assertEquals(PuzuPuzzleActivity.class, editor.getClass());
        ((EditText) editor.findViewById(R.id.et_house_introduce)).setText("采光好，近地铁");

        // the add tile opens the gallery of the house's pictures: the living room and the bathroom are ticked there
        laidOut(editor.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_add_item).performClick();
        Intent galleryIntent = LeaseTestEnv.nextStarted();
        Activity gallery = LeaseTestEnv.launch(galleryIntent);
        RecyclerView pictures = laidOut(gallery.findViewById(R.id.puzzle_gallery_recyclerview));
        // Positions 0 and 3 are the two ticked pictures, whose labels come back on the share
        // screen as 客厅 and 卫生间.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pic).performClick();
        pictures.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_pic).performClick();
        gallery.findViewById(R.id.puzzle_gallery_confirm_tv).performClick();
        // Confirm finishes the gallery with a result, which the editor receives on the next line.
        assertTrue(gallery.isFinishing());
        // The gallery's own result code and intent are passed on, since Robolectric does not
        // deliver them itself.
        shadowOf(editor).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        editor.findViewById(R.id.tv_product).performClick();
        Activity share = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        assertEquals(PuzzleShareActivity.class, share.getClass());
        assertEquals("客厅", ((TextView) share.findViewById(R.id.tv_house_flag)).getText().toString());
        assertEquals("卫生间", ((TextView) share.findViewById(R.id.tv_top_flag)).getText().toString());
        assertEquals("采光好，近地铁", ((TextView) share.findViewById(R.id.tv_house_desc)).getText().toString());
        assertEquals("经纪人：王磊", ((TextView) share.findViewById(R.id.tv_user_name)).getText().toString());
        // The whole server log serves as the failure message, so a mismatch shows every request
        // made; the prefix pins house code H1001 and houseStatus=0.
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith(
                "GET puzu/house/detail/appletinfo?delCode=H1001&shareSource=share_aplusapp_rent_pintudianpu&houseStatus=0")));
        assertEquals(View.VISIBLE, share.findViewById(R.id.layout_qrcode).getVisibility());

        // share: the whole page is captured as one picture and handed to WeChat
        ShareManager.getInstance().onShared(-1, null);
        LeaseTestEnv.showing(share.getWindow().getDecorView(), "分享").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "微信").performClick();
        LeaseTestEnv.settle();
        assertEquals(ShareConstants.ShareChannel.SHARE_WEIXIN, ShareManager.getInstance().getLastShareChannel());
        // The last shared content is a file path, decoded here so the picture's size can be
        // compared with the page.
        Bitmap picture = BitmapFactory.decodeFile((String) ShareManager.getInstance().getLastShareContent());
        ScrollView page = share.findViewById(R.id.scroll_puzzle_share);
        // The height is first checked to be positive, so the size match below cannot pass on an
        // empty capture.
        assertTrue(page.getChildAt(0).getHeight() > 0);
        assertEquals(page.getWidth(), picture.getWidth());
        // The width matches the ScrollView and the height matches its child, so the whole scrolled
        // content is captured, not only the visible part.
        assertEquals(page.getChildAt(0).getHeight(), picture.getHeight());
    }

    @Test
    public void qrCodeAnswerWithoutAppletInfoClosesTheProgressAndKeepsTheCodeHidden() {
        // An empty JSON object answers the QR-code request, so there is no applet info to show.
        env.server.put("GET puzu/house/detail/appletinfo", "{}");
        PuzuPuzzleBean bean = new PuzuPuzzleBean();
        bean.houseDesc = "望京花园 2室1厅";
        Intent intent = new Intent(LeaseTestEnv.app(), PuzzleShareActivity.class)
                .putExtra("delCode", "H1001").putExtra("data", bean);
        PuzzleShareActivity share = Robolectric.buildActivity(PuzzleShareActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        // The progress dialog must be closed even though the answer carried no usable data.
        assertFalse(share.mProgressBar.isShowing());
        assertEquals(View.GONE, share.findViewById(R.id.layout_qrcode).getVisibility());
    }
}
