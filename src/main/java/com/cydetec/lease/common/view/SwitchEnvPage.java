/*
 * Lets the user pick the base URL the lease code talks to, either from preset buttons or from a
 * custom URL typed into a field and checked with OkHttp's HttpUrl.parse. start launches the page
 * in a new task. onCreate shows the device id and the current base URL, sends the preset buttons,
 * the confirm button and both containers to one onClick, and binds a checkbox to the "dig_check"
 * preference. The two QA presets apply the URL, close the page and post a RecreatFragmentEvent.
 * The other presets and a valid custom URL apply the URL, open the login screen and close the
 * page.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.util.LeaseBaseUrl;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.NetHeaderDataUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.plugin.alliance.event.RecreatFragmentEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import okhttp3.HttpUrl;

/**
 * 切换环境的Activity
 */
public class SwitchEnvPage extends PluginFragmentActivity implements View.OnClickListener {

    private EditText etDefine;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added so a caller can pass a non-Activity context, such as an
     * application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SwitchEnvPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_env_dialog_layout);

        TextView textView = findViewById(R.id.tv_udid);
        textView.setText("设备id:" + NetHeaderDataUtil.getDeviceID());

        textView = findViewById(R.id.tv_cur_env);
        textView.setText(LeaseBaseUrl.getLeaseBaseUrl());

        findViewById(R.id.bt_develop).setOnClickListener(this);
        findViewById(R.id.bt_qa).setOnClickListener(this);
        findViewById(R.id.bt_qa2).setOnClickListener(this);
        findViewById(R.id.bt_pre).setOnClickListener(this);
        findViewById(R.id.bt_online).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        // Both containers share this listener. A tap on the root closes the page, while a tap
        // inside the content view is consumed by that child and returns without action, so it
        // never reaches the root's close branch.
        findViewById(R.id.ll_root).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);
        etDefine = findViewById(R.id.et_define);


        CheckBox checkBox = findViewById(R.id.cb_upload_dig);
        // The checkbox starts from the stored "dig_check" value, or false if nothing has been
        // saved, and each change writes the new state back.
        checkBox.setChecked(SPManager.getInstance().getBoolean("dig_check", false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the analytics bridge returns 1, handling ends here and the preference is
                // left unchanged.
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                    return;
                }
                if (isChecked) {
                    SPManager.getInstance().save("dig_check", true);
                } else {
                    SPManager.getInstance().save("dig_check", false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This check runs before any id is examined, so a return of 1 skips every branch below.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        // Each branch either returns early or leaves url set for the shared tail, which applies
        // the URL and opens login.
        String url = null;
        if (id == R.id.bt_develop) {
            //开发
            url = "http://203.0.113.10:20098/";
        } else if (id == R.id.bt_qa) {
            //测试
            url = "http://qa-first.example/";
            // The QA presets skip the login screen. They store the URL, close this page, and post
            // a RecreatFragmentEvent through LeaseEventBusIPCUtil.
            LeaseBaseUrl.setLeaseBaseUrl(url);
            SwitchEnvPage.this.finish();
            LeaseEventBusIPCUtil.post(new RecreatFragmentEvent());
            return;
        } else if (id == R.id.bt_qa2) {
            //测试2
            url = "http://qa-second.example/";
            LeaseBaseUrl.setLeaseBaseUrl(url);
            SwitchEnvPage.this.finish();
            LeaseEventBusIPCUtil.post(new RecreatFragmentEvent());
            return;
        } else if (id == R.id.bt_pre) {
            //预发布
            url = "http://staging.example/";
        } else if (id == R.id.bt_online) {
            //线上
            url = "https://production.example/";
        } else if (id == R.id.bt_confirm) {
            // Whitespace is trimmed first, so input made only of spaces counts as empty and gets
            // the empty-input toast.
            url = etDefine.getText().toString().trim();
            if ("".equals(url) || url == null) {
                ToastUtilWrapper.toast(this, "自定义环境不可以空");
                return;
            }
            // HttpUrl.parse returns null for text that is not a well-formed http or https URL, for
            // example a bare host with no scheme; that case shows the error toast and leaves the
            // page open.
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                ToastUtilWrapper.toast(this, "自定义环境错误");
                return;
            }
        } else if (id == R.id.ll_content) {
            return;

        } else if (id == R.id.ll_root) {
            finish();
            return;
        }

        // This tail is reached by the develop, pre-release and online presets and by a valid
        // custom URL. The new base URL is stored before the login screen starts, and then this
        // page closes.
        LeaseBaseUrl.setLeaseBaseUrl(url);
        PluginCommonRouter.startLoginActivity(this,null);
        finish();
    }
}
