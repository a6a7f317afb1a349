/*
 * Shows HouseDetailNewKeyInfoDialog, which the host creates by class, over a plain activity with a
 * smart-key bean filled in by hand. Before the reveal, the password is in its own field and the
 * holder row is hidden. Tapping 点击查看密码 moves the password into the subtitle and shows who holds
 * the key, and 确定 dismisses the dialog.
 */
package cydetec.link.lease.trusteeship.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import cydetec.link.lease.trusteeship.bean.HouseDetailSmartKeyInfoBean;

/** Dialogs that the host creates by class (nothing in the plug-in opens them), shown over a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class ViewNoCallerJobsTest {

    /**
     * Reads the text of the view with this id, which must be a TextView or the cast fails.
     */
    private static String text(HouseDetailNewKeyInfoDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newKeyInfoDialogRevealsThePasswordThenWhoHoldsTheKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the smart-key detail the host hands in (no endpoint of the plug-in serves it)
        HouseDetailSmartKeyInfoBean key = new HouseDetailSmartKeyInfoBean();
        key.delCode = "H1001";
        key.daikanPwd = "526314";
        key.pwdTitle = "带看密码";
        key.expireTime = "2026-12-18 20:00 失效";
        key.keyStateEnum = 3;
        key.keyHolderId = 2001;
        key.keyHolderName = "赵六";
        // setKeyInfoData returns the dialog itself, which lets it chain onto the constructor.
        HouseDetailNewKeyInfoDialog dialog = new HouseDetailNewKeyInfoDialog(activity).setKeyInfoData(key);
        dialog.show();
        assertEquals("526314", text(dialog, R.id.tv_new_key_info_iot_pwd));
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_person).getVisibility());

        // After the tap, the subtitle reads pwdTitle, a full-width colon, then daikanPwd, and the
        // separate password field goes away.
        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "点击查看密码").performClick();
        assertEquals("带看密码：526314", text(dialog, R.id.tv_new_key_info_sub_title));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_new_key_info_iot_pwd).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_person).getVisibility());
        // keyStateEnum 3 is shown as 已借出 after the 钥匙· prefix, and the holder value is
        // keyHolderName.
        assertEquals("钥匙·已借出", text(dialog, R.id.tv_new_key_info_location_desc));
        assertEquals("赵六", text(dialog, R.id.tv_new_key_info_person_value));
        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "确定").performClick();
        assertFalse(dialog.isShowing());
    }
}
