/*
 * Shows one rental listing's detail page. initView resolves houseId and creates the API service,
 * so it must run before getLinkCall builds a request. fillView binds a loaded
 * CommonHouseDetailModel into the header, share-pool, follow, showing, bottom, survey-gallery,
 * label and role sections, choosing each by the model's auth flags and survey state. refresh()
 * cancels the call it started before, enqueues a fresh one and feeds the result back into
 * fillView. It runs after activity results, bus refresh events, and on resume when the exam helper
 * asks. The static entry point fetches a server switch once and caches it in static flags to pick
 * the flutter or native page.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torneza.model.event.UpdateListEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.im.ChatBtnPresenter;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.BootTimeUtil;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.SwitchEnvPage;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Param;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.HouseConstantUtil;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.CommonHouseDetailModel;
import cydetec.link.lease.puzu.bean.HourseDetailConfigVo;
import cydetec.link.lease.puzu.bean.HouseDetailVo;
import cydetec.link.lease.puzu.bean.Survey;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.ProxyModel;
import cydetec.link.lease.puzu.fragment.HouseDetailRoleFragment;
import cydetec.link.lease.puzu.helpr.HouseExamHelper;
import cydetec.link.lease.puzu.view.CommonHouseDetailBottomView;
import cydetec.link.lease.puzu.view.CommonHouseDetailHeaderView;
import cydetec.link.lease.puzu.view.CommonHouseDetailSharePoolView;
import cydetec.link.lease.puzu.view.HouseDetailViewPager;
import cydetec.link.lease.trusteeship.view.HouseDetailDaikanInfoView;
import cydetec.link.lease.trusteeship.view.HouseDetailFollowInfoView;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import shell.com.performanceprofiler.core.ActivityInfoManager;

/**
 * The Pid value is the same literal getExtraParams adds under "pid".
 */
@PageId("app_fang/puzu/detail")
@Pid("alliance_app_rent")
public class HouseDetailActivity extends PluginBaseLinkActivity<CommonHouseDetailModel> implements View.OnClickListener, AnalyticsPageInfo, AnalyticsExtraParams {

    /**
     * Request codes for screens opened from here. onActivityResult reloads only on RESULT_OK and
     * only for codes it lists, so PUZZLE_GALLERY_REQUEST_CODE and REQUEST_CODE_BOOK_SURVEY_KEY
     * cause no reload.
     */
    public static final int PUZZLE_GALLERY_REQUEST_CODE = 1;

    public static final int REQUEST_CODE_RECOMMEND = 2;

    public static final int REQUEST_CODE_PUBLISHLOOK = 3;

    public static final int REQUEST_CODE_PUBLISHLIST = 4;

    public static final int REQUEST_CODE_MODIFY_BASEINFO = 5;

    public static final int REQUEST_CODE_CREATE_KEY = 6;

    public static final int REQUEST_CODE_FOLLOWINFORMATION_KEY = 7;

    public static final int REQUEST_CODE_ONLINE_SIGN_KEY = 8;

    public static final int REQUEST_CODE_BOOK_SURVEY_KEY = 9;

    public static final int REQUEST_CODE_RESERVE_PROSPECT_KEY = 10;

    public static final int REQUEST_CODE_MODIFY_SURVEY = 11;

    private static final String TAG = HouseDetailActivity.class.getSimpleName();
    private static final String HOUSE_FOCUS_INFO_DIALOG_TAG = "house_focus_info_dialog";
    public static final String HOUSE_MODIFY_GRADE_DIALOG_TAG = "house_modify_grade_dialog";

    private LinkTitleBar titleBar;
    private HouseDetailViewPager imageViewpager;
    private CommonHouseDetailHeaderView headerView;
    private CommonHouseDetailSharePoolView sharePoolView;
    private HouseDetailFollowInfoView followView;
    private HouseDetailDaikanInfoView daikanView;
    private CommonHouseDetailBottomView bottomView;

    /**
     * Model from the last fillView call that passed the empty check. gotoPuzzleShare,
     * loadSurveyPictures, the gallery callback and onClick read it without a null check. They rely
     * on fillView storing it before those paths can run.
     */
    private CommonHouseDetailModel houseDetailVo;

    /**
     * Set in initView from the "house_id" extra, or else from the data URI's "houseId" query
     * parameter. Every detail request uses it, and it is passed to the comment, price-change and
     * survey screens.
     */
    private String houseId;
    private String jingjirenBrand;
    private String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private HouseSourceApi houseSourceApi;
    private HouseExamHelper houseExamHelper;
    private HttpCall<Result<ProxyModel<HouseDetailVo.KeyInfo>>> mKeyListCall;
    private HttpCall<Result> mClaimCall;

    /**
     * Set only by an online-sign result. onDestroy then posts one UpdateListEvent and clears the
     * flag.
     */
    private boolean isRefreshList;
    /**
     * Both flags are static, so they outlive this activity and steer every later goHouseDetailPage
     * call in the process.
     */
    public static boolean isFlutterDetailPage; // 是否跳转flutter详情页面
    public static boolean hasGetDetailConfig; // 是否请求过【切换跳转flutter详情页开关】
    private String ucId;
    /**
     * Makes fillView report the rerender only on its first call, not on refreshes.
     */
    private boolean isFirstLoad = true;


    /**
     * Navigates at once when a config response has already set hasGetDetailConfig; otherwise it
     * fetches the switch first. Both the success and error callbacks navigate. A failed or
     * data-less response keeps the current isFlutterDetailPage, which is false unless set, so that
     * case opens the native page.
     */
    public static void switchFlutterOrNativeHouseDetail(@Param("context") final Context context, @Param("house_id") final String houseId) {
        if (hasGetDetailConfig) {
            goHouseDetailPage(context, houseId);
        } else {
            LeaseNetGenerator.createService(HouseSourceApi.class).getHouseDetailConfig().enqueue(new LinkCallbackAdapter<Result<HourseDetailConfigVo>>(context) {
                @Override
                public void onSuccess(Result<HourseDetailConfigVo> data, HttpCall<?> call) {
                    super.onSuccess(data, call);
                    if (data != null) {
                        if (data.data != null) {
                            // Only a non-null payload marks the config as fetched, so after an
                            // empty or failed response the next call asks again.
                            hasGetDetailConfig = true;
                            isFlutterDetailPage = data.data.enterDetailV2;
                        }
                    }
                    goHouseDetailPage(context, houseId);
                }

                @Override
                public void onError(Throwable t, HttpCall<?> call) {
                    super.onError(t, call);
                    goHouseDetailPage(context, houseId);
                }
            });
        }
    }

    /**
     * Reads isFlutterDetailPage when called. When true it opens the flutter container with the
     * detail page path and a "houseId" extra. When false it opens the native route with
     * "house_id", the key initView reads first.
     */
    static void goHouseDetailPage(Context context, String houseId) {
        if (isFlutterDetailPage) {
            Router.create("lianjiaalliance://flutter/base/notitlebarcontainer")
                    .with("flutter_url", "lease/puzu/houze_detail_page")
                    .with("houseId", houseId).navigate(context);
        } else {
            Router.create("lianjiaalliance://lease/detail/native")
                    .with("house_id", houseId).navigate(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This start time pairs with logEndTime at the end of fillView. Registering on the bus
        // lets onHouseDetailRefresh receive events until onDestroy unregisters.
        BootTimeUtil.logStartTime(this.getClass().getSimpleName());
        LeaseEventBusIPCUtil.register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_source_detail_layout;
    }

    @Override
    protected HttpCall<Result<CommonHouseDetailModel>> getLinkCall() {
        // A fresh clone is returned each time so refresh() can enqueue a new request. The id is
        // the one initView took from the "house_id" extra or the link's "houseId".
        return houseSourceApi.getNewHouseDetail(houseId).clone();
    }

    @Override
    protected void initView(View view) {
        // The extra wins; the URI query is read only when the extra is null or empty. For example,
        // an intent whose data URI has houseId=123 and no "house_id" extra gives houseId "123".
        this.houseId = getIntent().getStringExtra("house_id");
        // Stored user name from the "config" preferences, or null if none. It is passed to the
        // sub-views and the analytics extras as ucId.
        this.ucId = PreferencesUtil.getString(LibConfig.getContext(), "username", null, "config");
        if (TextUtils.isEmpty(houseId)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                houseId = uri.getQueryParameter("houseId");
            }
        }
        // The service is created here, so getLinkCall and refresh() fail if they run before
        // initView.
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        titleBar = (LinkTitleBar) findViewById(R.id.house_source_detail_layout_titlebar);
        imageViewpager = (HouseDetailViewPager) findViewById(R.id.house_source_detail_layout_viewpager);
        mIvCameraIcon = findViewById(R.id.iv_camera_icon);
        mIvUploadSurvey = findViewById(R.id.iv_upload_survey);
        mTvReason = findViewById(R.id.tv_no_permission_reason);
        mLlModifySurvey = findViewById(R.id.ll_modify_survey);
        mLlPuzzleShare = findViewById(R.id.ll_puzzle_share);
        // The presenter's button goes into the title bar's right area, and onDestroy unbinds the
        // presenter.
        mChatBtnPresenter = new ChatBtnPresenter(this);
        titleBar.getRightRootView().addView(mChatBtnPresenter.getViewBtn());
    }

    @Override
    protected void fillView(final CommonHouseDetailModel data) {
        if (isFirstLoad) {
            ActivityInfoManager.getInstance().appendRerenderComplete(this);
            isFirstLoad = false;
        }
        // The rerender is already reported above even when this branch shows the empty state.
        // Returning here leaves houseDetailVo from any earlier load unchanged.
        if (data == null || data.baseInfo == null) {
            mProgressLayout.showNone("暂无数据");
            return;
        }

        // The exam helper is built only when the auth flag asks for the popup and exam data
        // exists. onResume later asks this helper whether to reload.
        if (data.auth.EXAM_POP_UP && data.exam != null) {
            houseExamHelper = new HouseExamHelper(this, data.auth.IS_CLOSE_POP_UP, data.exam);
            houseExamHelper.initDialog();
        }

        headerView = findViewById(R.id.banner_view);
        headerView.setActivity(this);
        headerView.setMoreDate(ucId);

        // The header receives only baseInfo, so the outer-appearance list and reserve-prospect
        // data are copied onto it before setData.
        data.baseInfo.outerAppearList = data.outerAppearList;
        data.baseInfo.houseReserveSurveyVo = data.reserveProspect;

        headerView.setData(data.baseInfo);

        // The share-pool section comes from a ViewStub. The inflated view is kept in sharePoolView
        // so later fills and updateSharePoolView can show or hide it without inflating again.
        if (data.auth.CLAIM_HOUSE) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.share_pool_view);
            if (viewStub != null) {
                sharePoolView = (CommonHouseDetailSharePoolView) viewStub.inflate();
            }
            sharePoolView.setVisibility(View.VISIBLE);
            sharePoolView.setActivity(this);
            sharePoolView.setData(data);
        } else if (sharePoolView != null) {
            sharePoolView.setVisibility(View.GONE);
        }

        followView = (HouseDetailFollowInfoView) findViewById(R.id.follow_view);
        followView.setActivity(this);
        followView.setMoreDate(ucId, data.baseInfo.delCode, data.auth.WRITE_FOLLOW, data.auth.TOP_FOLLOW, -1, data.baseInfo.showDelStatus, -1);
        followView.setData(data.followInfo);

        daikanView = (HouseDetailDaikanInfoView) findViewById(R.id.daikan_view);
        daikanView.setMoreData(ucId, data.baseInfo.delCode, -1);
        daikanView.setData(data.showingInfo);

        bottomView = (CommonHouseDetailBottomView) findViewById(R.id.bottom_view);
        bottomView.setMoreData(data.baseInfo, data.option, ucId, data.imageList);
        bottomView.setData(data.auth);
        // A missing share-pool card counts as needing no verification.
        bottomView.setSharePoolFailReason(
                data.sharePoolFailReason, data.sharePoolCard != null ? data.sharePoolCard.needVerification : false);
        bottomView.setActivity(this);

        // Stored after the sections are bound but before the click listeners below that read it
        // are installed.
        this.houseDetailVo = data;

        titleBar.setTitleText(data.baseInfo.resblockName);
        // The puzzle-share entry shows only when sharing is supported and the image list is
        // non-empty. modifyProspectAuth must also be neither WU_SHIKAN_YOU_QUANXIAN_TYPE nor
        // WU_SHIKAN_WU_QUANXIAN_TYPE. For example, sharing supported, three images and
        // YOU_SHIKAN_WU_QUANXIAN_TYPE shows it; the same with WU_SHIKAN_WU_QUANXIAN_TYPE hides it.
        if (data.baseInfo.isSupportShare && CollectionUtil.isNotEmpty(data.imageList) && (houseDetailVo.baseInfo.modifyProspectAuth != HouseConstantUtil.UploadSurveyState.WU_SHIKAN_YOU_QUANXIAN_TYPE && houseDetailVo.baseInfo.modifyProspectAuth != HouseConstantUtil.UploadSurveyState.WU_SHIKAN_WU_QUANXIAN_TYPE)) {
            mLlPuzzleShare.setVisibility(View.VISIBLE);
            mLlPuzzleShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return value of 1 from the analytics bridge ends the click here. Every
                    // View.OnClickListener in this class starts with this guard.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    gotoPuzzleShare();
                }
            });
        } else {
            mLlPuzzleShare.setVisibility(View.GONE);
        }
        // The survey state picks the gallery area. Both YOU_SHIKAN states load pictures, but only
        // YOU_SHIKAN_YOU_QUANXIAN_TYPE adds the modify entry. WU_SHIKAN_YOU_QUANXIAN_TYPE shows an
        // upload button, WU_SHIKAN_WU_QUANXIAN_TYPE shows the camera icon with the server's
        // reason, and any other value shows the default image.
        if (data.baseInfo.modifyProspectAuth == HouseConstantUtil.UploadSurveyState.YOU_SHIKAN_YOU_QUANXIAN_TYPE) {
            loadSurveyPictures(data);
            mLlModifySurvey.setVisibility(View.VISIBLE);
            mLlModifySurvey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    HouseDigStaticsManager.postshikanChangeEvent();
                    // Modify and upload open the same flutter survey page with the user id and
                    // houseId as "code". A RESULT_OK from it returns as REQUEST_CODE_MODIFY_SURVEY
                    // and triggers refresh().
                    Router.create("lianjiaalliance://flutter/base/notitlebarcontainer")
                            .with("flutter_url", "lease/house_survey")
                            .with("ucid", ConfigRouter.getUserId())
                            .with("code", houseId).requestCode(REQUEST_CODE_MODIFY_SURVEY)
                            .navigate(HouseDetailActivity.this);
                }
            });

        } else if (data.baseInfo.modifyProspectAuth == HouseConstantUtil.UploadSurveyState.YOU_SHIKAN_WU_QUANXIAN_TYPE) {
            loadSurveyPictures(data);

        } else if (data.baseInfo.modifyProspectAuth == HouseConstantUtil.UploadSurveyState.WU_SHIKAN_YOU_QUANXIAN_TYPE) {
            mIvCameraIcon.setVisibility(View.GONE);
            mTvReason.setVisibility(View.GONE);
            mIvUploadSurvey.setVisibility(View.VISIBLE);
            mIvUploadSurvey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    HouseDigStaticsManager.postshikanEvent();
                    Router.create("lianjiaalliance://flutter/base/notitlebarcontainer")
                            .with("flutter_url", "lease/house_survey")
                            .with("ucid", ConfigRouter.getUserId())
                            .with("code", houseId).requestCode(REQUEST_CODE_MODIFY_SURVEY)
                            .navigate(HouseDetailActivity.this);
                }
            });
        } else if (data.baseInfo.modifyProspectAuth == HouseConstantUtil.UploadSurveyState.WU_SHIKAN_WU_QUANXIAN_TYPE) {
            mIvUploadSurvey.setVisibility(View.GONE);
            mIvCameraIcon.setVisibility(View.VISIBLE);
            mTvReason.setVisibility(View.VISIBLE);
            // The reason text comes straight from the server model.
            mTvReason.setText(data.baseInfo.modifyProspectReason);

        } else {
            findViewById(R.id.iv_default).setVisibility(View.VISIBLE);
        }

        TextView labelView = (TextView) findViewById(R.id.house_source_detail_layout_label_tv);
        // baseInfo passed the check at the top of fillView, so the real showDelStatus reaches
        // setupLabel and the 0 fallback is not used.
        setupLabel(this, data.baseInfo != null ? data.baseInfo.showDelStatus : 0, labelView);
        TextView commentView = (TextView) findViewById(R.id.house_source_detail_layout_comment_tv);
        // A non-blank status shows the text, the arrow and a click handler that opens the comment
        // screen through onClick. A blank status shows a placeholder and hides the arrow.
        if (!StringUtil.isBlanks(data.baseInfo.status)) {
            findViewById(R.id.comment_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.house_source_detail_layout_comment_item).setOnClickListener(this);
            commentView.setText(data.baseInfo.status);
        } else {
            commentView.setText("暂无");
            findViewById(R.id.comment_arrow).setVisibility(View.GONE);
        }

        TextView priceChangeDateView = (TextView) findViewById(R.id.house_source_detail_layout_pricechange_createdate_tv);
        ImageView priceChangeArrowView = (ImageView) findViewById(R.id.pricechange_arrow);
        // Price history opens only when both the auth flag and the change flag are set; otherwise
        // the date shows a placeholder.
        if (data.auth.VIEW_HISTORY_PRICE && data.baseInfo.priceChangeFlag) {
            priceChangeArrowView.setVisibility(View.VISIBLE);
            priceChangeDateView.setText("");
            findViewById(R.id.house_source_detail_layout_pricechange_item).setOnClickListener(this);
        } else {
            priceChangeDateView.setText("暂无");
            priceChangeArrowView.setVisibility(View.GONE);
        }

        // 房源相关角色
        if (data.roleInfo != null && data.roleInfo.size() > 0) {
            findViewById(R.id.house_detail_role_content_placeholder).setVisibility(View.VISIBLE);
            List<HouseDetailVo.Role> roleList = new ArrayList<>();
            // Each role bean is copied field by field into the HouseDetailVo.Role shape that the
            // role fragment takes, keeping the server order.
            for (CommonHouseDetailModel.RoleInfoBean roleInfoBean : data.roleInfo) {
                HouseDetailVo.Role role = new HouseDetailVo.Role();
                role.role = roleInfoBean.roleName;
                role.id = roleInfoBean.ucid;
                role.name = roleInfoBean.userName;
                role.avatar = roleInfoBean.userImage;
                role.orgName = roleInfoBean.orgName;
                role.mobile = roleInfoBean.phone;
                role.source = roleInfoBean.brand;
                roleList.add(role);
            }
            String delcode = this.houseDetailVo.baseInfo != null ? this.houseDetailVo.baseInfo.delCode : "";
            // The fragment replaces whatever a previous fill left in the placeholder.
            // commitAllowingStateLoss lets a refresh that completes after state was saved still
            // commit, and executePendingTransactions applies the replace at once.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.house_detail_role_content_placeholder, HouseDetailRoleFragment.newFragmentInstance(roleList, delcode, ucId, "puzu"))
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        } else {
            findViewById(R.id.house_detail_role_content_placeholder).setVisibility(View.GONE);
        }

        // Closes the timing opened in onCreate. Only fills with data reach this line, and each
        // refresh reaches it again.
        BootTimeUtil.logEndTime(this.getClass().getSimpleName());
    }

    /**
     * Reads houseDetailVo.baseInfo directly, so it must only run after fillView has stored a
     * model. It navigates first and then posts the share analytics event.
     */
    public void gotoPuzzleShare() {
        // isOutSide is true only when the PRIREVIO entry exists and its show flag is set.
        Router.create("lianjiaalliance://lease/puzu/puzzle")
                .with("delCode", houseDetailVo.baseInfo.delCode)
                .with("isOutSide", houseDetailVo.outerAppearList != null && houseDetailVo.outerAppearList.PRIREVIO != null && houseDetailVo.outerAppearList.PRIREVIO.show)
                .navigate(HouseDetailActivity.this);
        HouseDigStaticsManager.postPuZuPuzzleShare();
    }

    /**
     * Builds the gallery from data.imageList. Each survey's img is mapped through getImageUrls and
     * turned into banners. A VR cover is put in front when its cover and VR url are both
     * non-empty. A null list leaves the pager as it was.
     */
    private void loadSurveyPictures(final CommonHouseDetailModel data) {
        final List<Survey> surveys = data.imageList;
        if (surveys != null) {
            final List<String> pictureUrls = new ArrayList<>();
            for (Survey survey : surveys) {
                pictureUrls.add(survey.img);
            }
            final List<HouseDetailViewPager.BannerModel> bannerModels = HouseDetailViewPager
                    .convertUrl2BannerModel(getImageUrls(pictureUrls));
            // houseDetailVo is the same model as data here, because fillView stores it before
            // calling this method.
            if (houseDetailVo.baseInfo.vrJsonResp != null &&
                    !TextUtils.isEmpty(houseDetailVo.baseInfo.vrJsonResp.titlePictureUrl)
                    && !TextUtils.isEmpty(houseDetailVo.baseInfo.vrJsonResp.vrUrl)) {
                String vrCoverUrl = houseDetailVo.baseInfo.vrJsonResp.titlePictureUrl;
                // 类型 2 为 VR 封面
                bannerModels.add(0, new HouseDetailViewPager.BannerModel(vrCoverUrl, houseDetailVo.baseInfo.vrJsonResp.vrUrl, HouseDetailViewPager.BannerModel.TYPE_VR));
            }
            imageViewpager.setData(bannerModels);
            imageViewpager.setCallback(new HouseDetailViewPager.Callback() {
                @Override
                public void onClick(int position) {
                    // Guards against an empty banner list before indexing by the tapped position.
                    if (CollectionUtil.isEmpty(bannerModels)) {
                        return;
                    }
                    HouseDetailViewPager.BannerModel bannerModel = bannerModels.get(position);
                    // A VR banner opens the VR page and any type other than survey is ignored, so
                    // only survey banners reach the frames screen.
                    if (bannerModel.type == HouseDetailViewPager.BannerModel.TYPE_VR) {
                        PluginCommonRouter.startVRActivity(HouseDetailActivity.this, houseDetailVo.baseInfo.vrJsonResp.vrUrl);
                        return;
                    }
                    if (bannerModel.type != HouseDetailViewPager.BannerModel.TYPE_SURVEY) {
                        return;
                    }
                    // The frames screen indexes the surveys list only. A leading VR banner shifts
                    // every survey one slot right, so it is subtracted back. For example, with
                    // banners VR, s0, s1, s2, tapping position 2 opens s1 at index 1.
                    int realPosition = position;
                    if (bannerModels.get(0).type == HouseDetailViewPager.BannerModel.TYPE_VR) {
                        realPosition -= 1;
                    }
                    HouseFramesActivity.start(HouseDetailActivity.this, realPosition, data.baseInfo.resblockName, surveys, false);
                    HouseDigStaticsManager.postHouseSurveyImageInfoEvent(houseDetailVo.baseInfo.delCode, ucId);
                }
            });
        }
    }

    /**
     * Replaces the title with a fixed text and makes a tap on the title open the environment
     * switch page.
     */
    private void setSwitchEnvView() {
        titleBar.setTitleText("####");
        titleBar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                SwitchEnvPage.start(HouseDetailActivity.this);
            }
        });
    }


    /**
     * Maps each raw url through ImageUriUtil.getImageUrlForHouseDetail and keeps the order. Null
     * or empty input returns Collections.emptyList(), which cannot be modified.
     */
    private List<String> getImageUrls(List<String> urls) {
        if (null == urls || urls.size() == 0) {
            return Collections.emptyList();
        }
        List<String> tmpPaths = new ArrayList<>(urls.size());
        for (String url : urls) {
            tmpPaths.add(ImageUriUtil.getImageUrlForHouseDetail(url));
        }
        return tmpPaths;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled screen, changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Recommend, publish-list and publish-look results go through the inherited onRefresh. The
        // second switch covers the codes that use this class's refresh(). The two switches share
        // no case, so one result starts at most one reload.
        switch (requestCode) {
            case REQUEST_CODE_RECOMMEND:
                onRefresh();
                break;
            case REQUEST_CODE_PUBLISHLIST:
                onRefresh();
                break;
            case REQUEST_CODE_PUBLISHLOOK:
                onRefresh();
                break;
            default:
                break;
        }

        switch (requestCode) {
            case REQUEST_CODE_MODIFY_BASEINFO:
                refresh();
                break;
            case REQUEST_CODE_FOLLOWINFORMATION_KEY:
                refresh();
                break;
            case REQUEST_CODE_ONLINE_SIGN_KEY:
                // The list update is deferred: onDestroy posts UpdateListEvent when this flag is
                // set.
                isRefreshList = true;
                refresh();
                break;
            case REQUEST_CODE_CREATE_KEY:
                refresh();
                break;

            // A result for request code 0 also reloads.
            case 0:
                refresh();
                break;
            case REQUEST_CODE_RESERVE_PROSPECT_KEY:
                refresh();
                break;
            case REQUEST_CODE_MODIFY_SURVEY:
                refresh();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Each branch opens a screen keyed by houseId and posts an analytics event with the
        // listing's delCode from houseDetailVo. The comment and price-change rows get this
        // listener only when fillView found content for them.
        int id = v.getId();
        if (id == R.id.house_source_detail_layout_comment_item) {
            HouseCommentActivity.starWithHouseId(this, houseId);
            HouseDigStaticsManager.postHouseCommentInfoEvent(houseDetailVo.baseInfo.delCode, ucId);
        } else if (id == R.id.house_source_detail_layout_pricechange_item) {
            HousePriceChangeListActivity.starWithParameters(this, houseId);
            HouseDigStaticsManager.postHousePriceChangeInfoEvent(houseDetailVo.baseInfo.delCode, ucId);
        } else if (id == R.id.house_source_detail_layout_totalprice_iv) {
            HousePriceChangeListActivity.starWithParameters(this, houseId);
            HouseDigStaticsManager.postPriceChangeIconEvent(houseDetailVo.baseInfo.delCode);
        }
    }

    /**
     * Any HouseDetailRefreshEvent delivered between onCreate's register and onDestroy's unregister
     * re-fetches the detail.
     */
    @Subscribe
    public void onHouseDetailRefresh(HouseDetailRefreshEvent event) {
        refresh();
    }

    /**
     * Latest call started by refresh(), kept so that a newer refresh or onDestroy can cancel it.
     */
    private HttpCall<Result<CommonHouseDetailModel>> refreshHttpCall;

    /**
     * Each call shows its own progress bar, cancels the previous refresh call and enqueues a fresh
     * clone from getLinkCall, wrapped by lifeCycle. When two refreshes overlap, the first call is
     * cancelled and the second one fills the page.
     */
    private void refresh() {
        //新建菊花
        final MyProgressBar progressBar = new MyProgressBar(HouseDetailActivity.this);
        progressBar.show();

        //关闭上次请求
        if (refreshHttpCall != null) {
            refreshHttpCall.cancel();
        }

        //重新请求
        refreshHttpCall = getLinkCall();
        lifeCycle(refreshHttpCall).enqueue(new LinkCallbackAdapter<Result<CommonHouseDetailModel>>(HouseDetailActivity.this) {
            @Override
            public void onResponse(Result<CommonHouseDetailModel> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);

                // The bar is hidden on every response before any check on the result.
                progressBar.hide();

                if (dataCorrect) {
                    // A result with null data leaves the page as it is instead of showing the
                    // empty state.
                    if (result.data == null) {
                        return;
                    }
                    fillView(result.data);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The list update is posted before super.onDestroy and unregistering. The claim and
        // refresh calls that may still be pending are then cancelled.
        if (isRefreshList) {
            LeaseEventBusIPCUtil.post(new UpdateListEvent());
            isRefreshList = false;
        }
        super.onDestroy();
        LeaseEventBusIPCUtil.unRegister(this);
        if (mClaimCall != null) {
            mClaimCall.cancel();
        }
        if (refreshHttpCall != null) {
            refreshHttpCall.cancel();
        }
        if (null != mChatBtnPresenter) {
            mChatBtnPresenter.unbind();
        }
    }

    ChatBtnPresenter mChatBtnPresenter;

    private ImageView mIvCameraIcon;
    private ImageView mIvUploadSurvey;
    private TextView mTvReason;
    private LinearLayout mLlModifySurvey;

    public LinearLayout mLlPuzzleShare;

    @Override
    public JsonObject getExtraParams(int viewId) {
        // Only viewId 2 gets extras; every other id gets null. housedel_id is added only when
        // isDelCodeValid is true, so before the first successful load, or when delCode is empty,
        // the key is left out.
        if (viewId != 2) {
            return null;
        }
        JsonObject extraParams = new JsonObject();
        extraParams.addProperty("brand", jingjirenBrand);
        if (isDelCodeValid()) {
            extraParams.addProperty("housedel_id", houseDetailVo.baseInfo.delCode);
        }
        extraParams.addProperty("pid", "alliance_app_rent");
        extraParams.addProperty("agent_ucid", ucId);
        extraParams.addProperty("event", "AppClick");
        return extraParams;
    }

    /**
     * False until fillView has stored a model with a non-empty delCode.
     */
    private boolean isDelCodeValid() {
        return houseDetailVo != null
                && houseDetailVo.baseInfo != null
                && !TextUtils.isEmpty(houseDetailVo.baseInfo.delCode);
    }

    @Override
    public String getAnalyticsPageId() {
        return getPageId();
    }

    /**
     * A boxed status lets null hide the label. The value 1 hides it, and 2 and 3 show text on
     * different backgrounds. Any other value changes nothing, so whatever the label showed before
     * stays.
     */
    private void setupLabel(Context context, Integer showDelStatus, TextView labelView) {
        if (showDelStatus == null) {
            labelView.setVisibility(View.GONE);
        } else {
            switch (showDelStatus) {
                case 1:
                    labelView.setVisibility(View.GONE);
                    break;
                case 2:
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setText("已成交");
                    labelView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.house_source_label_host));
                    break;
                case 3:
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setText("已无效");
                    labelView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.house_source_label_out));
                    break;
            }
        }
    }

    /**
     * Does nothing before the share-pool stub has been inflated.
     */
    public void updateSharePoolView() {
        if (sharePoolView != null) {
            sharePoolView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on return only when fillView created the exam helper and it reports isGoRuzhi;
        // otherwise resuming starts no request.
        if (houseExamHelper != null && houseExamHelper.isGoRuzhi()) {
            refresh();
        }
    }

}
