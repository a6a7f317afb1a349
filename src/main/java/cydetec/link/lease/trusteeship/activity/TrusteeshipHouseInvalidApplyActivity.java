/*
 * Lets the user mark one house source, identified by the delCode passed in the launch intent, as
 * invalid, and submits that to the server. getLinkCall supplies the request for the reason list,
 * and fillView turns its result into two code-to-description maps and builds the first-level
 * picker. Choosing a first-level reason rebuilds the second-level picker and decides whether the
 * sub-reason row is shown. Saving validates the chosen keys and the remark, asks for confirmation,
 * and sends invalidHouse. On success, a worker thread waits two seconds and then signals mHandler,
 * which reports the result and finishes the activity.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.ListPickerDialogBuilder;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.UpdateListEventBean;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseInvalidApplyBean;

import retrofit2.Response;

/**
 * 无效申请
 */
public class TrusteeshipHouseInvalidApplyActivity extends PluginBaseLinkActivity<TrusteeshipHouseInvalidApplyBean> implements View.OnClickListener {
    /**
     * Intent extra key under which the launcher stores the request code next to delCode.
     */
    public static final String KEY_REQUEST_CODE = "request_code";

    /**
     * Remark limit, used both by the length filter and by the "n/200" counter text.
     */
    private static final int mMaxLength = 200;
    private View mInvalidApplySaveView, mFirsteInvalidReasonLayout, mSecondInvalidReasonLayout;
    private TextView mFirsteSelectInvalidReasonTextView, mSecondSelectInvalidReasonTextView;
    private EditText mInvalidRemarkEditText;
    private ListPickerDialogBuilder mFirsteInvalidReasonPickDialog, mSecondInvalidReasonPickDialog;
    private MyProgressBar myProgressBar;
    /**
     * LinkedHashMap keeps the server's order, so the picker lists reasons in response order; keys
     * are the reason type codes sent to the server.
     */
    private LinkedHashMap<Integer, String> firstReasonMap = new LinkedHashMap<>();
    /**
     * Children of every first-level reason are flattened into this one map, so a repeated child
     * type keeps its first position but takes the later description.
     */
    private LinkedHashMap<Integer, String> secondReasonMap = new LinkedHashMap<>();
    /**
     * -1 means no reason is chosen; getKey also yields -1 when the text matches no entry.
     */
    private int firstResonKey = -1, sencondResonKey = -1;


    private TrusteeshipSourceApi houseSourceApi;
    private String delCode;

    /**
     * Rejects a null or empty delCode with IllegalArgumentException, and passes the request code
     * both as an extra and to startActivityForResult.
     */
    public static void startActivityWhiyDelCode(Activity activity, String delCode, int requestCode) {
        if (TextUtils.isEmpty(delCode)) {
            throw new IllegalArgumentException("delCode == null");
        }
        Intent intent = new Intent(activity, TrusteeshipHouseInvalidApplyActivity.class);
        intent.putExtra("delCode", delCode);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and pans the window, rather than resizing it, when
        // the remark field gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_invalid_apply_activity;
    }

    @Override
    protected HttpCall<Result<TrusteeshipHouseInvalidApplyBean>> getLinkCall() {
        // Relies on initView having assigned houseSourceApi before the reason list is requested.
        return houseSourceApi.getInvalidHouseReason();
    }

    @Override
    protected void initView(View titleBar) {
        houseSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        delCode = getIntent().getStringExtra("delCode");
        myProgressBar = new MyProgressBar(this);
        LinkTitleBar linkTitleBar = (LinkTitleBar) findViewById(R.id.tss_house_invalid_apply_layout_titlebar);
        linkTitleBar.setOnLeftClickListener(this);
        mInvalidApplySaveView = findViewById(R.id.tss_invalid_apply_save_view);
        mInvalidApplySaveView.setOnClickListener(this);
        mFirsteInvalidReasonLayout = findViewById(R.id.tss_rl_invalid_reason);
        mFirsteInvalidReasonLayout.setOnClickListener(this);
        mSecondInvalidReasonLayout = findViewById(R.id.tss_rl_sub_reason_for_rent);
        mSecondInvalidReasonLayout.setOnClickListener(this);
        mFirsteSelectInvalidReasonTextView = (TextView) findViewById(R.id.tss_tv_invalid_reason_type);
        mSecondSelectInvalidReasonTextView = (TextView) findViewById(R.id.tss_tv_sub_reason_for_rent_type);
        mInvalidRemarkEditText = (EditText) findViewById(R.id.tss_edit_invalid_remark);
        TextView mInvalidRemarkLeftTextView = (TextView) findViewById(R.id.tss_left_text_invalid_remark);
        //设置最大的常玩字符数
        bindEditAndLeftTextToListener(mInvalidRemarkEditText, mInvalidRemarkLeftTextView);
        // The sub-reason row starts hidden and only appears after a first-level reason with key 1
        // is chosen.
        mSecondInvalidReasonLayout.setVisibility(View.GONE);

    }

    @Override
    protected void fillView(TrusteeshipHouseInvalidApplyBean result) {
        // The maps must be filled before the picker is built, because the picker copies their
        // values at creation; a null result leaves both maps empty and gives an empty picker.
        processData(result);
        showFirsteInvalidReasonDialog();
    }

    private void processData(TrusteeshipHouseInvalidApplyBean result) {
        if (result == null) return;
        // Each first-level type maps to its description, and its children, if any, go into
        // secondReasonMap.
        for (int i = 0; i < result.getList().size(); i++) {
            TrusteeshipHouseInvalidApplyBean.ListBean listBean = result.getList().get(i);
            firstReasonMap.put(listBean.getType(), listBean.getDesc());
            if (listBean.getChildren() != null && listBean.getChildren().size() > 0) {
                for (int j = 0; j < listBean.getChildren().size(); j++) {
                    TrusteeshipHouseInvalidApplyBean.ListBean.ChildrenBean childrenBean = listBean.getChildren().get(j);
                    secondReasonMap.put(childrenBean.getType(), childrenBean.getDesc());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click and skips all handling.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int i = v.getId();
        // These are independent checks on distinct view ids, so at most one branch runs per click.
        if (i == R.id.left) {
            onBackPressed();
        }
        if (i == R.id.tss_invalid_apply_save_view) {
            commitInvalidApply();
        }
        if (i == R.id.tss_rl_invalid_reason) {
            mFirsteInvalidReasonPickDialog.show();
        }
        if (i == R.id.tss_rl_sub_reason_for_rent) {
            mSecondInvalidReasonPickDialog.show();
        }
    }

    //显示无效原因选择
    private void showFirsteInvalidReasonDialog() {
        // Values come out in insertion order, so list index matches the server's order.
        List<String> firsteList = new ArrayList<>();
        for (String item : firstReasonMap.values()) {
            firsteList.add(item);
        }
        mFirsteInvalidReasonPickDialog = new ListPickerDialogBuilder(this)
                .setData(firsteList)
                .setTitle(getString(R.string.house_invalid_reason))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String text, int selectIndex) {
                        mFirsteSelectInvalidReasonTextView.setText(text);
                        // The key is recovered from the displayed text, not from selectIndex, so
                        // if two reasons share a description the last matching type wins.
                        firstResonKey = getKey(firstReasonMap, text);
                        // Every confirmation rebuilds the second picker and re-evaluates whether
                        // the sub-reason row is visible.
                        showSecondInvalidReasonDialog();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void showSecondInvalidReasonDialog() {
        List<String> secondList = new ArrayList<>();
        for (String item : secondReasonMap.values()) {
            secondList.add(item);
        }
        // Only first-level type 1 with at least one child shows the row. The list holds every
        // child from all parents, not just those of type 1.
        if (firstResonKey == 1 && secondList.size() > 0) {
            mSecondInvalidReasonLayout.setVisibility(View.VISIBLE);
        } else {
            // Hiding the row also resets its text and key, so a sub-reason picked earlier is not
            // carried into a later submission.
            mSecondSelectInvalidReasonTextView.setText("请选择");
            sencondResonKey = -1;
            mSecondInvalidReasonLayout.setVisibility(View.GONE);
        }

        mSecondInvalidReasonPickDialog = new ListPickerDialogBuilder(this)
                .setData(secondList)
                .setTitle(getString(R.string.house_invalid_reason))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String text, int selectIndex) {
                        mSecondSelectInvalidReasonTextView.setText(text);
                        sencondResonKey = getKey(secondReasonMap, text);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    //提交无效申请
    private void commitInvalidApply() {

        // Validation runs first; only a passing form reaches the confirmation dialog, which does
        // the actual submit.
        if (!confirmRentResult()) return;
        showConfirmDialog();
    }


    /***
     * 确认数据正确
     */
    private boolean confirmRentResult() {
        //无效原因
        String txtInvalidReason = mFirsteSelectInvalidReasonTextView.getText().toString();
        if (TextUtils.isEmpty(txtInvalidReason)) {
            ToastUtilWrapper.toast(R.string.house_invalid_reason_not_null);
            return false;
        }

        //无效子原因
        if (mSecondInvalidReasonLayout.getVisibility() == View.VISIBLE) {
            String txtsubInvalidReason = mSecondSelectInvalidReasonTextView.getText().toString();
            if (TextUtils.isEmpty(txtsubInvalidReason) || sencondResonKey == -1) {
                ToastUtilWrapper.toast(R.string.house_rent_sub_reason_not_null);
                return false;
            }
        }

        //无效备注
        String invalidRemark = mInvalidRemarkEditText.getText().toString();
        // TextUtils.isEmpty checks only length, so a remark of spaces passes.
        if (TextUtils.isEmpty(invalidRemark)) {
            ToastUtilWrapper.toast(R.string.house_invalid_remark_not_null);
            return false;
        }
        return true;
    }


    /***
     * 确认提交
     */
    private void showConfirmDialog() {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setIcon(com.cydetec.lease.common.R.drawable.icon_alert_prompt);
        dialog.setSubTitle("提示");
        dialog.setMessage("是否确认无效该房源");
        // Cancel has no listener, so choosing it sends nothing.
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // A return value of 1 from the analytics bridge swallows the confirm tap before
                // any request is sent.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, which)) {
                    return;
                }
                if (myProgressBar != null) {
                    myProgressBar.show();
                }

                // Keys go out as decimal strings, for example type 3 becomes "3". The sub-reason
                // is sent only while its row is visible and is null otherwise.
                lifeCycle(houseSourceApi.invalidHouse(
                        delCode,
                        firstResonKey + "",
                        mSecondInvalidReasonLayout.getVisibility() == View.VISIBLE ? sencondResonKey + "" : null,
                        mInvalidRemarkEditText.getText().toString()))
                        .enqueue(new LinkCallbackAdapter<Result>(TrusteeshipHouseInvalidApplyActivity.this) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable t) {
                                super.onResponse(result, response, t);
                                // The response can arrive after the user has left the screen, so
                                // no UI is touched once the activity is destroyed.
                                if (isDestroyed()) {
                                    return;
                                }
                                // dataCorrect is a field of the callback adapter and selects
                                // between the success and failure paths.
                                if (dataCorrect) {
                                    // The progress bar stays visible while a worker thread sleeps
                                    // 2000 ms and then posts message 0 to the main-looper handler.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(2000);
                                                mHandler.sendEmptyMessage(0);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                                // Restores the interrupt flag that catching
                                                // InterruptedException cleared.
                                                Thread.currentThread().interrupt();
                                            }
                                        }
                                    }).start();
                                } else {
                                    myProgressBar.hide();
                                    ToastUtilWrapper.toast("申请失败");
                                }


                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * Bound to the main looper, so handleMessage can update views even though the message is sent
     * from a worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The delayed message can arrive after the activity is gone, so nothing is touched
            // then.
            if (isDestroyed()) {
                return;
            }
            myProgressBar.hide();
            ToastUtilWrapper.toast("申请成功");
            // The event lets other screens refresh their lists, and RESULT_OK tells the
            // startActivityForResult caller that the house was invalidated.
            LeaseEventBusIPCUtil.post(new UpdateListEventBean());
            setResult(RESULT_OK);

            finish();
        }
    };

    /**
     * 绑定edittext和textview关系
     */
    private void bindEditAndLeftTextToListener(final EditText editText, final TextView leftText) {
        //限制输入长度
        InputFilter[] filters = {new InputFilter.LengthFilter(mMaxLength)};
        // The length filter stops input beyond 200 characters, including pasted text.
        editText.setFilters(filters);
        // 初始显示
        int nowCount = editText.length();
        // The counter shows the current length against the limit, for example "0/200" when empty
        // and "57/200" after 57 characters.
        leftText.setText(nowCount + "/" + mMaxLength);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, so the counter tracks deletions as well as
                // additions.
                int num = s.length();
                leftText.setText(num + "/" + mMaxLength);
            }
        });
    }

    /***
     * 根据 值获取key
     */
    private int getKey(Map<Integer, String> map, String value) {
        // Scans every entry and keeps the last match, returning -1 when none matches. value must
        // be non-null, since equals is called on it.
        int key = -1;
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                key = entry.getKey();
            }
        }
        return key;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops a message 0 that is already queued; one sent later by the sleeping thread is
            // handled by the isDestroyed check in handleMessage.
            mHandler.removeMessages(0);
        }
    }
}
