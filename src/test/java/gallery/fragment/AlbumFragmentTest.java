/*
 * Seeds the test media store with three images in two folders (two in Camera, one in Screenshots)
 * and attaches an AlbumFragment that allows one selection. The test checks the full grid and the
 * all-images category first. It then clicks two images, where the second is refused at the cap.
 * Finally it opens the folder dialog from the category and picks the third entry, which narrows
 * the grid to Screenshots and keeps the earlier choice checked. The listener records each
 * selection count it is told about.
 */
package gallery.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.photocollection.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.testing.LeaseTestEnv;
import gallery.core.TestMediaStore;

@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsTheImagesOfTheChosenFolderAndCapsTheSelection() throws Exception {
        TestMediaStore.install(tmp.getRoot(), "Camera/a.png", "Camera/b.png", "Screenshots/c.png");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The 1 matches the cap of one image that the toast reports later.
        AlbumFragment album = AlbumFragment.newInstance(1, null);
        List<Integer> changes = new ArrayList<>();
        album.setSelectListener(new AlbumFragment.OnSelectListener() {
            @Override public void onSelect(List<String> pathList) { }
            @Override public void onSelectChange(int selectCount) { changes.add(selectCount); }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, album).commitNow();
        RecyclerView grid = host.findViewById(R.id.rv_gallery);
        TextView category = host.findViewById(R.id.tv_gallery_category);
        LeaseTestEnv.settle();
        // 3 is every row in the store, two in Camera and one in Screenshots, because the category
        // starts at all images.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("全部图片", category.getText().toString());

        // The first click selects one image. The second would make two, above the cap of one, so
        // it is refused with a toast and the count stays at 1.
        grid.getChildAt(2).performClick();
        grid.getChildAt(0).performClick();
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.mSelectedImages.size());
        assertEquals("1", ((TextView) host.findViewById(R.id.tv_selected_num)).getText().toString());

        // the folder list opens from the category; Screenshots shows its one image, still selected
        category.performClick();
        // Idling the main looper for a second lets the dialog's pending work run before the dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView folders = ShadowDialog.getLatestDialog().findViewById(R.id.rv_album_folder);
        // Three entries for two folders, so the list has one entry besides the folders; the third
        // one opens Screenshots.
        assertEquals(3, folders.getAdapter().getItemCount());
        folders.getChildAt(2).performClick();
        LeaseTestEnv.settle();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("screenshots", category.getText().toString());
        // The selection survives the folder switch, and the one chosen image is still checked.
        assertEquals(true, album.mSelectedImages.get(0).isChecked());
        // Only one change, to 1, was reported; the refused click reported nothing.
        assertEquals(List.of(1), changes);
    }
}
