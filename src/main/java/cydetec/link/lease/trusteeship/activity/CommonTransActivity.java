/*
 * Opens a dialog for writing a follow-up note and posts the note to the server, finishing the
 * activity on success, cancel, dismiss or back. onCreate reads the "code", "url", "bizType" and
 * "delStatus" extras and passes them to writeFollowUp; without extras only the layout is shown.
 * The "url" extra becomes the objName argument of writeFollowContent, and bizType decides which
 * key carries the code in the request body.
 */
package cydetec.link.lease.trusteeship.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.dialog.EnterTextDialogBuilder;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.trusteeship.TrusteeshipConstantUtil;

import retrofit2.Response;

/**
 * 写跟进中转页
 */
public class CommonTransActivity extends PluginFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.translant_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            writeFollowUp(bundle.getString("code"), bundle.getString("url"), bundle.getString("bizType"),
                    bundle.getString("delStatus"));
        }
    }

    /**
     * 写跟进
     *
     * @param code
     * @param objName
     * @param bizType
     */
    public void writeFollowUp(final String code, final String objName, final String bizType, String delStatus) {
        // A delStatus of "1" first routes to the follow page with the code as houseId; the dialog
        // is still built and shown afterwards.
        if ("1".equals(delStatus)) {
            Router.create("lianjialink://lease/dig/follow").with("houseId", code).call();
        }
        final CommonTransActivity context = this;
        EnterTextDialogBuilder enterTextDialog = new EnterTextDialogBuilder(this);
        enterTextDialog.setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String content) {
                // A null note or one shorter than 10 characters shows a toast and sends nothing;
                // for example, a 9-character note is rejected.
                if (content == null || content.length() < 10) {
                    ToastUtilWrapper.toast("跟进信息不可少于10个字");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("followUpContent", content);
                // The puzu business type sends the code as delCode; any other bizType, including
                // null, sends it as bizCode.
                if (TrusteeshipConstantUtil.PUZU.equals(bizType)) {
                    map.put("delCode", code);
                } else {
                    map.put("bizCode", code);
                }
                LeaseNetGenerator.createService(HouseSourceApi.class)
                        .writeFollowContent(objName, map)
                        .enqueue(new LinkCallbackAdapter<Result>(context) {
                            @Override
                            public void onResponse(Result data, Response<?> response, Throwable throwable) {
                                super.onResponse(data, response, throwable);
                                // dataCorrect is read only after super.onResponse has handled the
                                // response; only then does a success toast appear and the activity
                                // finish.
                                if (dataCorrect) {
                                    ToastUtilWrapper.toast("跟进录入成功");
                                    finish();
                                }
                            }
                        });

            }

            @Override
            public void onCancel() {
                finish();
            }
        }).setmOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        }).setTitle("写跟进").setTextMaxLength(500)
                .setCanceledOnTouchOutside(true).show();
    }

    /**
     * The back key finishes the activity and is then still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
