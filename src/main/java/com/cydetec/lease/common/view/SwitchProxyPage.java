/*
 * Lets the user route the lease network client through an HTTP proxy, or remove it, using a single
 * toggle button. initViews loads the last saved host and port from SPManager into the fields and
 * labels the button from the static isProxy flag. Confirming while disconnected runs saveProxy,
 * which checks the host as a dotted IPv4 address and the port as 0 to 65535, then stores both; the
 * proxy is then handed to LeaseNetGenerator.switchProxy. Confirming while connected passes null
 * instead. Either way a RecreatFragmentEvent is posted and the page closes, and a tap on the root
 * also closes it.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.plugin.alliance.event.RecreatFragmentEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class SwitchProxyPage extends PluginFragmentActivity
        implements View.OnClickListener {

    private EditText mEdtHost;
    private EditText mEdtPort;
    private Button mBtConfirm;

    private static final String HOST = "host";
    private static final String PORT = "port";
    /**
     * This flag is static, so the connected state outlives this Activity and is seen by the next
     * instance that opens. It is not persisted, so it starts false each time the class is loaded.
     */
    private static boolean isProxy = false;

    /**
     * getProxy sets host and port from storage and saveProxy overwrites them from the fields;
     * onClick reads them to build the proxy after a successful save.
     */
    private String host;
    private int port;

    public static void start(Context context) {
        Intent intent = new Intent(context, SwitchProxyPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_proxy_dialog_layout);
        initViews();
    }

    private void initViews() {
        mEdtHost = findViewById(R.id.edt_proxy_host);
        mEdtPort = findViewById(R.id.edt_proxy_port);
        mBtConfirm = findViewById(R.id.bt_confirm);
        mBtConfirm.setOnClickListener(this);
        findViewById(R.id.ll_root).setOnClickListener(this);
        getProxy();
        // The label follows isProxy, not whether a host is saved, so a saved host with isProxy
        // false still shows the connect label.
        if (isProxy == false) {
            mBtConfirm.setText("连接代理");
        } else {
            mBtConfirm.setText("断开代理");
        }
    }

    /**
     * 保存数据
     */
    private boolean saveProxy() {
        host = this.mEdtHost.getText().toString();
        if (!ipCheck(host)) {
            ToastUtil.toast(this, "ip地址不合法");
            return false;
        }

        try {
            // Integer.valueOf throws NumberFormatException for empty text, non-numeric text and
            // values beyond int range, and the catch turns these into the same toast as an
            // out-of-range port. For example, "8888" passes, "70000" fails the range check, and
            // "abc" lands in the catch.
            port = Integer.valueOf(this.mEdtPort.getText().toString());
            if (port < 0 || port > 65535) {
                ToastUtil.toast(this, "端口号不合法");
                return false;
            }
        } catch (Exception ex) {
            ToastUtil.toast(this, "端口号不合法");
            return false;
        }
        // This returns true only when both writes succeed, and the && skips the port write when
        // the host write fails.
        if (SPManager.getInstance().save(HOST, host) && SPManager.getInstance().save(PORT, port)) {
            return true;
        }
        return false;
    }

    /**
     * 取出数据
     */
    private void getProxy() {
        // When nothing has been saved, host is null and port is -1, so the port field shows "-1"
        // until the user edits it.
        host = SPManager.getInstance().getString(HOST, null);
        port = SPManager.getInstance().getInt(PORT, -1);
        mEdtHost.setText(host);
        mEdtPort.setText(String.valueOf(port));
    }

    /**
     * ip校验
     */
    private boolean ipCheck(String text) {
        if (text != null && !text.isEmpty()) {
            // 定义正则表达式
            String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
            // 判断ip地址是否与正则表达式匹配
            if (text.matches(regex)) {
                // 返回判断信息
                return true;
            } else {
                // 返回判断信息
                return false;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.bt_confirm) {
            // Invalid input while disconnected keeps the page open so it can be corrected.
            if (isProxy == false) {
                if (!saveProxy()) {
                    return;
                }
                // The proxy is built from the host and port that saveProxy has just validated and
                // stored.
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
                LeaseNetGenerator.switchProxy(proxy);
                isProxy = true;
            } else {
                LeaseNetGenerator.switchProxy(null);
                isProxy = false;
            }
            // The event is posted only after switchProxy and the flag update have run, in both
            // branches.
            LeaseEventBusIPCUtil.post(new RecreatFragmentEvent());
            finish();
        } else if (v.getId() == R.id.ll_root) {
            finish();
        }
    }
}
