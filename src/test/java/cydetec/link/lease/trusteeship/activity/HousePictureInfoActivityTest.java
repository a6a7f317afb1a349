/*
 * Launches the house picture screen with a delegation code and checks that the tip text is shown
 * and that the room recycler holds two entries.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class HousePictureInfoActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void showsTheServerTipAndOneRowPerRoom() {
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), HousePictureInfoActivity.class).putExtra("delCode", "D20001"));
        assertEquals("请按房间上传实拍照片", ((TextView) activity.findViewById(R.id.tv_state_content)).getText().toString());
        RecyclerView rooms = activity.findViewById(R.id.house_picture_info_rv_pic);
        // getItemCount reads the adapter's data, so unlike a view holder lookup it needs no layout
        // pass.
        assertEquals(2, rooms.getAdapter().getItemCount());
    }
}
