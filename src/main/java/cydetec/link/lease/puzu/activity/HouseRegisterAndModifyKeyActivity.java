/*
 * A form screen that collects a house key record (agreement code, expiry date, set and key counts,
 * store and remarks) and sends it to the server as a create or a modify request. Values gather in
 * one string map, params: initData fills it from the passed HouseKeyInfoVo, and each picker
 * callback and the store search result update it as the user edits. The save click reads the two
 * text fields into the same map, checks that five required keys are present, and picks the API
 * call from the request code in the launching intent. On a successful response it returns
 * RESULT_OK and finishes. onCreate must run initView before initData, because initData writes into
 * the views that initView looks up.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.BottomBtnsLayout;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lease.common.view.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseKeyInfoVo;

import retrofit2.Response;

/**
 * 钥匙新增 修改  请求码分别为6、2
 */
public class HouseRegisterAndModifyKeyActivity extends PluginBaseActivity implements View.OnClickListener {

    /**
     * Intent extra for the mode; the same value is passed to startActivityForResult, so the
     * caller's result code and this screen's create-or-modify choice stay the same.
     */
    public static final String KEY_REQUEST_CODE = "request_code";
    /**
     * Request code for the store search screen, checked in onActivityResult; it is also the
     * fallback mode when the launching intent carries no request code.
     */
    private static final int REQUEST_CODE_SEARCH = 1;
    private static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd";

    private TextView dateDeadlineTv;
    private TextView keyCountTv;
    private TextView storeNameTv;
    private TextView remarkCountTv;
    private EditText protocolCodeEt;
    private EditText remarkEt;

    /**
     * Field names in the request map sent to the create and modify APIs; several differ from the
     * bean names, e.g. roomNumber travels as keySet and expireTime as delegateDate.
     */
    private static String KEY_ID = "keyNo";
    private static String KEY_KEYNUMBER = "keyNumber";
    private static String KEY_REMARKS = "remarks";
    private static String KEY_ROOMNUMBER = "keySet";
    private static String KEY_EXPIRETIME = "delegateDate";
    private static String KEY_ORGCODE = "creatorOrgCode";
    private static String KEY_HOUSEID = "houseId";
    private static String KEY_HOUSE_ID = "houseKeyId";
    public static String DELCODE = "delCode";
    public static String AUTHMAPMODE = "authMapMode";

    /**
     * Choices for the count picker: up to 10 sets and up to 20 keys. A picker index maps straight
     * back into these arrays, so index i stands for the value i+1.
     */
    private final String[] TEN = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private final String[] TWENTY = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20"};
    /**
     * The left column holds labels "1套".."10套"; the right holds, for each left entry, the same
     * shared list "1把".."20把". Both are filled once in initData.
     */
    private final List<String> keyCountLeftList = new ArrayList<>(TEN.length);
    private final List<List<String>> keyCountRightList = new ArrayList<>(TEN.length);
    private final HouseSourceApi houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
    /**
     * Holds every request parameter. The save check treats a key being present as that field being
     * filled in; the pickers only add or overwrite entries, never remove them.
     */
    private Map<String, String> params = new HashMap<>();

    private String houseId;
    private String delCode;
    private HouseKeyInfoVo data;

    /**
     * Throws IllegalArgumentException for a null activity or an empty houseId; data may be null.
     * The requestCode later decides whether save creates or modifies.
     */
    public static void startForResult(Activity activity, String houseId, String delCode, HouseKeyInfoVo data, int requestCode) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId is empty");
        }
        Intent intent = new Intent(activity, HouseRegisterAndModifyKeyActivity.class);
        intent.putExtra(KEY_HOUSEID, houseId);
        intent.putExtra(DELCODE, delCode);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and inflation so the window starts with the keyboard hidden
        // and pans, rather than resizes, when a field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_house_keyinfo_layout);
        houseId = getIntent().getStringExtra(KEY_HOUSEID);
        delCode = getIntent().getStringExtra(DELCODE);
        requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, REQUEST_CODE_SEARCH);
        data = (HouseKeyInfoVo) getIntent().getSerializableExtra("data");
        initView();
        initData();
    }

    private int requestCode;

    protected void initView() {
        protocolCodeEt = findViewById(R.id.house_keyinfo_layout_code_et);
        dateDeadlineTv = findViewById(R.id.house_keyinfo_layout_time_tv);
        keyCountTv = findViewById(R.id.house_keyinfo_layout_count_tv);
        storeNameTv = findViewById(R.id.house_keyinfo_layout_store_tv);
        remarkEt = findViewById(R.id.house_keyinfo_layout_remark_et);
        remarkCountTv = findViewById(R.id.house_keyinfo_layout_remark_count_tv);
        // Caps remarks at 200 characters, matching the "/200" counter the watcher below keeps in
        // step with each edit.
        remarkEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        remarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                remarkCountTv.setText(String.valueOf(editable.length()) + "/200");
            }
        });
        dateDeadlineTv.setOnClickListener(this);
        keyCountTv.setOnClickListener(this);
        storeNameTv.setOnClickListener(this);

        BottomBtnsLayout bottomBtnsLayout = findViewById(R.id.house_keyinfo_layout_bottom_button_container);
        bottomBtnsLayout.addRightBtn(R.string.house_keyinfo_save_string, R.id.house_key_save_tv, this);
    }


    /**
     * Prefills the views and params from the passed bean. The store prefers orgInfo and uses
     * agentOrgInfo only when orgInfo is null. Code, date, counts and remarks are filled only when
     * data.id is non-empty.
     */
    protected void initData() {
        if (data == null) {
            return;
        }
        params.put(KEY_HOUSEID, houseId);
        params.put(DELCODE, delCode);
        HouseKeyInfoVo.CustomerOptions orgInfo = data.orgInfo;
        HouseKeyInfoVo.CustomerOptions agentInfo = data.agentOrgInfo;
        if (orgInfo != null) {
            storeNameTv.setText(orgInfo.name);
            params.put(KEY_ORGCODE, orgInfo.value);

        } else {
            if (agentInfo != null) {
                storeNameTv.setText(agentInfo.name);
                params.put(KEY_ORGCODE, agentInfo.value);
            }
        }
        if (!TextUtils.isEmpty(data.id)) {
            protocolCodeEt.setText(data.id);
            // expireTime is a millisecond timestamp string, shown as yyyy/MM/dd; the raw string
            // goes into params unchanged.
            dateDeadlineTv.setText(TimeUtil.stampToDate(data.expireTime, DEFAULT_DATE_FORMAT));
            // Shows e.g. "2套3把" for roomNumber 2 and keyNumber 3, the same text form the count
            // picker produces.
            keyCountTv.setText(data.roomNumber + "套" + data.keyNumber + "把");
            params.put(KEY_ID, data.id);
            params.put(KEY_EXPIRETIME, data.expireTime);
            params.put(KEY_ROOMNUMBER, data.roomNumber);
            params.put(KEY_KEYNUMBER, data.keyNumber);
            String remarks = data.remarks;
            if (!TextUtils.isEmpty(remarks)) {
                remarkEt.setText(remarks);
                remarkCountTv.setText(String.valueOf(remarks.length()) + "/200");
                params.put(KEY_REMARKS, remarks);
            } else {
                remarkCountTv.setText("0/200");
            }
        } else {
            remarkCountTv.setText("0/200");
        }
        // The one list of "1把".."20把" is added as the right column for every left entry, so each
        // set count offers the full range of 1 to 20 keys.
        List<String> twentyList = new ArrayList<>(TWENTY.length);
        for (String count : TWENTY) {
            twentyList.add(count + "把");
        }

        for (String count : TEN) {
            keyCountLeftList.add(count + "套");
            keyCountRightList.add(twentyList);
        }
    }

    @Override
    public void onClick(View view) {
        // A return value of 1 from the analytics bridge means the click is consumed there, and the
        // form logic must not run.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.house_key_save_tv) { //保存
            // An empty code does not remove the earlier value. Clearing the remarks sends an
            // empty remark.
            String protocolCode = protocolCodeEt.getText().toString();
            if (!TextUtils.isEmpty(protocolCode)) {
                params.put(KEY_ID, protocolCode);
            }
            String remarks = remarkEt.getText().toString();
            if (!TextUtils.isEmpty(remarks) || params.containsKey(KEY_REMARKS)) {
                params.put(KEY_REMARKS, remarks);
            }
            // All five required keys must be present. For example, a new key with a date and count
            // chosen but no store lacks creatorOrgCode, so the save stops at the toast.
            if (!params.containsKey(KEY_ID) || !params.containsKey(KEY_EXPIRETIME) || !params.containsKey(KEY_ROOMNUMBER) || !params.containsKey(KEY_KEYNUMBER) || !params.containsKey(KEY_ORGCODE)) {
                ToastUtilWrapper.toast("请将信息填写完整后再保存");
                return;
            }

            // The progress dialog stays up until the callback, which dismisses it whether or not
            // the call succeeded.
            final MyProgressBar myProgressBar = new MyProgressBar(this);
            myProgressBar.show();

            HttpCall call = null;

            // The launching request code selects the endpoint. Modify also sends houseKeyId from
            // the passed bean, so a modify launch needs non-null data.
            if (requestCode == HouseDetailActivity.REQUEST_CODE_CREATE_KEY) {
                call = houseSourceApi.createKeyInfo(params);
            } else if (requestCode == HouseKeyDetailActivity.REQUEST_CODE_MODIFY) {
                params.put(KEY_HOUSE_ID, data.houseKeyId);
                call = houseSourceApi.modifyKeyInfo(params);
            }

            lifeCycle(call).enqueue(new LinkCallbackAdapter<Result>(this) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    myProgressBar.dismiss();
                    // Only when dataCorrect holds after the base handling are the server's message
                    // (result.error) shown, RESULT_OK set and the screen closed.
                    if (dataCorrect) {
                        ToastUtilWrapper.toast(result.error);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });

        } else if (id == R.id.house_keyinfo_layout_time_tv) { //选择到期日期
            // The range runs from now to about ten years ahead: 10*365 days is 315,360,000,000 ms,
            // and leap days are not counted. The trailing L makes the last multiply a long one.
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long afterTenYearMills = 10 * 365 * 24 * 60 * 60 * 1000L + currentTime;
            DialogUtils.showDatePicker(HouseRegisterAndModifyKeyActivity.this, "请选择到期日期", currentTime, afterTenYearMills, new DialogUtils.DatePickerCallback() {
                @Override
                public void onConfirm(int year, int month, int day, int hour, int minute) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months are 0-based, so the stored millis use month as given while
                    // the label adds 1. Seconds and milliseconds keep the current time's values,
                    // because set does not clear them.
                    calendar.set(year, month, day, hour, minute);
                    params.put(KEY_EXPIRETIME, String.valueOf(calendar.getTimeInMillis()));
                    dateDeadlineTv.setText(year + "/" + (month + 1) + "/" + day);
                }

                @Override
                public void onCancel() {

                }
            });

        } else if (id == R.id.house_keyinfo_layout_count_tv) { //选择钥匙数目
            // Preselects the current counts by looking the stored strings up in TEN and TWENTY,
            // with "1" as the default. For example, a keySet of "3" gives left index 2.
            int initLeftIndex = Arrays.asList(TEN).indexOf(params.containsKey(KEY_ROOMNUMBER) ? params.get(KEY_ROOMNUMBER) : "1");
            int initRightIndex = Arrays.asList(TWENTY).indexOf(params.containsKey(KEY_KEYNUMBER) ? params.get(KEY_KEYNUMBER) : "1");

            new DoubleListPickerDialogBuilder(HouseRegisterAndModifyKeyActivity.this).setTitle("请选择钥匙套数")
                    .setData(keyCountLeftList, keyCountRightList.toArray(new List[TEN.length]))
                    .setInitSelected(initLeftIndex, initRightIndex)
                    .setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                        @Override
                        public void onComfirm(int leftIndex, int rightIndex, String leftSelectedText, String rightSelectedText) {
                            // Rejects more sets than keys. For example, left index 4 (5 sets) with
                            // right index 2 (3 keys) gives 5 > 3, so a toast shows and params stay
                            // unchanged.
                            if (Integer.parseInt(TEN[leftIndex]) > Integer.parseInt(TWENTY[rightIndex])) {
                                ToastUtilWrapper.toast("把数必须大于等于套数");
                            } else {
                                // Stores the plain numbers from the arrays, not the labelled
                                // texts, so the request carries "5" rather than "5套".
                                params.put(KEY_ROOMNUMBER, TEN[leftIndex]);
                                params.put(KEY_KEYNUMBER, TWENTY[rightIndex]);
                                keyCountTv.setText(leftSelectedText + rightSelectedText);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();

        } else if (id == R.id.house_keyinfo_layout_store_tv) { // 跳转到门店选择界面
            // Passes the current store name, or "" when it is empty, as the search start. The
            // choice comes back through onActivityResult under REQUEST_CODE_SEARCH.
            HouseStoreSearchActivity.startForResult(HouseRegisterAndModifyKeyActivity.this,
                    TextUtils.isEmpty(storeNameTv.getText()) ? "" : storeNameTv.getText().toString(), REQUEST_CODE_SEARCH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked store comes back as a CustomerOptions under "data". Its name is shown, and
        // its value overwrites creatorOrgCode, replacing any prefilled store.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEARCH) {
            HouseKeyInfoVo.CustomerOptions store = (HouseKeyInfoVo.CustomerOptions) data.getSerializableExtra("data");
            storeNameTv.setText(store.name);
            params.put(KEY_ORGCODE, store.value);
        }
    }
}
