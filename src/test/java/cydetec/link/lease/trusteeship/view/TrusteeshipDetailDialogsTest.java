/*
 * Shows two trusteeship views over a bare activity. The key-info bottom dialog, built from a
 * KeyInfo, is checked for its title and holder text and for being dismissed by close. The upload
 * progress dialog is checked for its counter text.
 */
package cydetec.link.lease.trusteeship.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipDetailDialogsTest {

    @Test
    public void keyInfoDialogTellsWhereALentOutKeyIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrusteeshipHouseDetailVo.KeyInfo key = new TrusteeshipHouseDetailVo.KeyInfo();
        // State 3 is shown as the lent-out title, and the expected title keeps a trailing space.
        key.keyStateEnum = 3;
        key.keyCreatorName = "李四";
        HouseDetailKeyInfoBottomDialog dialog = new HouseDetailKeyInfoBottomDialog(activity, key);
        dialog.show();
        assertEquals("已借出 ", ((TextView) dialog.findViewById(R.id.tv_keyinfo_title)).getText().toString());
        assertEquals("李四", ((TextView) dialog.findViewById(R.id.tv_keyinfo_user)).getText().toString());
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void uploadProgressCountsTheUploadedPictures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 3 is the total number of pictures, so setCurrentProgress(1) must give the text 1/3.
        UploadProgressBar bar = new UploadProgressBar(activity, 3);
        bar.show();
        bar.setCurrentProgress(1);
        assertEquals("正在上传 1/3", ((TextView) bar.findViewById(R.id.tv_content)).getText().toString());
    }
}
