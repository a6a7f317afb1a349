/*
 * Shows one key record for a house in read-only form and leads to the return and modify screens.
 * startForResult passes the house id and delCode. initView reads them for getLinkCall, which loads
 * a HouseKeyInfoVo. fillView fills the fields and adds two bottom buttons. onClick opens the
 * return or modify screen for a result. onActivityResult reloads after a modify, or closes with
 * RESULT_OK after a create or a return.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.lease.common.view.BottomBtnsLayout;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseKeyInfoConvert;
import cydetec.link.lease.puzu.bean.HouseKeyInfoVo;

public class HouseKeyDetailActivity extends PluginBaseLinkActivity<HouseKeyInfoVo> implements View.OnClickListener {
    private static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd";
    /**
     * Of these codes, onActivityResult acts on create, modify and return. Create and return close
     * this screen, and modify reloads it.
     */
    public static final int REQUEST_CODE_DETAIL = 0;
    public static final int REQUEST_CODE_CREATE = 1;
    public static  final int REQUEST_CODE_MODIFY = 2;
    private static final int REQUEST_CODE_RETURN =3;
    /**
     * Holds the last loaded record. onClick hands it to the modify and return screens, and it
     * stays null until fillView runs.
     */
    private  HouseKeyInfoVo data;
    // Intent 参数 key
    public static String DELCODE = "delCode";
    private String houseId;
    private String delCode;
    private EditText protocolCodeEt;
    private TextView dateCodeTv;
    private TextView keyCountTv;
    private TextView storeNameTv;
    private EditText remarkEt;
    private TextView remarkCountTv;
    private BottomBtnsLayout btnsLayout;
    /**
     * The service is built when the activity object is constructed, so getLinkCall can use it
     * whenever it is called.
     */
    private final HouseSourceApi houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);

    public static void startForResult(Activity context, String houseId, String delCode, int requestCode) {
        // All three arguments are required. A null activity, an empty house id or an empty delCode
        // throws IllegalArgumentException before any intent is built.
        if (context == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }
        if (TextUtils.isEmpty(delCode)) {
            throw new IllegalArgumentException("delCode == null");
        }
        Intent intent = new Intent(context, HouseKeyDetailActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra(DELCODE, delCode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window resizes when the soft keyboard shows.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }

    @Override
    // 布局文件id
    protected int getLayoutResId() {
        return R.layout.lease_house_keyinfo_layout;
    }
    // 请求数据的具体请求
    @Override
    protected HttpCall<Result<HouseKeyInfoVo>> getLinkCall() {
        return houseSourceApi.getHouseKeyDetail(houseId,delCode);
    }

    @Override
    //初始化控件
    protected void initView(View contentView) {
        houseId = getIntent().getStringExtra("houseId");
        delCode = getIntent().getStringExtra(DELCODE);
        protocolCodeEt=(EditText) findViewById(R.id.house_keyinfo_layout_code_et);
        dateCodeTv=(TextView) findViewById(R.id.house_keyinfo_layout_time_tv);
        keyCountTv=(TextView) findViewById(R.id.house_keyinfo_layout_count_tv);
        storeNameTv=(TextView) findViewById(R.id.house_keyinfo_layout_store_tv);
        remarkEt=(EditText) findViewById(R.id.house_keyinfo_layout_remark_et);
        remarkCountTv=(TextView) findViewById(R.id.house_keyinfo_layout_remark_count_tv);
        btnsLayout=(BottomBtnsLayout) findViewById(R.id.house_keyinfo_layout_bottom_button_container);


        // Both text inputs are disabled and not focusable, so the record is display-only here;
        // changes go through the modify screen.
        protocolCodeEt.setEnabled(false);// 设置EditText为不可用
        protocolCodeEt.setFocusable(false);
        protocolCodeEt.setFocusable(false);
        remarkEt.setEnabled(false);
        remarkEt.setFocusable(false);
    }

    @Override
    //填充信息
    protected void fillView(HouseKeyInfoVo data) {
        HouseKeyInfoConvert.convert(data);
        this.data=data;
        // A null record, or one without an id, leaves every field as it was and adds no return or
        // modify button. this.data is still replaced first.
        if(data==null || data.id==null){
            return;
        }

        protocolCodeEt.setText(data.id);
        // expireTime is formatted with the slash-separated year/month/day pattern above.
        dateCodeTv.setText(TimeUtil.stampToDate(data.expireTime,DEFAULT_DATE_FORMAT));
        // The count text joins the room count and key count with their unit suffixes. For example,
        // roomNumber 2 and keyNumber 3 give "2套3把".
        keyCountTv.setText(data.roomNumber+"套"+data.keyNumber+"把");
        storeNameTv.setText(data.orgInfo.name);
        String remark=data.remarks;
        if(!TextUtils.isEmpty(remark)){
            remarkEt.setText(remark);
            // The counter shows the remark length against 200: a 15-character remark shows
            // "15/200", and an empty or null remark shows "0/200".
            remarkCountTv.setText(String.valueOf(remark.length())+"/200");
        } else {
            remarkCountTv.setText("0/200");
        }
        // 清除按钮
        btnsLayout.removeAllBtn();
        // 归还按钮
        btnsLayout.addRightBtn(R.string.house_keyinfo_return_string, R.id.house_key_return_tv, this);
        // 修改按钮
        btnsLayout.addRightBtn(R.string.house_keyinfo_modify_string, R.id.house_key_modify_tv, this);


    }
    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is treated as consumed and no screen
        // opens.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        int id = v.getId();
        if ( id == R.id.house_key_modify_tv) {
            // Using REQUEST_CODE_MODIFY means an OK result triggers a reload of this record
            // instead of closing the screen.
            HouseRegisterAndModifyKeyActivity.startForResult(this, this.houseId, delCode, data,REQUEST_CODE_MODIFY);
        }else if(id == R.id.house_key_return_tv){
            HouseReturnKeyActivity.startForResult(this,houseId,delCode,data,REQUEST_CODE_RETURN);
        }
    }

    // 设置回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK, create and return results set RESULT_OK and finish so the caller can react.
        // Modify re-runs the request to show updated data, and other codes are ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_CREATE:
                case REQUEST_CODE_RETURN:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case REQUEST_CODE_MODIFY:
                    performRequest();
                    break;
                default:
                    break;
            }
        } else if (Activity.RESULT_CANCELED == resultCode) {
            // A cancelled create closes this screen without setting a result; any other cancelled
            // request leaves it open.
            if (REQUEST_CODE_CREATE == requestCode) {
                finish();
            }
        }
    }

}
