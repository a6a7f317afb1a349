/*
 * A form screen for returning a house key. The user picks a return reason from options carried in
 * the passed HouseKeyInfoVo, may add remarks, and saves through removeHouseKey. onCreate builds
 * two parallel lists, reason names for display and reason values for the request, and seeds params
 * with the house id, delCode and houseKeyId. The picker then adds the chosen reason's value, and
 * the save adds or drops the remark before sending. On a successful response the screen returns
 * RESULT_OK and finishes.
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
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.BottomBtnsLayout;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.ListPickerDialogBuilder;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseKeyInfoVo;

import retrofit2.Response;

public class HouseReturnKeyActivity extends PluginBaseActivity implements View.OnClickListener{
    private TextView reasonTv;
    private EditText remarkEt;
    private List<String> nameList;
    private List<String> valueList;
    /**
     * Request parameters. The reason entry is present only after a pick in the reason picker, and
     * the save check relies on that.
     */
    private Map<String,String> params = new HashMap<>();

    private static final String KEY_HOUSEID = "houseId";
    private static final String KEY_HOUSEKEYID = "houseKeyId";
    private static final String KEY_RETURNREASONSID = "returnReason";
    private static final String DELCODE = "delCode";
    private static final String KEY_REMARKS = "returnRemarks";

    private HouseSourceApi houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);

    /**
     * The house id goes under the extra "id" and nothing is checked here. onCreate reads
     * data.returnReasons and data.houseKeyId, so data must be non-null.
     */
    public static void startForResult(Activity activity,String houseId,String delCode,HouseKeyInfoVo data,int requestCode) {
        Intent intent = new Intent(activity, HouseReturnKeyActivity.class);
        intent.putExtra("id",houseId);
        intent.putExtra("delCode",delCode);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_house_returnkey_layout);
        String houseId = getIntent().getStringExtra("id");
        String delCode = getIntent().getStringExtra("delCode");
        final HouseKeyInfoVo data = (HouseKeyInfoVo) getIntent().getSerializableExtra("data");
        reasonTv = findViewById(R.id.house_returnkey_layout_reason_tv);
        reasonTv.setOnClickListener(this);
        remarkEt = findViewById(R.id.house_returnkey_layout_remark_et);
        remarkEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        final TextView remarkCountTv = findViewById(R.id.house_returnkey_layout_remark_count_tv);
        remarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    remarkCountTv.setText(String.valueOf(editable.length())+"/200");
            }
        });

        BottomBtnsLayout bottomBtnsLayout = findViewById(R.id.house_returnkey_layout_bottom_button_container);
        bottomBtnsLayout.addRightBtn(R.string.house_keyinfo_save_string, R.id.house_key_save_tv, this);

        // nameList and valueList are parallel: index i in both comes from the same returnReasons
        // entry, so one picker index serves both lists.
        nameList = new ArrayList<>(data.returnReasons.size());
        valueList = new ArrayList<>(data.returnReasons.size());
        for (HouseKeyInfoVo.CustomerOptions customerOptions : data.returnReasons) {
            nameList.add(customerOptions.name);
            valueList.add(customerOptions.value);
        }
        params.put(KEY_HOUSEID,houseId);
        params.put(DELCODE,delCode);
        params.put(KEY_HOUSEKEYID,data.houseKeyId);
    }

    @Override
    public void onClick(View view) {
        if(1 == AnalyticsEventsBridge.onViewClick(view,this)){
            return;
        }
        int id = view.getId();
        if (id == R.id.house_returnkey_layout_reason_tv) {//选择退还原因
            // Preselects the reason now shown. indexOf gives -1 before any pick, or when the text
            // matches no name, and that falls back to the first entry.
            int currentIndex = nameList.indexOf(reasonTv.getText().toString());
            new ListPickerDialogBuilder(this).setData(nameList).setTitle("请选择退还原因").setInitSelected(currentIndex==-1?0:currentIndex).
                    setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback(){

                        @Override
                        public void onComfirm(String text, int selectedIndex) {
                            // Looks the value up by index rather than by text, so two reasons with
                            // the same name still send their own values.
                            String select = nameList.get(selectedIndex);
                            String selectValue = valueList.get(selectedIndex);
                            reasonTv.setText(select);
                            params.put(KEY_RETURNREASONSID,selectValue);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();

        }else if(id == R.id.house_key_save_tv){
            // Saving needs a reason chosen through the picker; remarks stay optional.
            if(!params.containsKey(KEY_RETURNREASONSID)){
                ToastUtilWrapper.toast("请选择退还原因");
                return;
            }
            String remark = remarkEt.getText().toString();
            // An empty remark removes any earlier entry, so a cleared field sends no returnRemarks
            // key at all rather than an empty value.
            if(!TextUtils.isEmpty(remark)){
                params.put(KEY_REMARKS,remark);
            }else{
                params.remove(KEY_REMARKS);
            }
            // The progress dialog is dismissed in the callback whether or not the call succeeded.
            final MyProgressBar myProgressBar = new MyProgressBar(this);
            myProgressBar.show();
            lifeCycle(houseSourceApi.removeHouseKey(params)).enqueue(new LinkCallbackAdapter<Result>(this) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    myProgressBar.dismiss();
                    // Only when dataCorrect holds after the base handling are the server's message
                    // shown, RESULT_OK set and the screen closed; otherwise the form stays open
                    // for another try.
                    if(dataCorrect){
                        ToastUtilWrapper.toast(result.error);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });

        }
    }
}
