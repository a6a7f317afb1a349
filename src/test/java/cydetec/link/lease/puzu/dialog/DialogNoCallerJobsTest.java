/*
 * Shows three dialogs directly over a plain Activity and drives them by hand. The key list is fed
 * from a real HouseSourceApi call answered by env.server. The over-limit price dialog must refuse
 * an empty submit and then return the picked tags and the trimmed reason. The focus-info dialog
 * fragment must display its two arguments and dismiss on close.
 */
package cydetec.link.lease.puzu.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.lease.common.net.LeaseNetGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseDetailVo;
import cydetec.link.lease.puzu.bean.HousePriceValidateVo;
import cydetec.link.lease.testing.LeaseTestEnv;

/** Dialogs that the host creates by class (nothing in the plug-in opens them), shown over a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class DialogNoCallerJobsTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Creates a new holder of view type 0 and binds it to the given row, so a row's text can be
     * read without laying out the RecyclerView.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, row);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void keyInfoListShowsWhereEachKeyOfTheHouseIs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the host reads the house's keys and hands them in
        List<HouseDetailVo.KeyInfo> keys = LeaseNetGenerator.createService(HouseSourceApi.class)
                .getHouseKeyList("H1001", "H1001").execute().body().data.result;
        KeyInfoListDialog dialog = new KeyInfoListDialog(activity, keys);
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.recyclerview_key_list);
        // The server's key list for H1001 has two entries. Row 0's user line shows who holds the
        // key, and row 1's shows who created it.
        assertEquals(2, list.getAdapter().getItemCount());
        // Key numbers count from 1, so row 0 reads 钥匙1.
        assertEquals("钥匙1在：", rowText(list, 0, R.id.tv_key_number));
        assertEquals("望京店 · ", rowText(list, 0, R.id.tv_key_info));
        assertEquals("赵六", rowText(list, 0, R.id.tv_key_user));
        // a key nobody has taken shows who created it
        assertEquals("孙七", rowText(list, 1, R.id.tv_key_user));
        // The assert follows with no looper idling, so closing must dismiss synchronously.
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void beyondPriceDialogHandsBackThePickedReasons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HousePriceValidateVo validate = new HousePriceValidateVo();
        // BEYOND_MAX_PRICE selects the 价格超出上限 title, and limitedPrice 8000 must appear in the tip
        // text.
        validate.priceType = HousePriceValidateVo.BEYOND_MAX_PRICE;
        validate.limitedPrice = 8000;
        List<String> confirmed = new ArrayList<>();
        HouseSourceBeyondPriceDialog dialog = new HouseSourceBeyondPriceDialog(activity, validate);
        // The callback records each confirm as reason|tag. onCancel is empty because this test
        // never cancels.
        dialog.setCallback(new HouseSourceBeyondPriceDialog.Callback() {
            @Override
            public void onConfirm(String reason, String tag) {
                confirmed.add(reason + "|" + tag);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        assertEquals("价格超出上限", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_tip_info)).getText().toString().contains("8000"));
        // nothing picked or typed: the dialog stays
        dialog.findViewById(R.id.submit).performClick();
        // Still showing after a submit with no tag and no reason, so submit is refused until
        // something is given.
        assertTrue(dialog.isShowing());

        // The two tags are picked by their visible labels.
        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "房屋新装修").performClick();
        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "业主坚持报价").performClick();
        ((EditText) dialog.findViewById(R.id.tv_beyond_reason)).setText(" 带全套新家电 ");
        dialog.findViewById(R.id.submit).performClick();
        // The reason comes back trimmed, so ' 带全套新家电 ' becomes '带全套新家电', and the picked tags are
        // joined with a comma.
        assertEquals("带全套新家电|房屋新装修,业主坚持报价", confirmed.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void focusInfoShowsTheReasonAndTimeAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // newInstance takes the reason and the time as plain strings, and the dialog shows them
        // unchanged.
        HouseFocusInfoDialogFragment fragment = HouseFocusInfoDialogFragment.newInstance("业主急租，价格可谈", "2026-12-16 18:30");
        // activity.getFragmentManager is the platform FragmentManager, whose show commits
        // asynchronously, so the main looper is idled before getDialog is read.
        fragment.show(activity.getFragmentManager(), "focus");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = fragment.getDialog();
        assertEquals("业主急租，价格可谈", ((TextView) dialog.findViewById(R.id.house_source_focus_reason_value_tv)).getText().toString());
        assertEquals("2026-12-16 18:30", ((TextView) dialog.findViewById(R.id.house_source_focus_time_value_tv)).getText().toString());
        dialog.findViewById(R.id.house_source_focus_close_tv).performClick();
        // Dismissal also runs through the looper, so it is idled again before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
