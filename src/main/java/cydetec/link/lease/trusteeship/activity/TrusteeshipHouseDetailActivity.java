/*
 * Shows the detail page for one managed rental listing, choosing its sections and bottom actions
 * from the listing's numeric delStatus and per-button flags sent by the server. initView reads the
 * house id and a status string from the launching Intent (or a deep-link query), creates the API
 * and cache, and, on a cache hit, fills the page at once so the base class's request can refresh
 * it without a loading indicator. fillView is the single place where a loaded
 * TrusteeshipHouseDetailVo is turned into UI: it inflates ViewStub sections, builds the role
 * fragment and rebuilds the bottom buttons. Button clicks open dialogs or other pages, and
 * successful edits or returning pages call onRefresh to reload the detail. A static updatePrice
 * flag records a successful price change until leaving the page posts one list-update event, and
 * onStop writes the last model back to the cache under houseId.
 */
package cydetec.link.lease.trusteeship.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.im.ChatBtnPresenter;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.proload.CacheManager;
import com.cydetec.lease.common.proload.LeaseCache;
import com.cydetec.lease.common.util.BootTimeUtil;
import com.cydetec.lease.common.util.ContactUtil;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.PhoneNumberUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.view.BottomBtnsLayout;
import com.cydetec.lease.common.view.dialog.EnterTextDialogBuilder;
import com.cydetec.lease.common.view.dialog.ImgListDialogBuilder;
import com.cydetec.lease.common.view.dialog.ImgListDialogVo;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.bean.HouseDetailVo;
import cydetec.link.lease.puzu.fragment.HouseDetailRoleFragment;
import cydetec.link.lease.puzu.helpr.HouseFocusHelper;
import cydetec.link.lease.puzu.helpr.HouseShareHelper;
import cydetec.link.lease.trusteeship.adapter.UpdateListEventBean;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.CustomerInfoVo;
import cydetec.link.lease.trusteeship.bean.HouseDetailRoleBean;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;
import cydetec.link.lease.trusteeship.bean.UserInfoBean;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;
import cydetec.link.lease.trusteeship.view.HouseDetailDaikanInfoView;
import cydetec.link.lease.trusteeship.view.HouseDetailFollowInfoView;
import cydetec.link.lease.trusteeship.view.HouseDetailHeaderInfoView;
import cydetec.link.lease.trusteeship.view.HouseDetailOtherInfoView;
import cydetec.link.lease.trusteeship.view.HouseDetailRoomInfoView;
import cydetec.link.lease.trusteeship.view.HouseDetailServiceOrderView;
import cydetec.link.lease.trusteeship.view.HouseDetailSurveyInfoView;
import cydetec.link.lease.trusteeship.view.UpdatePriceDialogBuilder;

import retrofit2.Response;

/**
 * des:托管房源详情
 */
@Pid("alliance_app_rent")
public class TrusteeshipHouseDetailActivity extends PluginBaseLinkActivity<TrusteeshipHouseDetailVo> implements View.OnClickListener, AnalyticsExtraParams, AnalyticsPageInfo {
    /**
     * delStatus value for an invalid listing; fillView shows a notice and finishes the page
     * instead of building any section or button.
     */
    public static final int HOUSE_STATUS_ERROR = 0;
    /**
     * lookFlag value meaning showings are not allowed; it selects the single price button for
     * status 3 and the first label in getExtraParams.
     */
    public static final int HOUSE_LOOK_STATUS_NO = 0;


    /**
     * Request codes handled in onActivityResult: 7 to 9 reload the detail, 10 closes this page
     * once the invalid request succeeded.
     */
    public static final int REQUEST_CODE_FOLLOWINFORMATION_KEY = 7;
    public static final int REQUEST_CODE_ROOMINFOMATION_KEY = 8;
    public static final int REQUEST_CODE_SURVEY_KEY = 9;
    public static final int REQUEST_CODE_INVAILDAPPLY_KEY = 10;

    /**
     * Request code for the customer picker started by the online-sign button; its result is handed
     * to gotoOnlineSign.
     */
    public static final int REQUEST_CODE_ONLINE_SIGN = 11;

    /**
     * Compared with the server's string assembleOrderBtn; the service order section appears only
     * when it equals this and assembleOrder is also true.
     */
    public static final String SERVICE_ORDER_OPEN = "1";

    /**
     * bannerView is looked up once in initView; the other section views stay null until fillView
     * inflates their ViewStub for the matching status.
     */
    private HouseDetailHeaderInfoView bannerView;
    private HouseDetailRoomInfoView roomInfoView;
    private HouseDetailSurveyInfoView surveyInfoView;
    private HouseDetailOtherInfoView otherInfoView;
    private HouseDetailFollowInfoView followInfoView;
    private HouseDetailDaikanInfoView daikanInfoView;
    private HouseDetailServiceOrderView serviceOrderInfoView;

    private LinearLayout roleView;

    private BottomBtnsLayout bottomContainer;
    private LinkTitleBar titleBar;

    /**
     * Latest model shown by fillView; null until the first fill, which is why onClick and
     * getMoreList return early when it is missing.
     */
    private TrusteeshipHouseDetailVo houseModel;
    private TrusteeshipSourceApi houseSourceApi;

    private String houseId;
    private String userCode;
    /**
     * Read from PersonalConfigSP and fetched from the server only when empty; it is reported as
     * the brand in analytics params.
     */
    public String brandName;
    /**
     * Copied from the model in fillView so getExtraParams can report it without touching
     * houseModel.
     */
    private int lookFlag = HOUSE_LOOK_STATUS_NO;
    /**
     * Raw status string from the Intent, separate from the model's int delStatus: analytics
     * branches in onClick use this string, while layout choices use the model value.
     */
    private String delStatus;

    /**
     * Cache keyed by houseId; read in initView and written in onStop.
     */
    private  CacheManager<TrusteeshipHouseDetailVo> cacheManager;
    /**
     * Intent extra key under which the launching page passes the status string.
     */
    private String HOUSE_STATUS = "delStatus";

    /**
     * Cleared when a cached model was shown, so the first network request runs without a loading
     * indicator.
     */
    private boolean isShowLoading = true;

    /**
     * Static, so it is shared by every instance of this page; set after a successful price change
     * and cleared by sendEvent once the list-update event is posted.
     */
    public static boolean updatePrice = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the logEndTime call at the end of fillView to measure time from creation to
        // the first filled page.
        BootTimeUtil.logStartTime(getClass().getSimpleName());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_house_detail_layout;
    }

    @Override
    protected HttpCall<Result<TrusteeshipHouseDetailVo>> getLinkCall() {
        // Depends on houseSourceApi, houseId and delStatus, all set in initView, so the base class
        // must call initView before requesting.
        return houseSourceApi.getHouseDetail(houseId,delStatus).clone();
    }

    @Override
    protected void initView(View view) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Normal launches pass houseId and the status as extras; a deep link fills houseId
            // below instead.
            houseId = getIntent().getExtras().getString("houseId"); //正常进入
            delStatus = getIntent().getExtras().getString(HOUSE_STATUS);
        }
        // Falls back to null when no username is stored in the "config" preferences.
        userCode = PreferencesUtil.getString(LibConfig.getContext(), "username", null, "config");
        brandName = PersonalConfigSP.getInstance().getTrusteeshipBrandNameContent();//托管品牌名称
        // Only when extras gave no id is the data Uri consulted, e.g. a link whose query has
        // houseId=123 yields "123".
        if (TextUtils.isEmpty(houseId)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                houseId = uri.getQueryParameter("houseId");
            }
        }
        // Status 2, 3 and 1 each pick their own analytics page id; any other result leaves mPageId
        // unset, so getAnalyticsPageId returns null.
        int strConvertInt = TypeConvertUtils.strConvertInt(delStatus);
        if (strConvertInt == 2) {
            updatePageId("app_fang/tuoguan/yituoguan/detail");   //已托管
        } else if (strConvertInt == 3) {
            updatePageId("app_fang/tuoguan/daichuzu/detail");    //待出租
        } else if (strConvertInt == 1) {
            updatePageId("app_fang/tuoguan/qiatanzhong/detail");   //洽谈中
        }

        titleBar = (LinkTitleBar) findViewById(R.id.house_source_detail_layout_titlebar);
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge means the click is consumed and
                // nothing else runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // sendEvent runs before finish so a pending price change still triggers the list
                // update when leaving by the title bar button.
                sendEvent();
                finish();
            }
        });
        bannerView = (HouseDetailHeaderInfoView) findViewById(R.id.banner_view);
        roleView = (LinearLayout) findViewById(R.id.role_view);
        bottomContainer = (BottomBtnsLayout) findViewById(R.id.bottom_button_container);
        mChatBtnPresenter = new ChatBtnPresenter(this);
        // The chat button is added into the title bar's right area; the presenter is unbound in
        // onDestroy.
        titleBar.getRightRootView().addView(mChatBtnPresenter.getViewBtn());  //im代理类
        houseSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        cacheManager = LeaseCache.getCacheManager(this, TrusteeshipHouseDetailVo.class);
        // A cached model is shown immediately; the network result later passes through fillView
        // again and replaces it.
        TrusteeshipHouseDetailVo houseDetailModel = cacheManager.get(houseId);
        if (houseDetailModel != null) {
            isShowLoading = false;
            fillView(houseDetailModel);
        }

    }

    @Override
    protected void performRequest() {
        performRequest(isShowLoading);
    }



    @Override
    protected void fillView(final TrusteeshipHouseDetailVo houseModel) {
        // Guards against an empty response; the page keeps whatever was shown before.
        if(houseModel == null) return;
        this.houseModel = houseModel;
        lookFlag = houseModel.lookFlag;

        titleBar.setTitleText(houseModel.resblockName);
        bannerView.setData(houseModel);

        // Status 0 and status 4 each show a blocking notice whose button closes the page, and
        // return before sections, bottom buttons and the end-time log.
        if (houseModel.delStatus == HOUSE_STATUS_ERROR) {
            final MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage("该房源已无效");
            dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(di, which)) {
                        return;
                    }
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
            return;

        }else if(houseModel.delStatus == 4){

            // Same flow as the invalid case, with the rented message for status 4.
            final MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage("该房源已出租");
            dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(di, which)) {
                        return;
                    }
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
            return;
        }

        // Status 2 shows room and survey sections and, when enabled, the service order section; no
        // role view or follow sections are built here.
        if(houseModel.delStatus == 2) {
            //roomInfoView
            ViewStub stub = (ViewStub) findViewById(R.id.room_view);
            // A ViewStub is removed from the layout once inflated, so on a second fill (cache,
            // then network) findViewById returns null and the view inflated earlier is reused.
            if (stub != null) {
                roomInfoView = (HouseDetailRoomInfoView) stub.inflate();
            }
            roomInfoView.setActivity(this);
            roomInfoView.setData(houseModel);

            //surveyInfoView
            ViewStub stub2 = (ViewStub) findViewById(R.id.survey_view);
            if (stub2 != null) {
                surveyInfoView = (HouseDetailSurveyInfoView) stub2.inflate();
            }
            surveyInfoView.setActivity(this);
            surveyInfoView.setData(houseModel);

            if(SERVICE_ORDER_OPEN.equals(houseModel.assembleOrderBtn) && houseModel.assembleOrder){
                ViewStub stub3 = (ViewStub) findViewById(R.id.service_order_view);
                if (stub3 != null) {
                    serviceOrderInfoView = (HouseDetailServiceOrderView) stub3.inflate();
                }
                serviceOrderInfoView.setActivity(this);
                serviceOrderInfoView.setData(houseModel);
            }
        }else {   //otherInfoView
            // Every status other than 0, 2 and 4, including 1 and 3, takes this branch with the
            // other-info section and the role view.
            ViewStub stub = (ViewStub) findViewById(R.id.other_view);
            if (stub != null) {
                otherInfoView = (HouseDetailOtherInfoView) stub.inflate();
            }
            otherInfoView.setActivity(this);
            otherInfoView.setData(houseModel);


            // Follow and showing sections appear when showings are allowed or the listing is in
            // status 1; e.g. status 3 with lookFlag 0 gets neither.
            if ((1 == houseModel.lookFlag) || (houseModel.delStatus == 1)) {
                String cellCode = houseModel.cellCode;
                // For status 1 the follow section is keyed by bizCode instead of cellCode, while
                // the showing section below always gets cellCode.
                if(houseModel.delStatus == 1){
                    cellCode = houseModel.bizCode;
                }
                //followInfoView
                ViewStub stub2 = (ViewStub) findViewById(R.id.follow_view);
                if (stub2 != null) {
                    followInfoView = (HouseDetailFollowInfoView) stub2.inflate();
                }
                followInfoView.setActivity(this);
                followInfoView.setMoreDate(userCode, cellCode, houseModel.writeFollow, false, houseModel.lookFlag,
                        -1, houseModel.delStatus);
                followInfoView.setData(houseModel.followInfo);
                ViewStub stub3 = (ViewStub) findViewById(R.id.daikan_view);
                if (stub3 != null) {
                    daikanInfoView = (HouseDetailDaikanInfoView) stub3.inflate();
                }
                //daikanInfoView
                daikanInfoView.setActivity(this);
                daikanInfoView.setMoreData(userCode, houseModel.cellCode, houseModel.lookFlag);
                daikanInfoView.setData(houseModel.showingInfo);
            }

            roleView.setVisibility(View.VISIBLE);  //服务顾问
            shouRoleView(houseModel);
            }


        // Runs for every status that reached here, so bottom buttons are rebuilt on each fill.
        initBottomView(houseModel);
        // Only fetched when PersonalConfigSP held no name; a successful fetch stores it so later
        // openings skip the request.
        if (TextUtils.isEmpty(brandName)) {
            getBrandName();
        }
        BootTimeUtil.logEndTime(getClass().getSimpleName());
    }


    /**
     * Looks up agent info for the current user id; lifeCycle ties the call to this page and the
     * adapter's own onResponse sets dataCorrect before the brand is read.
     */
    private void getBrandName() {

        String guid = ConfigRouter.getUserId();
        lifeCycle(houseSourceApi.getagentinfo(guid))
                .enqueue(new LinkCallbackAdapter<Result<UserInfoBean>>(this) {
                    @Override
                    public void onResponse(Result<UserInfoBean> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        if (dataCorrect && result.data != null) {
                            brandName = result.data.brandName;
                            PersonalConfigSP.getInstance().saveTrusteeshipBrandNameContent(brandName);
                        }
                    }
                });
    }

    /**
     * Maps each HouseDetailRoleBean field by field into HouseDetailVo.Role and shows them in a
     * HouseDetailRoleFragment placed in the placeholder; a null or empty role list hides the
     * placeholder.
     */
    private void shouRoleView(TrusteeshipHouseDetailVo houseModel) {
        if (houseModel.roleInfo != null && houseModel.roleInfo.size() > 0) {
            List<HouseDetailVo.Role> roles = new ArrayList<>();
            for (HouseDetailRoleBean trusteeshipRole : houseModel.roleInfo) {
                HouseDetailVo.Role role = new HouseDetailVo.Role();
                role.role = trusteeshipRole.roleName;
                role.id = trusteeshipRole.ucId;
                role.name = trusteeshipRole.userName;
                role.avatar = trusteeshipRole.userImage;
                role.orgName = trusteeshipRole.orgName;
                role.mobile = trusteeshipRole.phone;
                role.source = trusteeshipRole.brand;
                roles.add(role);
            }
            findViewById(R.id.house_detail_role_content_placeholder).setVisibility(View.VISIBLE);
            // replace drops any fragment from an earlier fill, and commitAllowingStateLoss avoids
            // the exception a commit would throw after the state was saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.house_detail_role_content_placeholder,
                            HouseDetailRoleFragment.newFragmentInstance(roles, houseModel.cellCode, userCode,"trusteeship"))
                    .commitAllowingStateLoss();
            // Runs the transaction now instead of on a later frame, so the fragment is attached
            // before fillView continues.
            getSupportFragmentManager().executePendingTransactions();
        } else {
            findViewById(R.id.house_detail_role_content_placeholder).setVisibility(View.GONE);
        }
    }

    /**
     * Each *Btn flag decides whether a button exists and its paired flag decides whether this page
     * is its listener; e.g. updatePriceBtn true with updatePrice false adds a price button with no
     * listener from this page.
     */
    private void initBottomView(TrusteeshipHouseDetailVo houseDetail) {
        //bottomContainer
        bottomContainer.removeAllBtn();
        if (houseDetail == null) {
            return;
        }

        // Status 1 adds the more button when either menu entry is allowed, matching the two
        // entries getMoreList can produce.
        if (houseDetail.delStatus == 1) {   //认领中
            //申请无效,审批查看

            if (houseDetail.invalidHouseBtn || houseDetail.approvalReview) {
                bottomContainer.addLeftBtn(R.drawable.house_more, R.string.house_more,
                        R.id.house_detail_bottom_more_tv, this);
            }

            if(houseDetail.updatePriceBtn) {
                bottomContainer.addLeftBtn(R.drawable.house_update_price4, R.string.lease_house_detail_update_price,
                        R.id.house_detail_bottom_update_price_tv, houseDetail.updatePrice ? this : null);
            }

            if(houseDetail.inhouseEstimate) {
                bottomContainer.addLeftBtn(R.drawable.house_estimate, R.string.lease_house_detail_estimate,
                        R.id.house_detail_bottom_estimate_tv, this);
            }

            if(houseDetail.lookSellerBtn){
                bottomContainer.addRightBtn(R.string.house_contact_owner, R.id.house_detail_bottom_contact_tv,
                        R.color.main_color,-1,houseDetail.lookSeller ? this : null);
            }

            if (houseDetail.writeFollowBtn) {
                bottomContainer.addRightBtn(R.string.house_insert_follow, R.id.house_detail_bottom_follow_tv,
                        R.color.sub_color, -1,houseDetail.writeFollow? this : null);
            }

        } else if (houseDetail.delStatus == 2) {  //已托管
            if(houseDetail.lookSellerBtn){
                bottomContainer.addRightBtn(R.string.house_contact_owner, R.id.house_detail_bottom_contact_tv,
                        R.color.main_color,-1,houseDetail.lookSeller ? this : null);
            }

            if(houseDetail.grantToSellBtn){
                bottomContainer.addRightBtn(R.string.house_grant2sell, R.id.house_detail_bottom_grant2sell_tv,
                        R.color.sub_color,-1,houseDetail.grantToSell? this : null);
            }

        } else if (houseDetail.delStatus == 3) { //待出租
            // Status 3 without showings gets only one right button; its id routes clicks to the
            // price dialog with the not-showable analytics event.
            if (houseDetail.lookFlag == HOUSE_LOOK_STATUS_NO) {  //不可带看
                bottomContainer.addRightBtn(R.string.lease_house_detail_update_price_des, R.id.house_detail_bottom_claim_tv,
                       houseDetail.updatePrice? this : null);
            } else {                       // 可带看房
                if(houseDetail.updatePriceBtn) {    //调整价格
                    bottomContainer.addLeftBtn(R.drawable.house_update_price4, R.string.lease_house_detail_update_price,
                            R.id.house_detail_bottom_update_price_tv, houseDetail.updatePrice ? this : null);
                }

                if(houseDetail.interestHouseBtn) {  //关注房源
                    // The icon reflects the current focus state; the click handler toggles through
                    // HouseFocusHelper with the same view.
                    if(houseDetail.isInterestHouse) {
                        bottomContainer.addLeftBtn(R.drawable.house_source_attention_focus, R.string.house_follow,
                                R.id.house_detail_bottom_attention_tv, this);
                    } else {
                        bottomContainer.addLeftBtn(R.drawable.house_source_attention_unfocus, R.string.house_follow,
                                R.id.house_detail_bottom_attention_tv, this);
                    }
                }

                if(houseDetail.shareHouseBtn) {     //房源分享
                    bottomContainer.addLeftBtn(R.drawable.house_share, R.string.lease_house_share,
                            R.id.house_detail_bottom_share_tv, houseDetail.shareHouse ? this : null);
                }

                if(houseDetail.onlineSignAuth){  //在线签约
                    bottomContainer.addRightBtn(R.string.house_online_sign, R.id.house_detail_bottom_online_sign,
                            R.color.color_4a4e59,-1,houseDetail.writeFollow? this : null);
                }

                if(houseDetail.contactHouseManagerBtn){    //联系房源管家
                    bottomContainer.addRightBtn(R.string.house_contact_manager,R.id.house_detail_bottom_contact_manager_tv,
                            R.color.main_color,-1 ,houseDetail.contactHouseManager ? this : null);
                }

                if(houseDetail.writeFollowBtn) {
                    bottomContainer.addRightBtn(R.string.house_insert_follow, R.id.house_detail_bottom_follow_tv,
                            R.color.sub_color, -1, houseDetail.writeFollow ? this : null);
                }

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on; cancelled pages leave the detail as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOLLOWINFORMATION_KEY:
                case REQUEST_CODE_ROOMINFOMATION_KEY:
                case REQUEST_CODE_SURVEY_KEY:
                    onRefresh();
                    break;
                case REQUEST_CODE_INVAILDAPPLY_KEY:
                    finish();
                    break;

                case REQUEST_CODE_ONLINE_SIGN:
                    gotoOnlineSign(data);
                    break;

            }
        }
    }

    /**
     * Expects the picker's result under "_flutter_result_" as a HashMap whose "params" entry is a
     * JSON string parsed into lists keyed by "data"; any other shape is ignored.
     */
    private void gotoOnlineSign(Intent data) {
        if(data.getExtras() == null || data.getExtras().get("_flutter_result_") ==null ){
            return;
        }

        Object result = data.getExtras().get("_flutter_result_");
        if(result instanceof HashMap){
            Type type = new TypeToken<Map<String, List<CustomerInfoVo>>>(){}.getType();
            // The parse uses a TypeToken because a plain class literal cannot carry the Map and
            // List type arguments Gson needs.
            Map<String, List<CustomerInfoVo>> customMap = GsonUtils.getInstance().fromJson((String) ((HashMap) result).get("params"), type);
            if(customMap !=null && !customMap.get("data").isEmpty()){
                // Opens createLeaseUrl with the first picked customer's id, name and phone
                // appended, each passed through Uri.encode, e.g. a name "A B" is sent as "A%20B".
                PluginCommonRouter.startCommonWebview(this,houseModel.createLeaseUrl+"&customerCode="+Uri.encode(customMap.get("data")
                                .get(0).id)+"&customerName="+Uri.encode(customMap.get("data")
                        .get(0).name)+"&customerPhone="+Uri.encode(customMap.get("data").get(0).phone),null);
            }

        }

    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Buttons do nothing until a model has been shown, since every branch reads houseModel.
        if (houseModel == null) {
            return;
        }
        int vid = v.getId();
        // Dispatches by view id; the ids come from the buttons added in initBottomView and some
        // branches also post an analytics event.
        if (vid == R.id.house_detail_bottom_claim_tv) {
            showUpdatePriceDialog();
            HouseDigStaticsManager.postChangePriceNotLookEvent(houseModel.cellCode);
        } else if (vid == R.id.house_detail_bottom_update_price_tv) {
            showUpdatePriceDialog();
            // The analytics event depends on the Intent status string: 1 reports bizCode, 3
            // reports cellCode, anything else posts none; the dialog opens in all cases.
            if (TypeConvertUtils.strConvertInt(delStatus) == 1) {
                HouseDigStaticsManager.postTrusteeshipPriceChangeEvent(houseModel.bizCode);   //更新底价
            } else if (TypeConvertUtils.strConvertInt(delStatus) == 3) {
                HouseDigStaticsManager.postChangePriceEvent(houseModel.cellCode);   //更新底价
            }
        } else if (vid == R.id.house_detail_bottom_attention_tv) {
            TextView tv = (TextView) v;
            HouseFocusHelper.focusTrusteeShipHouse(this, houseModel, tv);
            HouseDigStaticsManager.postFeedHouseEvent(houseModel.cellCode);
        } else if (vid == R.id.house_detail_bottom_share_tv) {
            // Sharing needs a mobileUrl; otherwise an alert explains the listing is not shown
            // publicly, and the share event is posted either way.
            if (!TextUtils.isEmpty(houseModel.mobileUrl)) {
                HouseShareHelper.shareTrusteeShipHouse(this, houseModel);
            } else {
                new MyAlertDialog(this).setIcon(R.drawable.icon_alert_prompt).setMessage("该房源未在外网展示，暂不支持分享")
                        .setPositiveButton("我知道了", R.color.main_color, null).show();
            }
            HouseDigStaticsManager.postHouseeShareEvent(houseModel.cellCode);   //房源分享
        }else if (vid == R.id.house_detail_bottom_follow_tv) {
            showWriteFollowDialog();
            if (TypeConvertUtils.strConvertInt(delStatus) == 1) {
                HouseDigStaticsManager.postTrusteeshipFollowUpEvent(houseModel.bizCode);
            } else {
                HouseDigStaticsManager.postWriteFollowFromDetailEvent(houseModel.cellCode);  //写跟进
            }
        }else if(vid == R.id.house_detail_bottom_contact_manager_tv){   //联系房源管家
            // The first role in roleInfo is called as the manager; with no roles the click does
            // nothing.
            boolean hasManager = houseModel.roleInfo != null && houseModel.roleInfo.size() > 0;
            if (hasManager) {
                ContactUtil.goToCall(this, houseModel.roleInfo.get(0).phone);
            }
        }else if(vid == R.id.house_detail_bottom_contact_tv) { //联系房东

            // The call and its status-1 event happen only when sellerPhone is not blank.
            if(!StringUtil.isBlanks(houseModel.sellerPhone)){
                ContactUtil.goToCallWithName(this, houseModel.sellerPhone, houseModel.sellerName);
                if (TypeConvertUtils.strConvertInt(delStatus) == 1) {
                    HouseDigStaticsManager.postTrusteeshipContactInfoEvent(houseModel.bizCode);
                }
            }
        } else if(vid == R.id.house_detail_bottom_grant2sell_tv){
            showGrantToSellDialog();
        } else if(vid == R.id.house_detail_bottom_more_tv){
            showMoreDialog();
        }else if(vid ==  R.id.house_detail_bottom_estimate_tv){
            // Opens a routed flutter page for the estimate, passing delCode, and posts the
            // estimate event with the same code.
            Router.create("lianjiaalliance://flutter/base/notitlebarcontainer")
                    .with("flutter_url", "lease/trusteesip_scheme_calculate")
                    .with("delCode", houseModel.delCode)
                    .navigate(this);
            HouseDigStaticsManager.postTrusteeshipEstimate(houseModel.delCode);
        }else if(vid == R.id.house_detail_bottom_online_sign){
            // Opens the customer picker with fixed filter params; the chosen customer returns
            // through onActivityResult under REQUEST_CODE_ONLINE_SIGN.
            Bundle params = new Bundle();
            params.putString("countType","single");
            params.putString("delType","2");
            params.putString("delegateBrand","不限");
            Router.create("lianjiaalliance://flutter/boost/page")
                   .with("flutter_url", "alliance/customer/selected/customer")  //在线签约
                   .with(params)
                   .requestCode(REQUEST_CODE_ONLINE_SIGN)
                   .navigate(this);
            HouseDigStaticsManager.postHouseDetailOnlineContractEvent();
        }

    }

    /**
     * Interface fields are implicitly static final constant strings, which lets them serve as case
     * labels in showMoreDialog.
     */
    private interface  TrustshipMoreDialogTag{
        String  invalid_apply = "invalid_apply";
        String  approval_review = "approval_review";
    }

    /**
     * Returns null only without a model; otherwise up to two entries in a fixed order, the invalid
     * request first.
     */
    private List<ImgListDialogVo> getMoreList() {
        if (houseModel == null) {
            return null;
        }
        List<ImgListDialogVo> items = new ArrayList<>();
        if (houseModel.invalidHouseBtn) {
            items.add(new ImgListDialogVo(R.drawable.house_invalid, "申请无效", TrustshipMoreDialogTag.invalid_apply));
        }
        if (houseModel.approvalReview) {
            items.add(new ImgListDialogVo(R.drawable.house_approval_review, "审批查看", TrustshipMoreDialogTag.approval_review));
        }
        return items;
    }

    /**
     * Only reached from onClick after its null check, so getMoreList returns a list here.
     */
    private void showMoreDialog() {
        List<ImgListDialogVo> items = getMoreList();
        ImgListDialogBuilder builder = new ImgListDialogBuilder(this, items);
        builder.setImgListDialogCallback(new ImgListDialogBuilder.ImgListDialogCallback() {

            @Override
            public void onItemClick(View view, int position, ImgListDialogVo item) {
                switch (item.tag) {
                    case TrustshipMoreDialogTag.approval_review:
                        Router.create("lianjiaalliance://flutter/base/notitlebarcontainer")
                                .with("flutter_url", "lease/trusteeship_approval_review")
                                .with("delCode", houseModel.delCode)
                                .navigate(TrusteeshipHouseDetailActivity.this);
                        break;
                    case TrustshipMoreDialogTag.invalid_apply:
                        // The invalid-request page is started for a result, so its success lands
                        // in onActivityResult and closes this page.
                        TrusteeshipHouseInvalidApplyActivity.startActivityWhiyDelCode(TrusteeshipHouseDetailActivity.this,houseModel.bizCode,REQUEST_CODE_INVAILDAPPLY_KEY);
                        if (TypeConvertUtils.strConvertInt(delStatus) == 1) {
                            HouseDigStaticsManager.postTrusteeshipInvalidApplyEvent(houseModel.bizCode);   //申请无效
                        }
                        break;
                }
            }

            @Override
            public void onCancel() {
            }
        });
        builder.show();
    }

    /**
     * Posts one list-update event per successful price change and clears the flag, so later exits
     * do not post it again.
     */
    private void sendEvent(){
        //调整底价需要更新代办列表
        if(updatePrice){
            LeaseEventBusIPCUtil.post(new UpdateListEventBean());
            updatePrice = false;
        }
    }

    /**
     * Follow text shorter than 10 characters, or text that PhoneNumberUtil finds a phone number
     * in, is rejected with a toast and nothing is sent; input is capped at 500 characters.
     */
    private void showWriteFollowDialog() {
        new EnterTextDialogBuilder(this).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String text) {
                if (text == null || text.length() < 10) {
                    ToastUtilWrapper.toast("跟进信息不可少于10个字");
                    return;
                }

                if (PhoneNumberUtil.hasPhoneNum(text)) {
                    ToastUtilWrapper.toast(getString(R.string.house_follow_no_contact_alert));
                    return;
                }

                lifeCycle(houseSourceApi.writeFollowContent(houseModel.bizCode, text))
                        .enqueue(new LinkCallbackAdapter<Result>(TrusteeshipHouseDetailActivity.this) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable t) {
                                super.onResponse(result, response, t);
                                // The detail is reloaded only when the adapter marked the response
                                // correct, so the new follow entry shows up.
                                if (dataCorrect) {
                                    ToastUtilWrapper.toast(getString(R.string.house_follow_successful_toast));
                                    TrusteeshipHouseDetailActivity.this.onRefresh();
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        }).setTitle(getResources().getString(R.string.house_write_followup)).setTextMaxLength(500)
                .show();
    }

    /**
     * Shows current take, guide and, for status 1, expected price, then sends the new price to one
     * of two endpoints by status.
     */
    private void showUpdatePriceDialog() {
        UpdatePriceDialogBuilder builder = new UpdatePriceDialogBuilder(this);


        builder.setEnterTextCallback(new UpdatePriceDialogBuilder.EnterTextDialogCallback() {

            @Override
            public boolean onConfirm(String text) {
                // onConfirm returns false when the input is blank or equal to the guide price and
                // true once a request has been queued.
                if (StringUtil.isBlanks(text)) {
                    ToastUtilWrapper.toast("请输入调整后的价格");
                    return false;
                }

                // Compared as strings, so "3000" against a guide price of "3000" is rejected while
                // "3000.0" is not.
                if (TextUtils.equals(houseModel.guidePrice, text)){
                    ToastUtilWrapper.toast("调整后价格不能与原价格相同，请确认后重新提交");
                    return false;
                }

                // Status 1 uses the negotiated price endpoint; every other status updates the
                // guide price, both keyed by bizCode.
                if (houseModel.delStatus == 1) {
                    lifeCycle(houseSourceApi.updateNegotiatePrice(houseModel.bizCode, text))
                            .enqueue(postUpdatePrice());
                } else {
                    lifeCycle(houseSourceApi.updateGuidePrice(houseModel.bizCode, text))
                        .enqueue(postUpdatePrice());
                }
                return true;
            }

            private LinkCallbackAdapter<Result> postUpdatePrice() {
                return new LinkCallbackAdapter<Result>(TrusteeshipHouseDetailActivity.this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        if (dataCorrect) {
                            // Marks the static flag so leaving the page posts the list-update
                            // event, then reloads the detail to show the new price.
                            updatePrice = true;
                            ToastUtilWrapper.toast("调整价格成功");
                            TrusteeshipHouseDetailActivity.this.onRefresh();
                        }
                    }
                };
            }

            @Override
            public void onCancel() {

            }
        });
        // The expected price field is filled only for status 1 and left empty otherwise.
        builder.setTitle("调整价格")
                .setTakePrice(houseModel.takeHousePrice)
                .setGuidePrice(houseModel.guidePrice + "")
                .setExpectPrice(houseModel.delStatus == 1 ? houseModel.price : "")
                .show();
    }

    /**
     * Created in initView and added to the title bar; unbound in onDestroy.
     */
    ChatBtnPresenter mChatBtnPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mChatBtnPresenter != null) {
            mChatBtnPresenter.unbind();
        }
    }

    /**
     * Extra analytics params are supplied only for type 2; other types get null.
     */
    @Override
    public JsonObject getExtraParams(int type) {
        if (type != 2) {
            return null;
        }
        JsonObject json = new JsonObject();
        if (!TextUtils.isEmpty(brandName))
            json.addProperty("brand", brandName);
        json.addProperty("lookFlag", lookFlag == HOUSE_LOOK_STATUS_NO ? "不可带看" : "可带看");
        // Only the Intent status "3" gets the first label; any other value, null included, gets
        // the second.
        json.addProperty("house status", "3".equals(delStatus) ? "待出租" : "已托管");
        return json;
    }

    private String mPageId;

    /**
     * Each new page id is stored for getAnalyticsPageId and the analytics SDK is told the page was
     * shown.
     */
    @Override
    public void updatePageId(String pageId) {
        mPageId = pageId;
        AnalyticsSdk.notifyPageShown(this);
    }

    @Override
    public String getAnalyticsPageId() {
        return mPageId;
    }

    /**
     * Asks for confirmation before granting; the request runs only on the positive button unless
     * the analytics bridge consumes the click.
     */
    private void showGrantToSellDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setIcon(0);
        dialog.setMessage("该房源将可以录入买卖委托");
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(di, which)) {
                    return;
                }
                grantToSell();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Success is handled in onSuccess rather than by checking dataCorrect; it toasts and reloads
     * the detail so the grant button reflects the new state.
     */
    private void grantToSell() {

        lifeCycle(houseSourceApi.grantTosell(houseModel.delCode)).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onSuccess(Result result, HttpCall<?> rawCall) {
                super.onSuccess(result, rawCall);
                ToastUtilWrapper.toast(TrusteeshipHouseDetailActivity.this,"授权转售成功");
                TrusteeshipHouseDetailActivity.this.onRefresh();
            }
        });

    }

    /**
     * Saves the last shown model under houseId so the next opening of the same listing can fill
     * from cache before the network answers.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(houseId!=null) {
            cacheManager.put(houseId, houseModel);
        }
    }

    /**
     * Back navigation posts the pending list-update event, like the title bar's back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendEvent();
    }
}
