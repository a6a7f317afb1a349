/*
 * A dialog-styled activity built from a JSON config passed in the intent, together with a section
 * key. onCreate parses the config, derives the analytics page id from the section key, posts an
 * exposure event, then uses the first material's taskType to show either a tips layout with an
 * image, a confirm button and an optional close countdown, or an exam layout with a message and a
 * go-exam button; any other type finishes at once. Button actions post click events and send a
 * click report to the server, with click type 1 for the tips redirect and 2 for closing. Back
 * presses are swallowed, so the buttons are the only way out, and each of those exits sets
 * RESULT_OK.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.dig.analytics.annotations.Pid;
import com.cydetec.common.dig.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.dig.DigStatisticsManager;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Param;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.OperationConfigVo;
import cydetec.link.lease.puzu.bean.OperationReportBean;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

@Pid("alliance_app_rent")
public class OperationDialogActivity extends PluginBaseActivity implements AnalyticsExtraParams, AnalyticsPageInfo {
    /**
     * These codes are compared against taskType, and the first two also against exam_state.
     */
    static final int DIALOG_UN_EXAM_TYPE = 1;  //未考试
    static final int DIALOG_UN_PASS_TYPE = 2;  //考试未通过
    static final int DIALOG_TIPS_TYPE = 3;  //提示


    /**
     * Intent extra that holds the config as a JSON string.
     */
    public static final String OPERATION_CONFIG_DATA = "operationConfigData";
    /**
     * Intent extra that holds the section key, which picks the page id and is sent in reports.
     */
    public static final String OPERATION_CONFIG_KEY = "sectionKey";
    private LinearLayout llTipsLayout, llExamLayout;
    private ImageView ivTipsPic;
    private TextView tvTimeCount;
    private Button btTipsConfirm;

    private ImageView ivTipsClose;

    private TextView tvContent, tvGoExam, tvBack;

    private OperationConfigVo configVo;
    /**
     * Alias of this, used inside the anonymous listeners for navigation and image loading.
     */
    private Activity activity = OperationDialogActivity.this;
    private boolean isShowing = false;
    /**
     * Set to true just before the page closes after go-exam navigation; read through isGoRuzhi.
     */
    private boolean isGoRuzhi = false;
    private String sectionKey;

    /**
     * First material of the config, set in onCreate. closePage, the dialogs and getExtraParams all
     * dereference it.
     */
    private OperationConfigVo.MaterialsBean bean;
    /**
     * Page id from updateUIcode; it stays null for section keys not listed there.
     */
    private String mPageId;

    @Override
    public void setTheme(int resId) {
        // Whatever theme is requested, the transparent style is applied instead.
        super.setTheme(R.style.MyTransparent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_exam_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            finish();
        }
        String config = getIntent().getStringExtra(OPERATION_CONFIG_DATA);
        sectionKey = getIntent().getStringExtra(OPERATION_CONFIG_KEY);

        // configVo may come back null; the checks below then finish the activity.
        configVo = GsonUtils.getData(config, OperationConfigVo.class);

        // Views are bound before the show methods use them.
        initView();
        // Runs before the exposure post so that mPageId is already set when it is sent.
        updateUIcode();


        if (configVo != null && configVo.materials != null && configVo.materials.size() > 0 && configVo.materials.get(0) != null) {
            bean = configVo.materials.get(0);


            // bean was set just above, so getDigMap does not return null here.
            Map<String, Object> map = getDigMap();
            if (configVo.eventInfo != null && configVo.eventInfo.app != null) {

                map.put("evt", configVo.eventInfo.app.exposure);
                map.put("task_type", bean.taskType);
                // Replaces the string task_id from getDigMap with the raw value.
                map.put("task_id", bean.taskId);
                map.put("modal_type",sectionKey);
                DigStatisticsManager.post(configVo.eventInfo.app.exposure, "Module_View", "alliance_app_rent", map,mPageId);
            }

            // taskType 3 shows tips and 1 shows the exam; anything else, including 2, closes
            // without showing.
            if (DIALOG_TIPS_TYPE == bean.taskType) {
                showTipsDialog();
            } else if (DIALOG_UN_EXAM_TYPE == bean.taskType) {            //未考试
                showExamDialog();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }


    /**
     * Builds the shared event fields and returns null when no material was loaded. linkUrl is
     * redirectURL for tips and buttonURL otherwise, which is the link each dialog's button opens.
     */
    private Map<String, Object> getDigMap() {

        if (bean == null) return null;

        Map<String, Object> map = new HashMap<>();
        map.put("ucid", PersonalConfigSP.getUcid());
        map.put("task_id", bean.taskId + "");
        map.put("modal_type", sectionKey);
        map.put("task_type", bean.taskType);

        if (bean.channelConfig != null) {

            if (DIALOG_TIPS_TYPE == bean.taskType) {
                map.put("linkUrl", bean.channelConfig.redirectURL);
            } else {
                map.put("linkUrl", bean.channelConfig.buttonURL);
            }

        }

        return map;
    }

    public void initView() {
        llTipsLayout = (LinearLayout) findViewById(R.id.ll_tips_layout);
        llExamLayout = (LinearLayout) findViewById(R.id.ll_exam_layout);
        ivTipsPic = (ImageView) findViewById(R.id.iv_tips_pic);
        tvTimeCount = (TextView) findViewById(R.id.tv_time_count);
        btTipsConfirm = (Button) findViewById(R.id.bt_tips_confirm);
        ivTipsClose = (ImageView) findViewById(R.id.iv_tips_close);
        tvContent = (TextView) findViewById(R.id.tv_exam_message);


        tvGoExam = (TextView) findViewById(R.id.tv_go_exam_button);
        tvBack = (TextView) findViewById(R.id.tv_exam_back_button);


        // The close icon and the back button both go through closePage, which reports click type
        // 2.
        ivTipsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                closePage();
            }
        });

        tvGoExam.setText(R.string.house_go_exam);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                closePage();
            }
        });
    }

    private void showTipsDialog() {

        llTipsLayout.setVisibility(View.VISIBLE);
        llExamLayout.setVisibility(View.GONE);
        // A missing sectionConfig or channelConfig leaves the layout defaults in place.
        if (bean.sectionConfig != null) {
            ImageUtil.loadCenterCrop(activity, bean.sectionConfig.imageURL, R.drawable.prirevio_default_img,
                    R.drawable.prirevio_default_img, ivTipsPic);
        }

        // A blank button message keeps the button's layout text.
        if (bean.channelConfig != null && !StringUtil.isBlanks(bean.channelConfig.buttonMessage)) {
            String buttonMessage = bean.channelConfig.buttonMessage;
            SensitiveDataMonitor.monitor(buttonMessage);
            btTipsConfirm.setText(buttonMessage);
        }
        btTipsConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                gotoTipsPage();
            }
        });

        // While counting down, the close icon is hidden, so the dialog can only be left through
        // the confirm button until onFinish.
        if (configVo.needCountdown && configVo.countdownTime > 0) {
            tvTimeCount.setVisibility(View.VISIBLE);
            ivTipsClose.setVisibility(View.GONE);

            // Counts down countdownTime seconds in one-second ticks; for example, 5 gives 5000 ms.
            CountDownTimer countDownTimer = new CountDownTimer(configVo.countdownTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int count = (int) (millisUntilFinished / 1000);
                    // Rounds up for display: at 4990 ms left, the division gives 4 and the text
                    // shows 5, so the first tick matches countdownTime.
                    String countText = String.valueOf(++count);
                    String tickText = countText + "秒后可关闭";
                    SensitiveDataMonitor.monitor(tickText);
                    tvTimeCount.setText(tickText);
                }

                @Override
                public void onFinish() {
                    tvTimeCount.setVisibility(View.GONE);
                    ivTipsClose.setVisibility(View.VISIBLE);
                }
            };
            countDownTimer.start();
        } else {
            tvTimeCount.setVisibility(View.GONE);
            ivTipsClose.setVisibility(View.VISIBLE);
        }
    }

    void gotoTipsPage() {
        // With no redirectURL the click does nothing and the dialog stays open. The report goes
        // out before navigation.
        if (bean.channelConfig != null && !TextUtils.isEmpty(bean.channelConfig.redirectURL)) {
            buttonClickReport(sectionKey, bean.taskId, 1);
            // The "http" prefix also matches https, so web links open in the webview and anything
            // else goes to the router.
            if (bean.channelConfig.redirectURL.startsWith("http")) {
                PluginCommonRouter.startCommonWebview(activity, bean.channelConfig.redirectURL, null);
            } else {
                Router.create(bean.channelConfig.redirectURL).navigate(activity);
            }

            if (configVo.eventInfo != null && configVo.eventInfo.app != null) {

                DigStatisticsManager.post(configVo.eventInfo.app.click, "Module_Click", "alliance_app_rent", getDigMap(),mPageId);
            }

            // Finish only after navigation has started, returning RESULT_OK to the caller.
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Sends a fire-and-forget report with sectionKey, taskId and clickType; the response gets only
     * the adapter's default handling.
     */
    public void buttonClickReport(@Param(desc = "key", value = "sectionKey") String sectionKey,
                                  @Param(desc = "任务id", value = "taskId") int taskId,
                                  @Param(desc = "点击类型", value = "clickType") int clickType) {

        LeaseNetGenerator.createService(HouseSourceApi.class)
                .buttonClickReport(new OperationReportBean("2",sectionKey, taskId, clickType))
                .enqueue(new LinkCallbackAdapter<Result<OperationConfigVo>>(this) {
                    @Override
                    public void onSuccess(Result<OperationConfigVo> response, HttpCall<?> call) {
                        super.onSuccess(response, call);
                    }
                });

    }

    private void showExamDialog() {
        llTipsLayout.setVisibility(View.GONE);
        llExamLayout.setVisibility(View.VISIBLE);
        tvGoExam.setText(R.string.house_go_exam);

        // exam_state 1 shows initMessage and 2 shows failMessage, an empty message becoming "".
        // Any other state keeps the layout text.
        if (DIALOG_UN_EXAM_TYPE == bean.exam_state) {
            String message = TextUtils.isEmpty(bean.initMessage) ? "" : bean.initMessage;
            SensitiveDataMonitor.monitor(message);
            tvContent.setText(message);
        } else if (DIALOG_UN_PASS_TYPE == bean.exam_state) {
            String message = TextUtils.isEmpty(bean.failMessage) ? "" : bean.failMessage;
            SensitiveDataMonitor.monitor(message);
            tvContent.setText(message);
        }

        tvGoExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return ;
                // Without a buttonURL the tap is ignored and the dialog stays.
                if (bean.channelConfig != null && !TextUtils.isEmpty(bean.channelConfig.buttonURL)){

                    Router.create(bean.channelConfig.buttonURL)
                            .requestCode(1)
                            .setPluginPackageName("com.cydetec.zhidao")
                            .navigate(activity);

                    // Set before closePage so the flag is true when the page finishes; closePage
                    // reports this as click type 2.
                    isGoRuzhi = true;
                    closePage();


                    if (configVo.eventInfo != null && configVo.eventInfo.app != null) {

                        DigStatisticsManager.post(configVo.eventInfo.app.click, "Module_Click", "alliance_app_rent", getDigMap());
                    }

                }


            }
        });
    }

    /**
     * Reports click type 2 for bean's task, then finishes with RESULT_OK; bean must be set.
     */
    public void closePage() {
        buttonClickReport(sectionKey, bean.taskId, 2);
        setResult(RESULT_OK);
        finish();
    }

    public boolean isShowing() {
        return isShowing;
    }

    public boolean isGoRuzhi() {
        return isGoRuzhi;
    }

    /*
        * 关闭HouseDetail
        * */
    private void finishActivity() {
        if (activity != null && activity instanceof HouseDetailActivity) {
            isGoRuzhi = false;
            activity.finish();
            activity = null;
        }
    }

    @Override
    public JsonObject getExtraParams(int event) {

        // Event code 2 gets the task fields; every other event gets null.
        if (event == 2) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("task_type", bean.taskType);
            jsonObject.addProperty("task_id", bean.taskId);
            jsonObject.addProperty("modal_type", sectionKey);
            return jsonObject;
        }
        return null;
    }

    /**
     * Left empty so the back key cannot dismiss the dialog.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void updatePageId(String pageId) {
        // Stores the id that later event posts carry, then tells the analytics SDK the page is
        // shown.
        mPageId = pageId;
        AnalyticsSdk.notifyPageShown(this);
    }

    @Override
    public String getAnalyticsPageId() {
        return mPageId;
    }


    /**
     * Maps known section keys to page ids; for example, "HOUSE_DETAIL_APP_ALERT" becomes
     * "rent_housedetail_page". A null or unknown key leaves mPageId unset.
     */
    private void updateUIcode() {

        if (sectionKey == null) {
            return;
        }

        if (sectionKey.equals("HOUSE_LIST_APP_ALERT")) {

            updatePageId("rent_rongheliebiao");
        } else if (sectionKey.equals("HOUSE_DETAIL_APP_ALERT")) {


            updatePageId("rent_housedetail_page");
        } else if (sectionKey.equals("HOUSE_INPUT_ALERT_app_ALERT")) {
            updatePageId("newhouse_app");
        }

    }
}
