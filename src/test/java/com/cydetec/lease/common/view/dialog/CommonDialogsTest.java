/*
 * Builds each shared dialog on a plain Robolectric activity and drives it through its own views.
 * List dialogs are driven by row clicks, wheel dialogs by clicking wheel children or confirming
 * their start values, and the input dialog by typed text. Each test checks what the dialog hands
 * to its listener and whether it closes afterwards.
 */
package com.cydetec.lease.common.view.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.model.BaseDialogBean;
import com.cydetec.lease.common.util.CommonDialogUtils;
import com.cydetec.lease.common.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The common dialogs, opened the way the screens that use them open them. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A fresh, fully set-up activity for each test serves as the context that owns the
        // dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds the row view straight from the adapter and clicks it, so the click doesn't depend on
     * the list having laid out its children; the position also serves as the row id.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void mutiListDialogTogglesTheChoicesAndConfirmHandsThemBack() {
        // The dialog starts with this one choice already picked.
        List<String> current = new ArrayList<>(Arrays.asList("南"));
        List<List<String>> picked = new ArrayList<>();
        MutiListDialog dialog = new MutiListDialog(activity, "朝向", Arrays.asList("南", "北", "东"), current,
                (position, data, view) -> picked.add(data));
        dialog.show();
        assertEquals("朝向", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());

        ListView list = dialog.findViewById(R.id.lv_item_list);
        // Row 0 toggles the preselected choice off and row 2 adds the third one, so the list
        // handed back on confirm holds only that one, as the assertion below expects.
        tapRow(list, 0);
        tapRow(list, 2);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("东"), picked.get(0));
    }

    @Test
    public void bottomSheetDialogShowsTheContentInItsSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        TextView content = new TextView(activity);
        content.setText("按价格排序");
        dialog.setContentView(content);
        dialog.show();
        assertTrue(dialog.isShowing());
        // The content is not the dialog's direct content: it sits inside the sheet's container
        // view, whose id is checked here.
        assertEquals(R.id.bottom_sheet_container, ((View) content.getParent()).getId());
    }

    @Test
    public void simpleDialogHandsOnTheTappedRowAndCloses() {
        ArrayList<BaseDialogBean> items = new ArrayList<>(Arrays.asList(
                new BaseDialogBean("1", "整租"), new BaseDialogBean("2", "合租")));
        List<BaseDialogBean> picked = new ArrayList<>();
        SimpleDialog dialog = new SimpleDialog(activity, "出租方式", items, 0);
        dialog.setDialogItemClickListener((position, data, view) -> picked.add(data));
        dialog.show();

        // Tapping a row alone, with no confirm, must deliver that row's own bean instance, checked
        // by identity, and close the dialog.
        tapRow((ListView) dialog.findViewById(R.id.lv_item_list), 1);
        assertSame(items.get(1), picked.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomTitleListDialogWithNoChoiceOpensAndConfirmPicksNothing() {
        ArrayList<BaseDialogBean> items = new ArrayList<>(Arrays.asList(
                new BaseDialogBean("1", "整租"), new BaseDialogBean("2", "合租")));
        List<BaseDialogBean> picked = new ArrayList<>();
        // With -1 as the last argument the dialog still opens; confirm then calls no listener but
        // still closes the dialog.
        BottomTitleListDialog<BaseDialogBean> dialog = new BottomTitleListDialog<>(activity, "出租方式", items, -1);
        dialog.setDialogItemClickListener((position, data, view) -> picked.add(data));
        dialog.show();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(picked.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogIgnoresEmptyTextAndCutsItAtTheLimit() {
        List<String> values = new ArrayList<>();
        InputDialog dialog = new InputDialog(activity, (d, value) -> values.add(value));
        dialog.setTitle("备注");
        dialog.show();

        // Empty text is ignored. Eight characters come back as their first six, and the dialog
        // stays open after handing a value on.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(values.isEmpty());
        ((EditText) dialog.findViewById(R.id.ed_input)).setText("一二三四五六七八");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals(Arrays.asList("一二三四五六"), values);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void datePickerDialogStartsAtTodayAndHandsBackYearMonthDay() {
        List<String[]> picked = new ArrayList<>();
        DatePickerDialog dialog = new DatePickerDialog(activity, DatePickerDialog.ADD_HOUSE);
        dialog.setOnoptionsSelectListener(picked::add);
        dialog.show();
        // Drains the main looper before the start values are confirmed.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.findViewById(R.id.btn_confirm).performClick();
        Calendar now = Calendar.getInstance();
        // The expected values are strings, with Calendar's 0-based month shifted to 1-based.
        assertArrayEquals(new String[]{String.valueOf(now.get(Calendar.YEAR)),
                String.valueOf(now.get(Calendar.MONTH) + 1), String.valueOf(now.get(Calendar.DATE))}, picked.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dateDialogOpensAtADefaultOnTheFirstAllowedDay() {
        // The minimum is 09:00:00.900 and the selected time is 18:00:00.100 on the same day.
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 15, 9, 0, 0);
        day.set(Calendar.MILLISECOND, 900);
        long min = day.getTimeInMillis();
        day.set(2026, Calendar.MARCH, 15, 18, 0, 0);
        day.set(Calendar.MILLISECOND, 100);
        long selected = day.getTimeInMillis();
        // This set overload leaves milliseconds untouched, so the maximum keeps the value 100.
        day.set(2026, Calendar.DECEMBER, 31, 12, 0, 0);
        List<int[]> picked = new ArrayList<>();
        CommonDialogUtils.showDateDialog(activity, min, day.getTimeInMillis(), selected, "起租日期",
                new DialogUtils.DatePickerCallback() {
                    @Override
                    public void onConfirm(int year, int month, int dayOfMonth, int hour, int minute) {
                        picked.add(new int[]{year, month, dayOfMonth});
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit).performClick();
        // Confirming without moving the wheels gives the selected day, with the month reported
        // 1-based (March as 3).
        assertArrayEquals(new int[]{2026, 3, 15}, picked.get(0));
    }

    @Test
    public void wheelChooseDialogLinksTheSecondWheelToTheFirst() {
        WheelDataWrapper<Void> data = new WheelDataWrapper<Void>() {
            @Override
            public void initViewData() {
                mGroupViewList = new ArrayList<>(Arrays.asList("朝阳", "海淀"));
                mChildViewList = new ArrayList<>(Arrays.asList(
                        new ArrayList<>(Arrays.asList("望京", "国贸")),
                        new ArrayList<>(Arrays.asList("中关村", "五道口", "西二旗"))));
            }
        };
        // Called by hand so both lists exist before the dialog reads them.
        data.initViewData();
        List<int[]> picked = new ArrayList<>();
        WheelChooseDialog dialog = new WheelChooseDialog(activity, data, "商圈");
        dialog.setOnoptionsSelectListener(picked::add);
        dialog.show();

        WheelView first = dialog.findViewById(R.id.options1);
        WheelView second = dialog.findViewById(R.id.options2);
        ((android.view.ViewGroup) first.getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("中关村", "五道口", "西二旗"), second.getItems());
        ((android.view.ViewGroup) second.getChildAt(0)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, picked.get(0)[0]);
        assertEquals(2, picked.get(0)[1]);
    }
}
