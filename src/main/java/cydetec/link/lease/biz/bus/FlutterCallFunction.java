/*
 * Static entry points reached through the router. One opens a plugin route, and the other collects
 * a follow-up note and submits it. writeFollowUp may first route to a follow page and then always
 * opens a text dialog. On confirm, it posts the note to the URL given in actionParam and shows a
 * toast on success.
 */
package cydetec.link.lease.biz.bus;

import android.content.Context;

import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.dialog.EnterTextDialogBuilder;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Param;

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.puzu.api.HouseSourceApi;

import retrofit2.Response;

/**
 * 路由通信
 */

public class FlutterCallFunction {

    /**
     * 打开插件路由
     */
    public static void getString(@Param("url") String url) {
        // A null or empty url is ignored. Otherwise the route is resolved in the named plugin
        // package and opened from the application context.
        if (url != null && !url.isEmpty()) {
            Router.create(url)
                    .setPluginPackageName("com.cydetec.zhidao")
                    .navigate(LibConfig.getContext());
        }
    }

    /**
     * 写跟进
     */
    public static void writeFollowUp(Context context, Map actionParam) {
        // delStatus must be present in actionParam as an Integer. Only the value 1 triggers the
        // extra follow route, with the code passed as houseId, and the text dialog opens either
        // way.
        int delStatus = (int) actionParam.get("delStatus");
        if (delStatus == 1) {
            Router.create("lianjialink://lease/dig/follow")
                    .with("houseId", (String) actionParam.get("code"))
                    .call();
        }
        new EnterTextDialogBuilder(context)
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String s) {
                        // A null note, or one shorter than 10 characters, is rejected with a
                        // toast. Input length is capped at 500 by setTextMaxLength below.
                        if (s == null || s.length() < 10) {
                            ToastUtilWrapper.toast("跟进信息不可少于10个字");
                            return;
                        }
                        if (actionParam == null) {
                            return;
                        }
                        Map map = new HashMap();
                        map.put("followUpContent", s);
                        // A bizType of puzu sends the code as delCode. Any other bizType, or none,
                        // sends it as bizCode.
                        if ("puzu".equals(actionParam.get("bizType"))) {
                            map.put("delCode", actionParam.get("code"));
                        } else {
                            map.put("bizCode", actionParam.get("code"));
                        }


                        LeaseNetGenerator.createService(HouseSourceApi.class)
                                .writeFollowContent((String) actionParam.get("url"), map)

                                .enqueue(new LinkCallbackAdapter<Result>(context) {
                                    @Override
                                    public void onResponse(Result result, Response<?> response, Throwable error) {
                                        super.onResponse(result, response, error);
                                        // super.onResponse runs first. When dataCorrect is false
                                        // afterwards, the method returns without the success
                                        // toast.
                                        if (!dataCorrect) {
                                            return;
                                        }
                                        ToastUtilWrapper.toast("跟进录入成功");
                                    }
                                });


                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .setTitle("写跟进")
                .setTextMaxLength(500)
                .show();
    }
}
