/*
 * Starts ApartmentStorePuzzleActivity for store A1001 from a direct intent and settles so its data
 * arrives. Its row list holds the store header at position 0 and the layouts from position 1. The
 * tests check a layout row's area text, that the store introduction typed in the header survives a
 * layout tap, and the full pick flow: the refused product tap, the gallery start, the gallery
 * result keeping only ticked pictures, unticking the second layout, the JSON handed to
 * ApartmentStorePuzzleShareActivity, and the share page's request.
 */
package cydetec.link.lease.apartment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.lease.common.util.GsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.bean.ApartmentStoreShareDataBean;
import cydetec.link.lease.puzu.puzzle.activity.PuzuPuzzleGalleryActivity;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The store puzzle: layout pictures are picked from the layout's gallery, then the share page gets them. */
@RunWith(RobolectricTestRunner.class)
public class ApartmentStorePuzzleActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void layoutRowShowsItsAreaRange() {
        Intent intent = new Intent(LeaseTestEnv.app(), ApartmentStorePuzzleActivity.class).putExtra("apartmentCode", "A1001");
        Activity activity = Robolectric.buildActivity(ApartmentStorePuzzleActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        // showing looks under the list for a view with that text, built from the area range 20-28
        // and the room and hall counts 1 and 0.
        assertNotNull(LeaseTestEnv.showing(activity.findViewById(R.id.recyclerview), "20-28㎡/1室0厅"));
    }

    @Test
    public void storeIntroductionSurvivesALayoutTap() {
        Intent intent = new Intent(LeaseTestEnv.app(), ApartmentStorePuzzleActivity.class).putExtra("apartmentCode", "A1001");
        Activity activity = Robolectric.buildActivity(ApartmentStorePuzzleActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        // A height of 4000 lays out the header and both layouts so their view holders exist.
        LeaseTestEnv.laidOut(rows, 4000);
        ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_store_introduce)).setText("近地铁，拎包入住");
        // the layout tap rebinds the header
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_layout_select).performClick();
        LeaseTestEnv.settle();
        LeaseTestEnv.laidOut(rows, 4000);
        // After the rebind and a fresh layout, the header must show the typed text again, so it
        // has to come back from the activity's data, not only from the EditText.
        assertEquals("近地铁，拎包入住", ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_store_introduce)).getText().toString());
    }

    @Test
    public void picksLayoutPicturesAndHandsThemToTheSharePage() {
        Intent intent = new Intent(LeaseTestEnv.app(), ApartmentStorePuzzleActivity.class).putExtra("apartmentCode", "A1001");
        Activity activity = Robolectric.buildActivity(ApartmentStorePuzzleActivity.class, intent).setup().get();
        LeaseTestEnv.settle();

        // every layout starts selected, and a selected layout needs pictures
        activity.findViewById(R.id.tv_product).performClick();
        // The product tap is refused with this toast while a selected layout has no pictures.
        assertEquals("请选择房型图片", ShadowToast.getTextOfLatestToast());

        // the add tile of the first layout fetches that layout's pictures and opens the gallery (at most 4)
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        // Position 1 is the first layout, and position 0 of its nested picture list is the add
        // tile.
        RecyclerView pictures = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_layout_image_list);
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_add_item).performClick();
        // The layout's pictures are fetched in the background before the gallery starts, so settle
        // comes first.
        LeaseTestEnv.settle();
        Intent gallery = LeaseTestEnv.nextStarted();
        assertEquals(PuzuPuzzleGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery is started with a limit of 4 pictures.
        assertEquals(4, gallery.getIntExtra("maxCount", 0));

        // the gallery hands back its whole list; only the ticked pictures go to the layout
        ArrayList<PuzuPuzzleBean.PuzzleImageBean> picked = new ArrayList<>();
        for (String url : new String[]{"a.png", "b.png"}) {
            PuzuPuzzleBean.PuzzleImageBean bean = new PuzuPuzzleBean.PuzzleImageBean();
            bean.imageUrl = url;
            // Only b.png is ticked, so it alone should reach the layout.
            bean.isSelected = "b.png".equals(url);
            picked.add(bean);
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        LeaseTestEnv.settle();
        // the second layout is left out of the puzzle
        rows.scrollToPosition(2);
        LeaseTestEnv.laidOut(rows, 4000);
        // Unticking the second layout leaves it out, so only L1 is sent on.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_layout_select).performClick();

        activity.findViewById(R.id.tv_product).performClick();
        Intent share = LeaseTestEnv.nextStarted();
        assertEquals(ApartmentStorePuzzleShareActivity.class.getName(), share.getComponent().getClassName());
        // The "data" extra is a JSON string that GsonUtils parses into the bean.
        ApartmentStoreShareDataBean data = GsonUtils.getData(share.getStringExtra("data"), ApartmentStoreShareDataBean.class);
        assertEquals("A1001", data.getApartmentCode());
        assertEquals(1, data.getSelectLayoutList().size());
        assertEquals("L1", data.getSelectLayoutList().get(0).getLayoutCode());
        // The list contains b.png only, because a.png was not ticked.
        assertEquals(java.util.Collections.singletonList("b.png"), data.getSelectLayoutList().get(0).getSelectedPic());
        // The store picture URL comes from the store data the server returned.
        assertTrue(data.getStorePicUrl().endsWith("apartment_central_img_default.png"));

        // the share page fetches the store's mini-program code for the first chosen layout and lists the poster
        Activity sharePage = LeaseTestEnv.launch(share);
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith(
                "GET gongyu/api/agent/house/search/miniprogram?apartmentCode=A1001&layoutCode=L1&source=qrcode_gydc_pintu_aplus")));
        // The poster list must hold at least one item once the page has loaded.
        assertTrue(((RecyclerView) sharePage.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
    }
}
