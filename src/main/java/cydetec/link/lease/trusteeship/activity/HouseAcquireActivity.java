/*
 * Shows and edits a company's house-acquisition audit setup: an audit switch, room-count and
 * holding-year choices, and six rule tables (gross profit, operating profit, premium rate,
 * annualized cost, first vacancy, average vacancy). fillView renders a HouseAcquireConfigBean. The
 * audit switch appears only when auditor configuration is done and the bean carries houseSwitch,
 * and the rule area appears only while that switch is on. Changes go out through
 * TrusteeshipSourceApi: a successful switch-open, year or room update calls onRefresh, while a
 * successful switch-close only hides the rule area locally. Rule rows open an H5 or Flutter page
 * depending on goToFlutterPage, and returning from them or from auditor configuration triggers a
 * refresh.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.listeners.OnItemClickListener;
import com.cydetec.lease.common.model.BaseDialogBean;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.LeaseBaseUrl;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.BottomTitleListDialog;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lease.common.web.LeaseWebViewActivity;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.ConfigInfoBean;
import cydetec.link.lease.trusteeship.bean.HouseAcquireConfigBean;
import cydetec.link.lease.trusteeship.bean.UploadSurveyBackBean;

import retrofit2.Response;

public class HouseAcquireActivity extends PluginBaseLinkActivity<HouseAcquireConfigBean> implements View.OnClickListener {

    /**
     * These keys name both the Intent extras read in onCreate and the query parameters sent by
     * getLinkCall, so renaming one changes both the launch contract and the request.
     */
    public static final String KEY_LEASE_APPID = "appId";
    public static final String KEY_LEASE_BIZTYPE = "bizType";
    public static final String KEY_LEASE_WORKRANGE = "workRange";
    public static final String KEY_LEASE_AUDITTIPS = "auditTips";
    public static final String KEY_LEASE_AUDITTITLE = "auditTitle";
    private static final int LEASE_HOUSE_ACQUIRE_APPID = 1;//租赁公房采房审核
    private static final int LEASE_CHANGE_APPID = 2;//租赁公房更新审核
    private static final int LEASE_PAY_CHECK_APPID = 3;//先托管后收款

    public static final String GET_HOUSE_YEAR = "get_house_year";
    private static final String[] sLivingDesc = {"一居室", "二居室", "三居室", "四居室", "五居室"};
    private static final String[] sYearDesc = {"首年", "年均"};
    private static final String[] sColumnDesc = {"1级审批", "2级审批", "3级审批"};
    public static final int REQUEST_CODE_H5 = 77;
    private static final int ACQUIRE_HOUSE_CODE = 77;
    /**
     * 审批专员配置后的标识
     */
    private static final int AUDITOR_CONFIG_HOUSE_CODE = 78;
    /**
     * Values sent as the status argument of postBtnState; postCheckBtnState also uses them to
     * decide how the view reacts on success.
     */
    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;
    /**
     * Shared service for the config load and the edit requests; getConfigInfoData builds its own
     * instance instead.
     */
    private TrusteeshipSourceApi sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
    private LinkTitleBar linkTitleBar;
    private TextView tvConfigCompany;
    private TextView tvLivingRoom, tvGetYear;
    private TextView tvRentProfit, tvConfigCost;
    private TextView tvVacantPeriod, tvAverageVacantPeriod;
    private TextView tvShenPiState;
    private RelativeLayout rlCheck;
    private ImageView ivCheck, ivShenPi;
    /**
     * Option lists come from the server config and are shown by showUpdateDialog; they keep their
     * last values when the matching bean part is missing.
     */
    private List<BaseDialogBean> livingConfigList;
    private List<BaseDialogBean> getYearConfigList;
    /**
     * Current server-side type of the room and year choices; showUpdateDialog uses it minus one as
     * the preselected index, and postConfig uses it to skip an update that picks the same value.
     */
    private int curLivingType;
    /**
     * Switch type from houseSwitch, passed back to postBtnState so the toggle targets the same
     * switch the server reported.
     */
    private int houseSwitchType;
    private int curGetYearType;
    private TextView tvPremiumRate, tvOperateProfit;
    private ImageView ivLivingRoom, ivGetYear;
    private ImageView ivRentProfit, ivConfigCost, ivVacantPeriod;
    private ImageView ivPremiumRate, ivOperateProfit, ivAverageVacantPeriod;
    private LinearLayout llOperateProfit, llPremiumRate, llConfigContent, llRentProfit,
            llConfigCost, llVacantPeriod, llAverageVacantPeriod;
    private MyProgressBar progressBar;
    /**
     * The latest in-flight switch and option requests, kept only so onDestroy can cancel them;
     * each new request overwrites the previous reference.
     */
    private HttpCall<Result<UploadSurveyBackBean>> postBtnCall;
    private HttpCall<Result<UploadSurveyBackBean>> postCall;
    private TextView tvShenPiHint;
    /**
     * Per-rule switch states captured while rendering; goToPage forwards them to the Flutter page
     * as isChecked.
     */
    private boolean profitSwitch;
    private boolean costSwitch;
    private boolean premiumRateSwitch;
    private boolean vacantSwitch;
    private boolean averageVacantSwitch;
    private boolean operateProfitSwitch;
    private int appId;
    private int bizType;
    private int workRange;
    private String auditTitle;
    private String auditTips;
    /**
     * Set once auditor configuration returns RESULT_OK, so finish reports RESULT_OK and the
     * launching page can reload.
     */
    private boolean refreshPrePage;
    /**
     * 是否跳转到flutter相关页面,默认true,请求异常时也为true
     */
    private boolean goToFlutterPage = true;

    /**
     * Packs the five launch values as extras; onCreate falls back to appId 1, bizType 1 and
     * workRange 1 when extras are absent, and the title and tips become null.
     */
    public static void startForResult(final Activity activity, int appId, int bizType, int workRange, String auditTitle, String auditTips, int requestCode) {
        Intent intent = new Intent(activity, HouseAcquireActivity.class);
        intent.putExtra(KEY_LEASE_APPID, appId);
        intent.putExtra(KEY_LEASE_BIZTYPE, bizType);
        intent.putExtra(KEY_LEASE_WORKRANGE, workRange);
        intent.putExtra(KEY_LEASE_AUDITTITLE, auditTitle);
        intent.putExtra(KEY_LEASE_AUDITTIPS, auditTips);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        // When refreshPrePage is false no result is set, so the caller gets the Activity default
        // result.
        if (refreshPrePage) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_acquire_house_activity;
    }

    @Override
    protected HttpCall<Result<HouseAcquireConfigBean>> getLinkCall() {
        // Numeric fields are sent as strings, for example appId 1, bizType 1 and workRange 1
        // become "1", "1" and "1".
        Map<String, String> params = new HashMap<>();
        params.put(KEY_LEASE_APPID, String.valueOf(appId));
        params.put(KEY_LEASE_BIZTYPE, String.valueOf(bizType));
        params.put(KEY_LEASE_WORKRANGE, String.valueOf(workRange));
        return sourceApi.getAcquireHouseConfig(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so appId, bizType and workRange already hold
        // launch values if the base class builds its request during its own onCreate.
        Intent intent = getIntent();
        if (intent != null) {
            appId = intent.getIntExtra(KEY_LEASE_APPID, LEASE_HOUSE_ACQUIRE_APPID);
            bizType = intent.getIntExtra(KEY_LEASE_BIZTYPE, 1);
            workRange = intent.getIntExtra(KEY_LEASE_WORKRANGE, 1);
            auditTitle = intent.getStringExtra(KEY_LEASE_AUDITTITLE);
            auditTips = intent.getStringExtra(KEY_LEASE_AUDITTIPS);
        }
        // Only the house-acquire audit (appId 1) asks the server whether to use Flutter pages;
        // other appIds keep goToFlutterPage true.
        if (LEASE_HOUSE_ACQUIRE_APPID == appId) {
            getConfigInfoData();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // The progress bar is created here and shown by the edit requests; dismissProgressBar
        // checks for null in case it runs first.
        progressBar = new MyProgressBar(this);
        linkTitleBar = rootView.findViewById(R.id.title_name);
        tvConfigCompany = rootView.findViewById(R.id.tv_config_company);

        tvShenPiState = rootView.findViewById(R.id.tv_shen_pi_state);
        tvLivingRoom = rootView.findViewById(R.id.tv_living_room);
        tvGetYear = rootView.findViewById(R.id.tv_get_year);
        tvRentProfit = rootView.findViewById(R.id.tv_rent_profit);

        tvOperateProfit = rootView.findViewById(R.id.tv_operate_profit);
        tvPremiumRate = rootView.findViewById(R.id.tv_premium_rate);
        tvAverageVacantPeriod = rootView.findViewById(R.id.tv_average_vacant_period);
        tvConfigCost = rootView.findViewById(R.id.tv_config_cost);
        tvVacantPeriod = rootView.findViewById(R.id.tv_vacant_period);
        tvShenPiHint = rootView.findViewById(R.id.tv_shen_pi_hint);
        rlCheck = rootView.findViewById(R.id.rl_check);

        ivShenPi = rootView.findViewById(R.id.iv_shen_pi);
        ivCheck = rootView.findViewById(R.id.iv_check);
        ivLivingRoom = rootView.findViewById(R.id.iv_living_room);
        ivGetYear = rootView.findViewById(R.id.iv_get_year);
        ivRentProfit = rootView.findViewById(R.id.iv_rent_profit);
        ivOperateProfit = rootView.findViewById(R.id.iv_operate_profit);
        ivPremiumRate = rootView.findViewById(R.id.iv_premium_rate);
        ivAverageVacantPeriod = rootView.findViewById(R.id.iv_average_vacant_period);
        ivConfigCost = rootView.findViewById(R.id.iv_config_cost);
        ivVacantPeriod = rootView.findViewById(R.id.iv_vacant_period);

        llConfigContent = rootView.findViewById(R.id.ll_config_content);
        llRentProfit = rootView.findViewById(R.id.ll_rent_profit);
        llConfigCost = rootView.findViewById(R.id.ll_config_cost);
        llVacantPeriod = rootView.findViewById(R.id.ll_vacant_period);
        llOperateProfit = rootView.findViewById(R.id.ll_operate_profit);
        llPremiumRate = rootView.findViewById(R.id.ll_premium_rate);
        llAverageVacantPeriod = rootView.findViewById(R.id.ll_average_vacant_period);

        // Each row's text and icon share the Activity click handler, which dispatches on view id.
        ivShenPi.setOnClickListener(this);
        tvShenPiState.setOnClickListener(this);
        ivLivingRoom.setOnClickListener(this);
        tvLivingRoom.setOnClickListener(this);
        ivGetYear.setOnClickListener(this);
        tvGetYear.setOnClickListener(this);
        ivOperateProfit.setOnClickListener(this);
        tvOperateProfit.setOnClickListener(this);
        ivPremiumRate.setOnClickListener(this);
        tvPremiumRate.setOnClickListener(this);
        ivAverageVacantPeriod.setOnClickListener(this);
        tvAverageVacantPeriod.setOnClickListener(this);
        ivRentProfit.setOnClickListener(this);
        tvRentProfit.setOnClickListener(this);
        ivConfigCost.setOnClickListener(this);
        tvConfigCost.setOnClickListener(this);
        ivVacantPeriod.setOnClickListener(this);
        tvVacantPeriod.setOnClickListener(this);
    }

    @Override
    protected void fillView(HouseAcquireConfigBean data) {
        // Dismisses the progress bar left showing by a successful edit that called onRefresh, so
        // each reload ends the wait indicator.
        dismissProgressBar();
        setDiffConfig();
        if (data.currentCompany != null) {
            tvConfigCompany.setText(data.currentCompany.name);
        }
        // Both branches re-render the switch area; the flag only changes the hint text, its color,
        // the tips line and whether the switch may show.
        if (data.auditorConfigDone != null && data.auditorConfigDone.switchStatus) {// 审批专员已经配置了规则
            setGoToFixHint(tvShenPiState);
            tvShenPiHint.setVisibility(View.GONE);
            initHosueCheck(data, true);
        } else {
            setGoToConfigHint(tvShenPiState, "去配置");
            tvShenPiHint.setVisibility(View.VISIBLE);
            initHosueCheck(data, false);
        }
    }

    private void setDiffConfig() {
        // Null title or tips render as empty text instead of failing.
        linkTitleBar.setTitleText(auditTitle == null ? "" : auditTitle);
        tvShenPiHint.setText(auditTips == null ? "" : auditTips);
    }

    private void setGoToFixHint(TextView textView) {
        textView.setText("去修改");
        // Grey "modify" style means the item is already configured; setGoToConfigHint uses the
        // main color for items still to be set up.
        textView.setTextColor(UIUtils.getColor(R.color.color_9297A6));
    }

    private void setGoToConfigHint(TextView textView, String hint) {
        textView.setText(hint);
        textView.setTextColor(UIUtils.getColor(R.color.main_color));
    }

    /**
     * Decides whether the audit switch row shows: it needs configDone true and a non-null
     * houseSwitch, otherwise the row is hidden and the rule area is left untouched.
     */
    private void initHosueCheck(HouseAcquireConfigBean data, boolean configDone) {
        if (configDone) {
            //审批专员已配置了审批专员的审核开关的情况
            if (data.houseSwitch == null) {
                rlCheck.setVisibility(View.GONE);
                return;
            }
            houseSwitchType = data.houseSwitch.switchType;
            rlCheck.setVisibility(View.VISIBLE);
            // Registers the toggle listener on each render; the new listener replaces the previous
            // one.
            initCheckBtnClick();
            if (data.houseSwitch != null && data.houseSwitch.switchStatus) {
                //开关已打开
                ivCheck.setSelected(true);
                initConfigView(true, data);
            } else {
                //开关是关闭的
                ivCheck.setSelected(false);
                initConfigView(false, data);
            }
        } else {
            //未设置审核专员时，不显示审核开关
            rlCheck.setVisibility(View.GONE);
        }
    }

    private void initCheckBtnClick() {
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge aborts the click, so nothing is
                // toggled.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                // Turning the switch off goes through a confirmation dialog, while turning it on
                // posts straight away.
                if (ivCheck.isSelected()) {
                    //需要弹框提示
                    showHintDialog();
                } else {
                    postCheckBtnState(STATUS_OPEN);
                }
            }
        });
    }

    private void showHintDialog() {
        new MyAlertDialog(this).setMessage(getString(R.string.acquire_house_dialog_hint))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1)
                            return;
                        // Sends the close state only after the user confirms; cancel does nothing.
                        postCheckBtnState(STATUS_CLOSE);
                    }
                }).show();
    }

    /**
     * Open fills all eight sections, and each rule table still shows only if its own switch is on
     * and it has rows; closed hides the whole content block.
     */
    private void initConfigView(boolean open, HouseAcquireConfigBean listBean) {
        if (open) {
            llConfigContent.setVisibility(View.VISIBLE);
            initLivingView(listBean);
            initGetYear(listBean);
            initRentProfitView(listBean);
            initOperateProfitView(listBean);
            initConfigCostView(listBean);
            initPremiumRateView(listBean);
            initAverageVacantPeriodView(listBean);
            initVacantPeriodView(listBean);
        } else {
            llConfigContent.setVisibility(View.GONE);
        }
    }

    private void initGetYear(HouseAcquireConfigBean listBean) {
        // A missing years part leaves the text, options and current type from an earlier render.
        if (listBean.years != null) {
            tvGetYear.setText(listBean.years.desc);
            getYearConfigList = listBean.years.enumList;
            curGetYearType = listBean.years.type;
        }
    }

    private void initLivingView(HouseAcquireConfigBean listBean) {
        if (listBean.livingRoom != null) {
            tvLivingRoom.setText(listBean.livingRoom.desc);
            livingConfigList = listBean.livingRoom.enumList;
            curLivingType = listBean.livingRoom.type;
        }
    }

    private void initRentProfitView(HouseAcquireConfigBean listBean) {
        // The switch flag is stored before rendering so the click handler can pass it on even when
        // the table is hidden.
        profitSwitch = getSwitch(listBean.grossProfit);
        getConfigView(tvRentProfit, llRentProfit, listBean.grossProfit, null);
    }

    private void initConfigCostView(HouseAcquireConfigBean listBean) {
        costSwitch = getSwitch(listBean.annualizedCost);
        // Annualized cost is the only table with row labels, taken from sLivingDesc by row index.
        getConfigView(tvConfigCost, llConfigCost, listBean.annualizedCost, sLivingDesc);
    }

    private void initVacantPeriodView(HouseAcquireConfigBean listBean) {
        vacantSwitch = getSwitch(listBean.firstVacancy);
        getConfigView(tvVacantPeriod, llVacantPeriod, listBean.firstVacancy, null);
    }

    private void initAverageVacantPeriodView(HouseAcquireConfigBean listBean) {
        averageVacantSwitch = getSwitch(listBean.avgVacancy);
        getConfigView(tvAverageVacantPeriod, llAverageVacantPeriod, listBean.avgVacancy, null);
    }

    private void initPremiumRateView(HouseAcquireConfigBean listBean) {
        premiumRateSwitch = getSwitch(listBean.premiumRate);
        getConfigView(tvPremiumRate, llPremiumRate, listBean.premiumRate, null);
    }

    private void initOperateProfitView(HouseAcquireConfigBean listBean) {
        operateProfitSwitch = getSwitch(listBean.operateProfit);
        getConfigView(tvOperateProfit, llOperateProfit, listBean.operateProfit, null);
    }


    /**
     * A missing config section counts as switched off.
     */
    private boolean getSwitch(HouseAcquireConfigBean.ConfigBaseBean bean) {
        if (bean != null) {
            return bean.switchStatus;
        } else {
            return false;
        }
    }

    /**
     * Builds a grid: a divider, a header row with the three labels from sColumnDesc, then one row
     * per entry of bean.list showing the desc of first, second and third. For example, two entries
     * produce four children: the divider, the header and two data rows.
     */
    private void getConfigView(TextView tvSwitchView, LinearLayout llParent, HouseAcquireConfigBean.ConfigBaseBean bean, String[] defYear) {
        // A null section, an empty list or a switch that is off shows the "enable" hint and hides
        // the table.
        if (bean == null || !CollectionUtil.isNotEmpty(bean.list) || !bean.switchStatus) {
            setGoToConfigHint(tvSwitchView, "去开启");
            llParent.setVisibility(View.GONE);
            return;
        }
        setGoToFixHint(tvSwitchView);

        llParent.setVisibility(View.VISIBLE);
        // Clears earlier rows so a refresh does not stack duplicate tables.
        llParent.removeAllViews();
        llParent.addView(getDivideLiner());
        int size = bean.list.size();
        int colunm = sColumnDesc.length;
        // Index -1 stands for the header row, so the loop runs size + 1 times.
        for (int i = -1; i < size; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.trusteeship_acquire_data_item_layout, llParent, false);
            LinearLayout llContent = view.findViewById(R.id.ll_content);
            TextView tvColumn = view.findViewById(R.id.tv_column_des);

            for (int j = 0; j < colunm; j++) {
                TextView tv;
                if (-1 == i) {
                    // 最上面的一行
                    tv = (TextView) LayoutInflater.from(this).inflate(R.layout.trusteeship_acquire_row_des_text, llParent, false);
                    tv.setText(sColumnDesc[j]);
                } else {
                    // Order first, second, third lines up with the header columns, and colunm (3)
                    // matches the three items.
                    List<HouseAcquireConfigBean.RowBean.ItemBean> args = new ArrayList<>();
                    args.add(bean.list.get(i).first);
                    args.add(bean.list.get(i).second);
                    args.add(bean.list.get(i).third);

                    tv = (TextView) LayoutInflater.from(this).inflate(R.layout.trusteeship_acquire_content_des_text, llParent, false);
                    HouseAcquireConfigBean.RowBean.ItemBean data = args.get(j);
                    tv.setText(data.desc);
                }
                llContent.addView(tv);
            }

            // The label column is visible whenever defYear is given, but the header row and rows
            // past defYear's length keep empty text; with five labels, a sixth data row gets no
            // label.
            if (defYear == null) {
                tvColumn.setVisibility(View.GONE);
            } else {
                tvColumn.setVisibility(View.VISIBLE);
                if (-1 != i && i < defYear.length) {
                    tvColumn.setText(defYear[i]);
                }
            }
            llParent.addView(view);
        }
    }

    /**
     * A 0.5dp-high TextView with 20dp side margins and a background color serves as the separator
     * line above the table.
     */
    private View getDivideLiner() {
        TextView divider = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtil.dip2px(this, 0.5f);
        params.leftMargin = DensityUtil.dip2px(this, 20);
        params.rightMargin = DensityUtil.dip2px(this, 20);
        divider.setLayoutParams(params);

        divider.setBackgroundColor(UIUtils.getColor(R.color.color_e4e6f0));
        return divider;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last switch request and the last option request can be cancelled here.
        if (postBtnCall != null) {
            postBtnCall.cancel();
        }
        if (postCall != null) {
            postCall.cancel();
        }
    }

    private void showUpdateDialog(final String type, List<BaseDialogBean> list, String hint, int showPos) {
        // With no options there is nothing to choose, so no dialog opens.
        if (CollectionUtil.isEmpty(list)) return;
        // Server types are one-based here, so curLivingType 2 preselects list index 1.
        BottomTitleListDialog mDialog = new BottomTitleListDialog(this, hint, list, showPos - 1);

        mDialog.setDialogItemClickListener(new OnItemClickListener<BaseDialogBean>() {
            @Override
            public void onItemClick(int index, BaseDialogBean bean, View view) {
                // A null type makes postConfig update the room count; GET_HOUSE_YEAR updates the
                // holding years.
                postConfig(type, bean);
            }
        });
        mDialog.show();
    }

    private void postCheckBtnState(final int status) {
        // On success with STATUS_OPEN the bar stays up until the refresh reaches fillView; every
        // other outcome dismisses it here.
        progressBar.show();
        postBtnCall = sourceApi.postBtnState(houseSwitchType, status);
        postBtnCall.enqueue(new LinkCallbackAdapter<Result<UploadSurveyBackBean>>(this) {
            @Override
            public void onResponse(Result<UploadSurveyBackBean> result, Response<?> response, Throwable error) {
                if (result != null) {
                    if (result.errno == 0) {
                        // Opening reloads the config so the rule tables get data, while closing
                        // only hides the content without a reload.
                        if (STATUS_OPEN == status) {
                            ivCheck.setSelected(true);
                            onRefresh();
                        } else {
                            dismissProgressBar();
                            ivCheck.setSelected(false);
                            llConfigContent.setVisibility(View.GONE);
                        }
                    } else {
                        dismissProgressBar();
                        ToastUtil.toast(HouseAcquireActivity.this, result.error);
                    }
                } else {
                    dismissProgressBar();
                    ToastUtil.toast(HouseAcquireActivity.this, "网络异常");
                }
            }
        });
    }

    private void dismissProgressBar() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * Compares the selected id with the current type as strings, so curGetYearType 3 and id "3"
     * send nothing and no progress bar appears.
     */
    private void postConfig(final String type, BaseDialogBean bean) {
        if (GET_HOUSE_YEAR.equals(type)) {
            if (String.valueOf(curGetYearType).equals(bean.id)) return;
            // The option id is converted to an int before sending, using
            // TypeConvertUtils.strConvertInt.
            postCall = sourceApi.updateHouseYear(TypeConvertUtils.strConvertInt(bean.id));
        } else {
            if (String.valueOf(curLivingType).equals(bean.id)) return;
            postCall = sourceApi.updateBedroom(TypeConvertUtils.strConvertInt(bean.id));
        }
        progressBar.show();
        postCall.enqueue(new LinkCallbackAdapter<Result<UploadSurveyBackBean>>(this) {
            @Override
            public void onResponse(Result<UploadSurveyBackBean> result, Response<?> response, Throwable error) {
                if (result != null) {
                    if (result.errno == 0) {
                        // On success the progress bar stays up until fillView dismisses it after
                        // the reload.
                        onRefresh();
                    } else {
                        dismissProgressBar();
                        ToastUtil.toast(HouseAcquireActivity.this, result.error);
                    }
                } else {
                    dismissProgressBar();
                    ToastUtil.toast(HouseAcquireActivity.this, "网络异常");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The analytics bridge can swallow the click when it returns 1.
        if (AnalyticsEventsBridge.onViewClick(view, this) == 1) return;
        int id = view.getId();
        // Auditor configuration opens a separate screen with request code 78, handled in
        // onActivityResult.
        if (id == R.id.iv_shen_pi || id == R.id.tv_shen_pi_state) {
            //审批专员配置
            HouseAuditorConfigActivity.startForResult(this, appId, bizType, workRange, AUDITOR_CONFIG_HOUSE_CODE);
        } else if (id == R.id.tv_living_room || id == R.id.iv_living_room) {
            //居室信息更新
            showUpdateDialog(null, livingConfigList, "请选择居室审批范围", curLivingType);
        } else if (id == R.id.tv_get_year || id == R.id.iv_get_year) {
            // The dialog preselects the current type, and the tag routes the choice to the year
            // update.
            showUpdateDialog(GET_HOUSE_YEAR, getYearConfigList, "请选择可收年限", curGetYearType);
        } else if (id == R.id.tv_rent_profit || id == R.id.iv_rent_profit) {
            //房源收益配置
            goToPage("profit", "grossProfit", profitSwitch);
        } else if (id == R.id.tv_operate_profit || id == R.id.iv_operate_profit) {
            goToPage("operateProfit", null, operateProfitSwitch);
        } else if (id == R.id.tv_premium_rate || id == R.id.iv_premium_rate) {
            goToPage("rate", null, premiumRateSwitch);
        } else if (id == R.id.tv_config_cost || id == R.id.iv_config_cost) {
            goToPage("cost", "yearConfig", costSwitch);
        } else if (id == R.id.tv_vacant_period || id == R.id.iv_vacant_period) {
            //房源出租时长配置
            goToPage("firVacant", "vacancyPeriod", vacantSwitch);
        } else if (id == R.id.tv_average_vacant_period || id == R.id.iv_average_vacant_period) {
            goToPage("avrVacant", null, averageVacantSwitch);
        }
    }

    private void goToPage(String type, String url, boolean exchange) {
        // H5 is used only when the server turned Flutter off and a path exists. For example, a
        // first-vacancy click with goToFlutterPage false opens BASE_URI_H5 + "vacancyPeriod",
        // while an operating-profit click still opens Flutter.
        if (!goToFlutterPage && !TextUtils.isEmpty(url)) {
            LeaseWebViewActivity.goToH5PageFor(this, LeaseBaseUrl.BASE_URI_H5 + url, REQUEST_CODE_H5);
        } else {
            // The Flutter page receives the rule type and its current switch state, and returns
            // under REQUEST_CODE_H5 like the H5 page.
            Router.create("lianjiaalliance://flutter/base/notitlebarcontainer")
                    .with("flutter_url", "lease/trusteesip_house_check_page")
                    .with("isChecked", exchange)
                    .with("type", type)
                    .requestCode(REQUEST_CODE_H5)
                    .navigate(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Since REQUEST_CODE_H5 and ACQUIRE_HOUSE_CODE are both 77, returning from an H5 or
        // Flutter rule page always refreshes, while auditor configuration (78) refreshes only with
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK || requestCode == ACQUIRE_HOUSE_CODE) {
            if (requestCode == AUDITOR_CONFIG_HOUSE_CODE) {
                // Marks that the caller must reload, because the auditor setup changed what this
                // page and its caller show.
                refreshPrePage = true;
            }
            onRefresh();
        }
    }


    /**
     * 获取配置信息数据
     */
    private void getConfigInfoData() {
        // Started before super.onCreate, so the flag may still hold its default true if the user
        // clicks before the reply arrives.
        LeaseNetGenerator.createService(TrusteeshipSourceApi.class).getConfigInfo().enqueue(new LinkCallbackAdapter<Result<ConfigInfoBean>>(this) {
            @Override
            public void onSuccess(Result<ConfigInfoBean> result, HttpCall<?> call) {
                super.onSuccess(result, call);
                ConfigInfoBean data = result.data;
                // A missing data or flutter part keeps the Flutter route, and otherwise the server
                // flag decides.
                if (data == null || data.flutter == null) {
                    goToFlutterPage = true;
                } else {
                    goToFlutterPage = data.flutter.inHouseAuditEntryList;
                }
            }

            @Override
            public void onError(Throwable tr, HttpCall<?> call) {
                super.onError(tr, call);
                // Any request error falls back to the Flutter route.
                goToFlutterPage = true;
            }
        });
    }
}
