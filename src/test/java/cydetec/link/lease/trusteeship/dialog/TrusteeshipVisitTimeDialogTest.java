/*
 * Tests that the visit-time dialog passes the chosen slot as an integer to its submit listener,
 * and that with no choice it shows a toast instead of calling the listener.
 */
package cydetec.link.lease.trusteeship.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipVisitTimeDialogTest {

    @Test
    public void submitHandsOnTheChosenSlotAndNothingWithoutAChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> submitted = new ArrayList<>();
        TrusteeshipVisitTimeDialog dialog = new TrusteeshipVisitTimeDialog(activity);
        dialog.setOnSubmitClickListener(submitted::add);
        dialog.show();

        // Views are found by their shown label through LeaseTestEnv.showing, so changing a label's
        // text breaks the lookup.
        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "提交").performClick();
        assertEquals(0, submitted.size());
        assertEquals("请选择后提交", ShadowToast.getTextOfLatestToast());

        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "工作日晚上").performClick();
        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "提交").performClick();
        // The 工作日晚上 option is submitted as 3; the first submit added nothing, so the value sits at
        // index 0.
        assertEquals(3, (int) submitted.get(0));
    }
}
