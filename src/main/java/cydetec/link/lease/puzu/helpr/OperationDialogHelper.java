/*
 * Fetches an operation configuration for a section key and, when the response calls for it, opens
 * the operation-config page. The request is asynchronous: getOperationConfig returns at once, and
 * the callback decides later whether to navigate. The decision looks only at the first material of
 * the response. The whole config is passed on as JSON together with the section key. The helper's
 * stored context is used for the callback adapter and for navigation.
 */
package cydetec.link.lease.puzu.helpr;

import android.app.Activity;
import android.content.Context;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Param;

import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.OperationConfigVo;

public class OperationDialogHelper {
    /**
     * Compared against the first material's exam_state; any other value counts as still to be
     * examined.
     */
    static final int DIALOG_PASS_TYPE = 4;
    /**
     * taskType value that always opens the config page, with no request code.
     */
    static final int DIALOG_TIPS_TYPE = 3;
    /**
     * taskType value that opens the config page only while exam_state differs from
     * DIALOG_PASS_TYPE.
     */
    static final int DIALOG_UN_EXAM_TYPE = 1;
    /**
     * Attached only to the taskType 1 navigation, so a launching screen can recognise that result
     * in onActivityResult.
     */
    public static final int REQUEST_CODE_FORCE_CLOSE = 101; // 强制检查门店
    /**
     * Left null when the helper is built through createWithContext; only context is set in that
     * case.
     */
    Activity activity;
    Context context;

    public static OperationDialogHelper create(Activity activity) {
        return new OperationDialogHelper(activity);
    }

    public static OperationDialogHelper createWithContext(Context context) {
        return new OperationDialogHelper(context);
    }

    private OperationDialogHelper(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    private OperationDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * The first argument "2" is sent as given with the section key. Nothing happens when the
     * result or its data is null, and no failure handling is added here beyond the adapter's own.
     */
    public void getOperationConfig(@Param(desc = "key", value = "sectionKey") String sectionKey) {
        LeaseNetGenerator
                .createService(HouseSourceApi.class)
                .getOperationConfig("2", sectionKey)
                .enqueue(new LinkCallbackAdapter<Result<OperationConfigVo>>(context) {
                    @Override
                    public void onSuccess(Result<OperationConfigVo> result, HttpCall<?> call) {
                        super.onSuccess(result, call);
                        if (result != null && result.data != null) {
                            OperationConfigVo data = result.data;
                            boolean isTargeted = data.isTargeted;
                            int displayForm = data.displayForm;
                            // All of these must hold: displayForm is 1, isTargeted is true, and
                            // materials has a non-null first element. An empty or null list skips
                            // navigation.
                            if (1 == displayForm && isTargeted && data.materials != null && data.materials.size() > 0 && data.materials.get(0) != null) {
                                // Example: exam_state 4 gives isExam false, so a taskType 1
                                // material is skipped, while taskType 3 still navigates.
                                boolean isExam = DIALOG_PASS_TYPE != data.materials.get(0).exam_state;
                                // Passes for taskType 3 regardless of exam state, or for taskType
                                // 1 only when isExam is true; any other taskType does nothing.
                                if (((DIALOG_UN_EXAM_TYPE == data.materials.get(0).taskType) && isExam) || DIALOG_TIPS_TYPE == data.materials.get(0).taskType) {
                                    if (data.materials.get(0) != null) {
                                        if (DIALOG_TIPS_TYPE == data.materials.get(0).taskType) {
                                            // The tips case navigates without a request code, so
                                            // no result is expected back.
                                            Router.create("lianjiaalliance://lease/unit/operation/config").with("operationConfigData", GsonUtils.toJson(result.data)).with("sectionKey", sectionKey).navigate(OperationDialogHelper.this.context);
                                        } else if (DIALOG_UN_EXAM_TYPE == data.materials.get(0).taskType) { //待检房源 taskType=1
                                            // The unexamined case adds REQUEST_CODE_FORCE_CLOSE so
                                            // the caller can react when the page returns.
                                            Router.create("lianjiaalliance://lease/unit/operation/config").with("operationConfigData", GsonUtils.toJson(result.data)).with("sectionKey", sectionKey).requestCode(REQUEST_CODE_FORCE_CLOSE).navigate(OperationDialogHelper.this.context);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

}
