/*
 * Robolectric tests for two trusteeship dialogs shown over a bare activity. Each test builds a
 * dialog and wires listeners that append a tag to a shared list. It then clicks views by id and
 * checks the tags in click order, and that the dialog is still showing.
 */
package cydetec.link.lease.trusteeship.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipHouseDetailDialogsTest {
    /**
     * A path relative to the module directory under test, handed to both dialogs as their image.
     */
    private static final String IMAGE = "src/main/res/drawable/price_up.png";

    @Test
    public void houseDetailDialogShowsItsButtonAndImageAndButtonReachTheSameCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        TrusteeshipHouseDetailDialog dialog = new TrusteeshipHouseDetailDialog(activity);
        dialog.setImage(IMAGE);
        dialog.setButtonText("我知道了");
        dialog.setOnImageClickListener(() -> calls.add("image"));
        dialog.setOnExitClickListener(() -> calls.add("exit"));
        dialog.show();

        Button button = dialog.findViewById(R.id.bt_tts_dialog_confirm);
        assertEquals("我知道了", button.getText().toString());
        // The confirm button and the image are expected to reach the same image callback, so two
        // clicks give two "image" entries before the close icon's "exit".
        button.performClick();
        dialog.findViewById(R.id.iv_tts_dialog_image).performClick();
        dialog.findViewById(R.id.iv_tts_dialog_close).performClick();
        assertEquals(List.of("image", "image", "exit"), calls);
        // Neither the three clicks nor the close icon dismiss the dialog; close only notifies.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void qrCodeDialogCloseOnlyNotifies() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        TrusteeshipSmartMarketingQrCodeDialog dialog = new TrusteeshipSmartMarketingQrCodeDialog(activity, IMAGE);
        dialog.show();
        // A close click before any listener is set must not throw and records nothing, which is
        // why the list ends with a single "exit".
        dialog.findViewById(R.id.iv_qr_dialog_close).performClick();
        dialog.setOnExitClickListener(() -> calls.add("exit"));
        dialog.findViewById(R.id.iv_qr_dialog_close).performClick();
        assertEquals(List.of("exit"), calls);
        assertTrue(dialog.isShowing());
    }
}
