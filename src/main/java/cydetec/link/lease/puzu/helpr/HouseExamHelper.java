/*
 * Shows an exam dialog on a house detail screen in one of two forms, chosen from exam.popupType
 * and the isClose flag. initDialog builds the dialog and shows either the closable tips form or
 * the blocking exam form with go-exam and back buttons. The tips form is limited to once per 24
 * hours per logged-in user through a stored timestamp. The isShowing flag guards show and dismiss,
 * so repeated calls do nothing. Leaving through back, by key or by button, can finish the activity
 * and clear its references, after which show and dismiss do nothing.
 */
package cydetec.link.lease.puzu.helpr;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.dialog.SafeDialog;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.activity.HouseDetailActivity;
import cydetec.link.lease.puzu.bean.CommonHouseDetailModel;

public class HouseExamHelper {

    /*
     *1：未入职未考试、2：入职考试不通过
     *3：定时弹框一天最多弹窗一次
     */
    public static final int DIALOG_UN_EXAM_TYPE = 1;
    public static final int DIALOG_UN_PASS_TYPE = 2;
    public static final int DIALOG_TIPS_TYPE = 3;
    private Activity activity;
    /**
     * Tracks visibility locally instead of asking the dialog; only showDialog and dissmisDialog
     * change it.
     */
    private boolean isShowing = false;
    /**
     * When true, the back key never finishes the activity, and a tips-type exam gets the closable
     * tips form.
     */
    private boolean isClose;
    private Dialog examDialog;
    private ImageView ivClose;
    private TextView tvContent;
    private TextView tvGoExam, tvBack;
    /**
     * Set when the user leaves for the exam page; callers read it through isGoRuzhi().
     */
    private boolean isGoRuzhi = false;
    private CommonHouseDetailModel.Exam exam;
    public static final String DIALOG_TIPS_TIME_KEY = "dialog_tips_time_key_";
    public static final long ONE_DAY_LONG_TIME = 86400000L;//24*60*60*1000

    public HouseExamHelper(Activity activity, boolean isClose, CommonHouseDetailModel.Exam exam) {
        this.activity = activity;
        this.isClose = isClose;
        this.exam = exam;
    }

    /**
     * Does nothing without an activity or an exam. The dialog can't be cancelled by touching
     * outside. The back key dismisses it, then finishes the activity unless isClose is set or the
     * popup is the tips type.
     */
    public void initDialog() {
        if (activity == null || exam == null) {
            return;
        }
        examDialog = new SafeDialog(activity, R.style.dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.lease_house_exam_dialog_layout, null);
        ivClose = (ImageView) view.findViewById(R.id.iv_exam_close);
        tvContent = (TextView) view.findViewById(R.id.tv_exam_message);
        tvGoExam = (TextView) view.findViewById(R.id.tv_go_exam_button);
        tvBack = (TextView) view.findViewById(R.id.tv_exam_back_button);

        examDialog.setContentView(view);
        examDialog.setCanceledOnTouchOutside(false);
        examDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    dissmisDialog();
                    if (!isClose && DIALOG_TIPS_TYPE != exam.popupType) {
                        finishActivity();
                    }
                }
                // onKey also fires for the key's up event, so dismiss and finish run again, but
                // their guards turn the repeat into a no-op. Returning false leaves the key to the
                // dialog's default handling.
                return false;
            }
        });
        // The tips form appears only when isClose is true, the type is tips and a day has passed.
        // Every other case gets the exam form, including a tips type with isClose false.
        if (isClose && DIALOG_TIPS_TYPE == exam.popupType) {
            if (isShowDialog()) {
                showTipsDialog();
            }
        } else {
            showExamDialog();
        }
    }

    /**
     * Closable form: the close icon is shown, the back button is hidden, and the action button
     * gets a 40dp bottom margin. The action button opens jumpUrl and leaves the dialog open, or
     * only dismisses when jumpUrl is empty.
     */
    private void showTipsDialog() {
        ivClose.setVisibility(View.VISIBLE);
        tvContent.setText(TextUtils.isEmpty(exam.tip) ? "" : exam.tip);
        tvGoExam.setText(TextUtils.isEmpty(exam.buttonValue) ? "" : exam.buttonValue);
        tvBack.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvGoExam.getLayoutParams();
        layoutParams.bottomMargin = DensityUtil.dip2px(activity, 40);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                dissmisDialog();
            }
        });
        tvGoExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (!TextUtils.isEmpty(exam.jumpUrl)) {
                    Router.create(exam.jumpUrl).navigate(activity);
                } else {
                    dissmisDialog();
                }
            }
        });
        showDialog();
    }

    /**
     * Blocking form: the close icon is INVISIBLE and gets no listener, so the only exits are the
     * two buttons and the back key.
     */
    private void showExamDialog() {
        ivClose.setVisibility(View.INVISIBLE);
        tvContent.setText(TextUtils.isEmpty(exam.tip) ? "" : exam.tip);
        tvGoExam.setText(R.string.house_go_exam);
        tvBack.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvGoExam.getLayoutParams();
        layoutParams.bottomMargin = DensityUtil.dip2px(activity, 25);
        tvGoExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // With an empty examUrl the button does nothing. Otherwise it opens the exam in
                // the named plugin package with request code 1, records isGoRuzhi, and dismisses.
                if (!TextUtils.isEmpty(exam.examUrl)) {
                    Router.create(exam.examUrl).requestCode(1).setPluginPackageName("com.cydetec.zhidao").navigate(activity);
                    isGoRuzhi = true;
                    dissmisDialog();
                }
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Back closes the screen as well as the dialog.
                dissmisDialog();
                finishActivity();
            }
        });
        showDialog();
    }

    public void dissmisDialog() {
        if (examDialog != null && isShowing()) {
            isShowing = false;
            examDialog.dismiss();
        }
    }

    public void showDialog() {
        if (examDialog != null && !isShowing()) {
            isShowing = true;
            examDialog.show();

        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public boolean isGoRuzhi() {
        return isGoRuzhi;
    }

    /**
     * Only a HouseDetailActivity is finished. The dialog and activity references are then cleared,
     * so later show, dismiss and finish calls do nothing.
     */
    private void finishActivity() {
        if (activity != null && activity instanceof HouseDetailActivity) {
            examDialog = null;
            isGoRuzhi = false;
            activity.finish();
            activity = null;
        }
    }

    /**
     * The key ends with the logged-in user's id, so each user keeps a separate last-shown time.
     */
    private void saveDialogTime(long time) {
        SPManager.getInstance().save(DIALOG_TIPS_TIME_KEY + SpUserInfoUtils.getLoginResultInfo().id, time);
    }

    private long getDialogTime() {
        return SPManager.getInstance().getLong(DIALOG_TIPS_TIME_KEY + SpUserInfoUtils.getLoginResultInfo().id);
    }

    /**
     * Saves the current time whenever it returns true, so a second call within 24 hours returns
     * false. The gap must strictly exceed one day: a time saved exactly 86400000 ms earlier is not
     * greater, so it still returns false.
     */
    private boolean isShowDialog() {
        long time = getDialogTime();
        if (System.currentTimeMillis() - time > ONE_DAY_LONG_TIME) {
            saveDialogTime(System.currentTimeMillis());
            return true;
        }
        return false;
    }
}
