/*
 * Builds the bottom button bar of a house detail screen, picks which buttons and "more" menu items
 * appear from the permission flags in HouseDetailAuthModel, and routes each tap to a dialog,
 * another screen or a network call. setData stores the permission model and rebuilds the bar.
 * setMoreData and setSharePoolFailReason supply the header data, grade options, photo list,
 * claim-failure reasons and verification flag that the click handlers read later. onClick ignores
 * taps until both models are present, blocks every action when the house's showDelStatus is 3, and
 * then dispatches by view id. Network actions go through the host PluginBaseActivity's lifeCycle
 * wrapper, and on success they post HouseDetailRefreshEvent or rebuild the bar.
 */
package cydetec.link.lease.puzu.view;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.PhoneNumberUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.view.BottomBtnsLayout;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.EnterTextDialogBuilder;
import com.cydetec.lease.common.view.dialog.ImgListDialogBuilder;
import com.cydetec.lease.common.view.dialog.ImgListDialogVo;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.web.LeaseWebViewActivity;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.activity.HouseDetailActivity;
import cydetec.link.lease.puzu.activity.HouseInvalidApplyActivity;
import cydetec.link.lease.puzu.activity.HouseModifyInfoActivity;
import cydetec.link.lease.puzu.activity.MaintainerRecommendActivity;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.CommonHouseDetailModel;
import cydetec.link.lease.puzu.bean.HouseDetailAuthModel;
import cydetec.link.lease.puzu.bean.HouseGradeMap;
import cydetec.link.lease.puzu.bean.HouseSharePoolClaimBean;
import cydetec.link.lease.puzu.bean.LeaseShareBean;
import cydetec.link.lease.puzu.bean.Survey;
import cydetec.link.lease.puzu.bean.businessConvert.BusinessConvertVo;
import cydetec.link.lease.puzu.bean.businessConvert.BusinessValidateConvert;
import cydetec.link.lease.puzu.bean.businessConvert.BusinessValidateVo;
import cydetec.link.lease.puzu.bean.businessConvert.BusinessZiruConvert;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseDetailHeadModel;
import cydetec.link.lease.puzu.dialog.HouseModifyGradeDialogFragment;
import cydetec.link.lease.puzu.helpr.HouseAddressHelper;
import cydetec.link.lease.puzu.helpr.HouseContactHelper;
import cydetec.link.lease.puzu.helpr.HouseFocusHelper;
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean;
import cydetec.link.lease.trusteeship.view.HouseDetailBaseView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 详情底部container
 */
public class CommonHouseDetailBottomView extends HouseDetailBaseView<HouseDetailAuthModel> implements View.OnClickListener {

    /**
     * Permission flags for the current house; stays null until setData receives a non-null model,
     * and claimHouse changes its CLAIM_HOUSE flag in place after a successful claim.
     */
    private HouseDetailAuthModel authModel;
    /**
     * Header data supplied by setMoreData; initBottomView reads haveFeed from it, and every click
     * handler reads prices, schemes, URLs and status from it.
     */
    private HouseDetailHeadModel baseModel;
    /**
     * Found once in init; initBottomView clears it and refills it each time the permissions
     * change.
     */
    private BottomBtnsLayout bottomContainer;
    /**
     * Set by setSharePoolFailReason; when true, the claim button first shows a confirmation dialog
     * before claimHouse runs.
     */
    private boolean needVerification;
    /**
     * 共享池认领失败原因
     */
    private List<String> stringList;
    /**
     * Copied from baseModel.delCode in setMoreData; it is the house key sent to every house API
     * call here and to most statistics events.
     */
    private String delCode;
    private String houseId;
    /**
     * Passed along with delCode to the HouseDigStaticsManager events.
     */
    private String ucId;
    /**
     * Each option becomes one HouseGradeMap entry when the user picks "change grade" from the more
     * menu.
     */
    private List<CommonHouseDetailModel.OptionBean> gradeOptions;
    /**
     * Assigned only when initBottomView adds the online-sign button, so setOnlineSignBtnDisable
     * has nothing to act on until that button has been shown.
     */
    private TextView tvOnlineSign;
    //接口传过来的房源照片列表
    private List<Survey> imageList;

    /**
     * The three constructors mirror the standard View constructors and hand all arguments to
     * HouseDetailBaseView.
     */
    public CommonHouseDetailBottomView(Context context) {
        super(context);
    }

    public CommonHouseDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonHouseDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        // Inflates the bottom layout and attaches it to this view, so bottomContainer can be
        // looked up straight away; this must run before setData, because initBottomView uses the
        // container.
        this.inflate(getContext(), R.layout.lease_house_source_detail_bottom, this);
        bottomContainer = findViewById(R.id.bottom_button_container);
    }

    @Override
    public void setData(HouseDetailAuthModel model) {
        // A null model is ignored, and whatever buttons were already built stay on screen.
        if (model == null) {
            return;
        }
        authModel = model;
        // When the house is not claimable and ONLINE_SIGN is false, initBottomView reads
        // baseModel.haveFeed, so setMoreData needs to have been called before this.
        initBottomView(model);
    }

    /**
     * Stores the references as given. baseModel must be non-null here because delCode and houseId
     * are read from it at once.
     */
    public void setMoreData(HouseDetailHeadModel baseModel, List<CommonHouseDetailModel.OptionBean> gradeOptions , String ucId, List<Survey> imageList) {
        this.baseModel = baseModel;
        this.gradeOptions = gradeOptions;
        delCode = baseModel.delCode;
        houseId = baseModel.houseId;
        this.ucId = ucId;
        this.imageList = imageList;
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the tap is treated as consumed and none of the
        // actions below run.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        // Any tap before both setData and setMoreData have supplied their models does nothing.
        if (authModel == null || baseModel == null) {
            return;
        }

        int id = v.getId();
        // Status 3 blocks every button, including share and contact, and shows an "operation
        // failed, house is invalid" toast instead.
        if (baseModel.showDelStatus == 3) {
            ToastUtilWrapper.toast("操作失败，当前房源已无效");
            return;
        }
        // The claim statistics event is posted right after the claim starts or the confirm dialog
        // opens, whatever the user chooses next.
        if (id == R.id.house_detail_bottom_claim_tv) {
            //认领房源
            if (needVerification) {
                checkClaimHouse();
            } else {
                claimHouse();
            }
            HouseDigStaticsManager.postClaimHouseEvent(delCode, ucId);
        } else if (id == R.id.house_detail_bottom_more_tv) {
            //更多
            if (getMoreList() == null || getMoreList().size() < 1) {
                ToastUtilWrapper.toast("无权限");
                return;
            }
            showMoreDialog();
            HouseDigStaticsManager.postHouseDetailMoreClickEvent(delCode, ucId);
        } else if (id == R.id.house_detail_bottom_attention_tv) {
            //关注
            if (authModel.ATTENTION_HOUSE) {
                TextView textView = (TextView) v;
                // The tapped TextView is handed to HouseFocusHelper together with baseModel, so
                // the helper gets the bar button for this follow action.
                HouseFocusHelper.focusHouse(activity, baseModel, textView);
                HouseDigStaticsManager.postCareEvent(delCode, ucId);
            } else {
                ToastUtilWrapper.toast("无权限");
            }
        } else if (id == R.id.house_detail_bottom_share_tv) {
            //分享
            if (!TextUtils.isEmpty(baseModel.mUrl)) {
                gotoNewShare(baseModel.mUrl);
            } else {
                if(((HouseDetailActivity)activity).mLlPuzzleShare.getVisibility() == View.VISIBLE){
                    new MyAlertDialog(activity)
                            .setIcon(R.drawable.icon_alert_prompt)
                            .setMessage("当前房源不在外网展示，建议使用拼图分享")
                            .setPositiveButton("拼图分享", R.color.main_color, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // A dialog button click consumed by the analytics bridge skips
                                    // the puzzle share and its event.
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(arg0, arg1)) {
                                        return;
                                    }
                                    ((HouseDetailActivity)activity).gotoPuzzleShare();
                                    HouseDigStaticsManager.postPuZuShareDialog();
                                }
                            })
                            .setNegativeButton("关闭", null)
                            .show();
                }else{
                    // When no puzzle share is available, the user only gets an informational
                    // dialog saying the house cannot be shared.
                    new MyAlertDialog(activity)
                            .setIcon(R.drawable.icon_alert_prompt)
                            .setMessage("该房源不在外网展示，暂不支持分享")
                            .setPositiveButton("我知道了", R.color.main_color, null)
                            .show();
                }
            }
            // The share statistics event is posted on every share tap, whichever branch ran above.
            HouseDigStaticsManager.postHouseShareInfoEvent(delCode, ucId);
        } else if (id == R.id.house_detail_bottom_follow_tv) {
            //写跟进
            if (authModel.WRITE_FOLLOW) {
                showWriteFollowDialog();
                HouseDigStaticsManager.postHouseDetailFollowUpEvent(delCode, ucId);
            } else {
                ToastUtilWrapper.toast("无权限");
            }
        } else if (id == R.id.house_detail_bottom_contact_tv) {
            //联系人
            if (authModel.VIEW_PHONE) {
                // VIEW_REAL_PHONE is forwarded so the contact helper can tell whether the real
                // number may be shown.
                HouseContactHelper.loadDataAndShowContactDialog(context, delCode, ucId,authModel.VIEW_REAL_PHONE);
                HouseDigStaticsManager.postHouseContactInfoEvent(delCode, ucId);
            } else {
                ToastUtilWrapper.toast("无权限");
            }
        } else if (id == R.id.house_detail_bottom_online_sign) {//上线签约
            // There is no permission check here, because initBottomView adds this button only when
            // ONLINE_SIGN is true. The H5 result comes back to the activity under
            // REQUEST_CODE_ONLINE_SIGN_KEY.
            HouseDigStaticsManager.postPuZuOnlineSign(delCode);
            LeaseWebViewActivity.goToH5PageFor(getActivity(), baseModel.onlinePayUrl, HouseDetailActivity.REQUEST_CODE_ONLINE_SIGN_KEY);
        } else if (id == R.id.house_detail_bottom_look_reason) { //查看无法认领原因
            HouseDigStaticsManager.postSharePool("27027");
            MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setSubTitle("您无法认领此房源");
            // The reasons are copied into an array for setItems. A null or empty stringList gives
            // a zero-length array, so the dialog shows just the subtitle and the button.
            String[] reasons = new String[stringList == null ? 0 : stringList.size()];
            if (stringList != null && stringList.size() > 0) {
                for (int i = 0; i < stringList.size(); i++) {
                    reasons[i] = stringList.get(i);
                }
            }
            dialog.setItems(reasons, null);
            dialog.setPositiveButton("我知道了", null);
            dialog.show();
        }
    }

    /**
     * Copies the display fields of baseModel into a LeaseShareBean. The bean's houseId is filled
     * with delCode, and the first photo, when present, supplies imageUrl and name.
     */
    private void gotoNewShare(String mUrl) {
        LeaseShareBean leaseShareBean = new LeaseShareBean();
        leaseShareBean.bathroomAmount = baseModel.bathroomAmount;
        leaseShareBean.bedroomAmount = baseModel.bedroomAmount;
        leaseShareBean.kitchenAmount = baseModel.kitchenAmount;
        leaseShareBean.livingroomAmount = baseModel.livingroomAmount;
        leaseShareBean.floorDesc = baseModel.floorDesc;
        leaseShareBean.houseArea = baseModel.houseArea;
        leaseShareBean.houseId = baseModel.delCode;
        leaseShareBean.miniProgramKey = baseModel.miniProgramKey;
        leaseShareBean.miniProgramPath = baseModel.miniProgramPath;
        leaseShareBean.mUrl = mUrl;
        leaseShareBean.shareHouseTags = baseModel.shareHouseTags;
        leaseShareBean.oriented = baseModel.oriented;
        leaseShareBean.resblockName = baseModel.resblockName;
        // The price is truncated to an int by the cast, so a value of 3500.8 would be shared as
        // 3500.
        leaseShareBean.housePrice = (int) baseModel.housePrice;
        leaseShareBean.titleImage = baseModel.titleImage;
        if(!imageList.isEmpty()){
            leaseShareBean.imageUrl = imageList.get(0).img;
            leaseShareBean.name = imageList.get(0).title;
        }
        // The bean travels to the share screen as a single JSON string under the "leaseShareInfo"
        // key.
        Router.create("lianjiaalliance://lease/shareContainer")
                .with("leaseShareInfo", GsonUtils.toJson(leaseShareBean))
                .navigate(activity);
    }

    /**
     * Assembles a puzzle-share bean from the first photo, the logged-in agent's avatar, name and
     * mobile from ConfigRouter, and a one-line house summary.
     */
    private PuzuPuzzleBean buildPuzuPuzzleBean() {
        PuzuPuzzleBean puzuPuzzleBean = new PuzuPuzzleBean();
        AgentInfoVo agentInfoVo = ConfigRouter.getAgentInfo();
        puzuPuzzleBean.housePrice = (int)baseModel.housePrice;
        // houseDesc is set again further down, and that later summary string is the value the
        // method returns.
        puzuPuzzleBean.houseDesc =  baseModel.oriented;
        puzuPuzzleBean.imageList = new ArrayList<>();
        PuzuPuzzleBean.PuzzleImageBean puzzleImageBean = new PuzuPuzzleBean.PuzzleImageBean();
        // Reads the first photo without checking, so imageList must hold at least one entry before
        // this runs.
        puzzleImageBean.imageUrl = imageList.get(0).img;
        puzzleImageBean.name = imageList.get(0).title;
        puzuPuzzleBean.imageList.add(puzzleImageBean);
        puzuPuzzleBean.userInfo = new PuzuPuzzleBean.UserInfoBean();
        puzuPuzzleBean.userInfo.avatar = agentInfoVo.avatar;
        puzuPuzzleBean.userInfo.name = agentInfoVo.name;
        puzuPuzzleBean.userInfo.mobile = agentInfoVo.mobile;
        // For example, resblock "A", 2 bedrooms, 1 living room, 1 bathroom, orientation "南", area
        // 89 and floor "中楼层" give "A 2室1厅1卫 南 89㎡ 中楼层".
        puzuPuzzleBean.houseDesc = baseModel.resblockName + " " + baseModel.bedroomAmount + "室" + baseModel.livingroomAmount + "厅" + baseModel.bathroomAmount + "卫 " + baseModel.oriented +" " + baseModel.houseArea + "㎡ " + baseModel.floorDesc;
        puzuPuzzleBean.houseTags = baseModel.shareHouseTags;
        return puzuPuzzleBean;
    }

    /**
     * 根据权限初始化底部按钮
     *
     * @param model 权限数据
     */
    private void initBottomView(final HouseDetailAuthModel model) {
        // Clearing first keeps buttons from piling up when the bar is rebuilt, for example after a
        // successful claim.
        bottomContainer.removeAllBtn();
        // A claimable house shows a single right-hand button: claim when SHARE_POOR_CHECK is true,
        // otherwise a white-on-main-color button that lists why it cannot be claimed.
        if (model.CLAIM_HOUSE) {
            if (model.SHARE_POOR_CHECK) {
                //认领房源
                bottomContainer.addRightBtn(R.string.house_claim_house, R.id.house_detail_bottom_claim_tv, this);
            } else {
                //查看原因
                bottomContainer.addRightBtn(R.string.house_share_pool_reason,
                        R.id.house_detail_bottom_look_reason, R.color.color_white,
                        R.color.main_color, this);
            }
        } else {
            //更多
            bottomContainer.addLeftBtn(R.drawable.house_more, R.string.house_more, R.id.house_detail_bottom_more_tv,
                    this);
            //上线签约隐藏关注
            if (!model.ONLINE_SIGN) {
                //关注
                bottomContainer.addLeftBtn(R.drawable.house_source_attention_unfocus, R.string.house_follow,
                        R.id.house_detail_bottom_attention_tv, this);
                // The button just added is looked up by its id so its top icon can show the
                // focused or unfocused state from haveFeed.
                TextView followTv = findViewById(R.id.house_detail_bottom_attention_tv);
                if (baseModel.haveFeed) {
                    followTv.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.house_source_attention_focus), null, null);
                } else {
                    followTv.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.house_source_attention_unfocus), null, null);
                }
            }

            //分享
            bottomContainer.addLeftBtn(R.drawable.house_share, R.string.lease_house_share, R.id.house_detail_bottom_share_tv,

                    this);
            // The online-sign button, when present, is added before the contact and write-follow
            // buttons.
            if (model.ONLINE_SIGN) {
                //上线签约
                bottomContainer.addRightBtn(R.string.house_online_sign, R.id.house_detail_bottom_online_sign, R.color.color_2e313b, -1, this);
                // The reference is kept so the host can grey out this button later through
                // setOnlineSignBtnDisable.
                tvOnlineSign = findViewById(R.id.house_detail_bottom_online_sign);
            }
            //联系人
            bottomContainer.addRightBtn(R.string.house_contact_owner, R.id.house_detail_bottom_contact_tv, R.color.main_color, -1, this);
            //写跟进
            bottomContainer.addRightBtn(R.string.house_insert_follow, R.id.house_detail_bottom_follow_tv, R.color.sub_color, -1, this);

        }
    }

    /**
     * 上线签约按钮置灰不可点击
     */
    public void setOnlineSignBtnDisable() {
        // This does nothing unless the online-sign button was created by initBottomView.
        if (tvOnlineSign != null) {
            tvOnlineSign.setBackgroundColor(UIUtils.getColor(R.color.color_9297A6));
            tvOnlineSign.setTextColor(UIUtils.getColor(R.color.main_color_30));
            tvOnlineSign.setEnabled(false);
        }
    }

    /**
     * Each more-menu item carries one of these tags, and showMoreDialog switches on it.
     * Register-key and return-key items share register_key and are told apart by the permission
     * flags.
     */
    private interface MoreDialogTag {
        String invalid_apply = "invalid_apply";
        String change_grade = "change_grade";
        String convert_ziroom = "convert_ziroom";
        String modify_baseinfo = "modify_baseinfo";
        String register_key = "register_key";
        String address = "address";
        String follow_key = "follow_key";
        String publish_look = "publish_look";
        String add_share_list = "add_share_list";
        String upload_papers = "upload_papers";
        String big_Proprietor = "big_Proprietor";
        String maintainer_recommend = "maintainer_recommend";
        String vrTag = "vrTag";
        String check_floor = "check_floor";
        String vrEdit = "vrEdit";
        String vrView = "vrView";
        String vr_online = "vr_online";
        String house_merge_img = "house_merge_img";
        String adjust_price = "adjust_price";
    }

    /**
     * 获取更多操作列表
     */
    private List<ImgListDialogVo> getMoreList() {
        // A new list is built on every call, and the order of the checks below is the order in
        // which the items appear in the menu.
        List<ImgListDialogVo> list = new ArrayList<>();

        if (authModel.APPLY_INVALID_HOUSE) {
            ImgListDialogVo dialogVo = new ImgListDialogVo(R.drawable.house_invalid, "申请无效", MoreDialogTag.invalid_apply);
            list.add(dialogVo);
        }

        //调整等级
        if (authModel.MODIFY_LEVEL) {
            ImgListDialogVo dialogVo = new ImgListDialogVo(R.drawable.house_change_grade, "调整等级", MoreDialogTag.change_grade);
            list.add(dialogVo);
        }

        if (authModel.VIEW_ADDRESS) {
            ImgListDialogVo dialogVo = new ImgListDialogVo(R.drawable.house_address, "查看地址", MoreDialogTag.address);
            list.add(dialogVo);
        }
        if (authModel.RECOMMEND_HOUSE) {
            ImgListDialogVo dialogVo = new ImgListDialogVo(R.drawable.house_recommend, "推荐维护人", MoreDialogTag.maintainer_recommend);
            list.add(dialogVo);
        }
        // If both REGISTER_KEY and RETURN_KEY are set, only the register item appears; the click
        // handler checks the flags in the same order.
        if (authModel.REGISTER_KEY) {
            ImgListDialogVo dialogVo = new ImgListDialogVo(R.drawable.house_register_key, "登记钥匙", MoreDialogTag.register_key);
            list.add(dialogVo);
        } else if (authModel.RETURN_KEY) {
            ImgListDialogVo dialogVo = new ImgListDialogVo(R.drawable.house_register_key, "退还钥匙", MoreDialogTag.register_key);
            list.add(dialogVo);
        }
        // Modifying house info needs both MODIFY_BASIC and MODIFY_OWNER_PHONE.
        if (authModel.MODIFY_BASIC && authModel.MODIFY_OWNER_PHONE) {
            ImgListDialogVo dialogVo = new ImgListDialogVo(R.drawable.house_modify_baseinfo, "修改房源信息", MoreDialogTag.modify_baseinfo);
            list.add(dialogVo);
        }
        if (authModel.TURN_ZIRU_APP_OF_APP) {
            ImgListDialogVo convertZiroomDialogVo = new ImgListDialogVo(R.drawable.house_convert_ziroom, UIUtils.getString(R.string.house_convert_ziroom), MoreDialogTag.convert_ziroom);
            list.add(convertZiroomDialogVo);
        }
        // This covers the ONLINE_SIGN layout, where the bar has no follow button; the icon
        // reflects haveFeed just as the bar button does.
        if (authModel.ONLINE_SIGN && authModel.ATTENTION_HOUSE) {
            if (baseModel.haveFeed) {
                ImgListDialogVo followDialogVo = new ImgListDialogVo(R.drawable.in_more_attention_focus, UIUtils.getString(R.string.house_follow), MoreDialogTag.follow_key);
                list.add(followDialogVo);
            } else {
                ImgListDialogVo followDialogVo = new ImgListDialogVo(R.drawable.in_more_attention_unfocus, UIUtils.getString(R.string.house_follow), MoreDialogTag.follow_key);
                list.add(followDialogVo);
            }
        }
        if (authModel.MODIFY_PRICE) {
            ImgListDialogVo adjustPriceDialogVo = new ImgListDialogVo(R.drawable.house_icon_adjust_price, "调整租金", MoreDialogTag.adjust_price);
            list.add(adjustPriceDialogVo);
        }

        return list;
    }

    private void showMoreDialog() {
        // The item list is rebuilt here, so it reflects authModel as it stands when the dialog
        // opens.
        List<ImgListDialogVo> list = getMoreList();
        ImgListDialogBuilder imgListDialogBuilder = new ImgListDialogBuilder(context, list);
        imgListDialogBuilder.setImgListDialogCallback(new ImgListDialogBuilder.ImgListDialogCallback() {
            @Override
            public void onItemClick(View view, int position, ImgListDialogVo vo) {
                switch (vo.tag) {
                    case MoreDialogTag.invalid_apply: {
                        // Opens the invalid-apply screen for this house, passing the fixed value
                        // "2".
                        HouseInvalidApplyActivity.startActivity(context, delCode, "2");
                        HouseDigStaticsManager.postHouseInvalidApplyEvent(delCode, ucId);
                        break;

                    }
                    case MoreDialogTag.change_grade: {

                        // Turns each grade option into a dialog entry keeping its code. A desc
                        // longer than two characters is cut to its first two, so "A级房源" becomes
                        // "A级"; a null or short desc is kept as it is.
                        List<HouseGradeMap> configMaps = new ArrayList<>();
                        for (CommonHouseDetailModel.OptionBean bean : gradeOptions) {
                            HouseGradeMap config = new HouseGradeMap();
                            config.value = bean.code;
                            if (bean.desc != null && bean.desc.length() > 2) {
                                config.name = bean.desc.substring(0, 2);
                            } else {
                                config.name = bean.desc;
                            }
                            configMaps.add(config);
                        }

                        HouseModifyGradeDialogFragment fragment = HouseModifyGradeDialogFragment.newInstance(delCode, configMaps, baseModel.houseGrade, baseModel.gradeReason);
                        // A null fragment ends the handler before the grade statistics event is
                        // posted.
                        if (fragment == null) {
                            return;
                        }
                        fragment.setCallback(new HouseModifyGradeDialogFragment.Callback() {
                            @Override
                            public void onGradeModified(String grade, String reason) {
                                //调整等级后刷新房源详情
                                LeaseEventBusIPCUtil.post(new HouseDetailRefreshEvent());
                            }
                        });
                        // Any exception from showing the fragment is swallowed, and the statistics
                        // event below is still posted.
                        try {
                            fragment.show(activity.getFragmentManager(), "house_modify_grade_dialog");
                        }catch (Exception e){
                            // ignored
                        }
                        HouseDigStaticsManager.postHouseChangeGradeEvent(delCode, ucId);

                        break;
                    }
                    case MoreDialogTag.address: {
                        showAddressDialog();
                        HouseDigStaticsManager.postSeeAddressEvent(delCode, ucId);
                        break;
                    }
                    case MoreDialogTag.maintainer_recommend: {
                        // delCode is passed for both of the first two arguments, together with the
                        // fixed value 2.
                        MaintainerRecommendActivity.startActivity(context, delCode, delCode, 2);
                        HouseDigStaticsManager.postMaintainerRecommendInfoEvent(delCode, ucId);
                        break;
                    }
                    case MoreDialogTag.follow_key: {
                        // There is no bar button to update from the menu, so null is passed in
                        // place of the TextView.
                        HouseFocusHelper.focusHouse(activity, baseModel, null);
                        HouseDigStaticsManager.postCareEvent(delCode, ucId);
                        break;
                    }
                    case MoreDialogTag.register_key: {
                        // The statistics event is posted before navigation; the registerKeyScheme
                        // route returns its result to the activity under REQUEST_CODE_CREATE_KEY.
                        HouseDigStaticsManager.postHouseKeyRegisterEvent(delCode, ucId);
                        if (authModel.REGISTER_KEY) {
                            Router.create(baseModel.registerKeyScheme).requestCode(HouseDetailActivity.REQUEST_CODE_CREATE_KEY).navigate(context);
                        } else if (authModel.RETURN_KEY) {
                            jumpReturnKeyFlutter(baseModel.returnKeyScheme);
                        }
                        break;
                    }
                    case MoreDialogTag.modify_baseinfo: {
                        // Opens the edit screen for a result, so the activity gets control back
                        // under REQUEST_CODE_MODIFY_BASEINFO.
                        HouseModifyInfoActivity.startForResultWithHouseId(activity, delCode, HouseDetailActivity.REQUEST_CODE_MODIFY_BASEINFO);
                        HouseDigStaticsManager.postChangeHouseInfoEvent(delCode, ucId);
                        break;
                    }
                    case MoreDialogTag.convert_ziroom: {
                        checkZiroomValidate();
                        HouseDigStaticsManager.postConvertZiroomEvent(delCode, ucId);
                        break;
                    }
                    // A literal tag runs the same validation as convert_ziroom but posts no
                    // statistics event.
                    case "convert_ziroom_gray": {
                        checkZiroomValidate();
                        break;
                    }
                    case MoreDialogTag.adjust_price: {
                        showAdjustPriceDialog();
                        HouseDigStaticsManager.postPuZuHouseAdjustPriceEvent("28312");
                        break;
                    }
                    default:
                        break;
                }

            }

            @Override
            public void onCancel() {

            }
        });
        imgListDialogBuilder.show();
    }

    /**
     * 调整租金
     */
    private void showAdjustPriceDialog(){
       // The current price is handed to the dialog as text through String.valueOf. Every callback
       // toasts the message it receives, and a success also posts a refresh of the detail screen.
       HouseAdjustPriceDialog houseAdjustPriceDialog = new HouseAdjustPriceDialog(activity, delCode, String.valueOf(baseModel.housePrice), new HouseAdjustPriceDialog.HouseAdjustPriceCallBack() {
            @Override
            public void onHouseAdjustPriceInputNullOrSame(String res) {
                ToastUtilWrapper.toast(res);
            }

            @Override
            public void onHouseAdjustPriceSuccess(String res) {
                ToastUtilWrapper.toast(res);
                LeaseEventBusIPCUtil.post(new HouseDetailRefreshEvent());
            }

            @Override
            public void onHouseAdjustPriceFailed(String res) {
                ToastUtilWrapper.toast(res);
            }
        });
        houseAdjustPriceDialog.show();
    }

    /**
     * 写跟进
     */
    private void showWriteFollowDialog() {
        // The entered text must be at least 10 characters long and must not contain a phone
        // number; the dialog itself limits input to 500 characters.
        EnterTextDialogBuilder followDialogBuilder = new EnterTextDialogBuilder(context);
        followDialogBuilder.setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String text) {
                // A 9-character note is rejected with a toast and nothing is sent; null is
                // rejected the same way.
                if (text == null || text.length() < 10) {
                    ToastUtilWrapper.toast("跟进信息不可少于10个字");
                    return;
                }
                // A text that PhoneNumberUtil reports as containing a phone number is rejected
                // with a contact-info alert.
                if (PhoneNumberUtil.hasPhoneNum(text)) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.house_follow_no_contact_alert));
                    return;
                }

                // The follow-up is only sent when the host is a PluginBaseActivity; the request is
                // wrapped by the activity's lifeCycle before being enqueued.
                if (activity instanceof PluginBaseActivity) {
                    ((PluginBaseActivity) activity)
                            .lifeCycle(LeaseNetGenerator.createService(HouseSourceApi.class)
                                    .createFollowTop(delCode, text))
                            .enqueue(new LinkCallbackAdapter<Result>(context) {
                                @Override
                                public void onResponse(Result data, Response<?> response, Throwable throwable) {
                                    // super.onResponse runs first, and dataCorrect, a field of the
                                    // adapter, is read only after it.
                                    super.onResponse(data, response, throwable);
                                    if (dataCorrect) {
                                        ToastUtilWrapper.toast(UIUtils.getString(R.string.house_follow_successful_toast));
                                        LeaseEventBusIPCUtil.post(new HouseDetailRefreshEvent());
                                    }
                                }
                            });
                }
            }

            @Override
            public void onCancel() {

            }
        });
        followDialogBuilder.setTitle(getResources().getString(R.string.house_write_followup)).setTextMaxLength(500).show();
    }

    /**
     * 显示地址弹窗
     */
    private void showAddressDialog() {
        // The progress bar follows the helper's loading callbacks, shown on onPreLoading and
        // dismissed on onLoadingCompleted.
        final MyProgressBar progressBar = new MyProgressBar(activity);
        HouseAddressHelper.create(activity).loadDataAndShowDialog(delCode, new HouseAddressHelper.Callback() {
            @Override
            public void onPreLoading() {
                progressBar.show();
            }

            @Override
            public void onLoadingCompleted() {
                progressBar.dismiss();
            }
        });
    }

    /**
     * 是否是自如验证
     */
    private void checkZiroomValidate() {
        final MyProgressBar progressBar = new MyProgressBar(activity);
        // The progress bar is shown before the request, and the response callback dismisses it.
        progressBar.show();
        if (activity instanceof PluginBaseActivity) {
            ((PluginBaseActivity) activity)
                    .lifeCycle(LeaseNetGenerator.createService(HouseSourceApi.class)
                            .isZiroomValidate(delCode, 1))
                    .enqueue(new LinkCallbackAdapter<Result<BusinessValidateVo>>(context) {
                        @Override
                        public void onResponse(Result<BusinessValidateVo> data, Response<?> response, Throwable throwable) {
                            super.onResponse(data, response, throwable);
                            progressBar.dismiss();
                            // A missing payload stops the flow silently. Otherwise
                            // BusinessValidateConvert processes the object, and isZiroom then
                            // chooses between a plain toast and the convert confirmation dialog.
                            if (dataCorrect) {
                                BusinessValidateVo validateVo = data.data;
                                if (validateVo == null) {
                                    return;
                                }
                                BusinessValidateConvert.convert(validateVo);

                                //是自如
                                if (validateVo.isZiroom) {
                                    // For an isZiroom result, only a non-empty content text gets a
                                    // toast; otherwise nothing is shown.
                                    if (!TextUtils.isEmpty(validateVo.content)) {
                                        ToastUtilWrapper.toast(validateVo.content);
                                    }
                                } else {
                                    showConvertZiroomAffirmDialog(validateVo.title, validateVo.content);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 确定转自如弹窗
     *
     * @param title   标题
     * @param content 内容
     */
    private void showConvertZiroomAffirmDialog(String title, String content) {
        String dialogTitle = title;
        String dialogContent = content;
        // A null title or content is replaced with an empty string before it reaches the dialog.
        if (title == null) {
            dialogTitle = "";
        }
        if (content == null) {
            dialogContent = "";
        }

        MyAlertDialog myAlertDialog = new MyAlertDialog(activity);
        myAlertDialog
                .setIcon(R.drawable.house_hint_icon)
                .setSubTitle(dialogTitle)
                .setMessage(dialogContent)
                .setPositiveButton(R.string.house_convert_ziroom, R.color.main_color, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Only the positive button starts the conversion request; the negative
                        // button just reports the click to analytics.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(arg0, arg1)) {
                            return;
                        }
                        convertZiroom();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(arg0, arg1)) {
                            return;
                        }
                    }
                })
                .show();
    }

    /**
     * 转自如
     */
    private void convertZiroom() {
        final MyProgressBar progressBar = new MyProgressBar(activity);
        progressBar.show();

        // The conversion is sent with delCode and the fixed value 1, through the host activity's
        // lifeCycle wrapper.
        if (activity instanceof PluginBaseActivity) {
            ((PluginBaseActivity) activity)
                    .lifeCycle(LeaseNetGenerator.createService(HouseSourceApi.class)
                            .convertZiroom(delCode, 1))
                    .enqueue(new LinkCallbackAdapter<Result<BusinessConvertVo>>(context) {
                        @Override
                        public void onResponse(Result<BusinessConvertVo> data, Response<?> response, Throwable throwable) {
                            super.onResponse(data, response, throwable);
                            progressBar.dismiss();
                            if (dataCorrect) {
                                BusinessConvertVo convertVo = data.data;
                                BusinessZiruConvert.convert(convertVo);
                                if (convertVo == null) {
                                    return;
                                }

                                String title = UIUtils.getString(R.string.house_convert_ziroom_succ);

                                // Builds the success text line by line and skips any empty field;
                                // the manager's mobile is appended only on the manager-name line.
                                // For example, businessId "B1" and creator "X" with no manager
                                // give the business-id label plus "B1", a newline, then the writer
                                // label plus "X".
                                StringBuilder infoStr = new StringBuilder();
                                if (!TextUtils.isEmpty(convertVo.businessId)) {
                                    infoStr.append(UIUtils.getString(R.string.house_business_id) + convertVo.businessId);
                                }
                                if (!TextUtils.isEmpty(convertVo.creatorName)) {
                                    infoStr.append("\n" + UIUtils.getString(R.string.house_write_person) + convertVo.creatorName);
                                }
                                if (!TextUtils.isEmpty(convertVo.managerName)) {
                                    infoStr.append("\n" + UIUtils.getString(R.string.house_housekeeper_name) + convertVo.managerName);
                                    if (!TextUtils.isEmpty(convertVo.managerMobile)) {
                                        infoStr.append(" " + convertVo.managerMobile);
                                    }
                                }
                                String content = infoStr.toString();

                                showConvertZiroomSuccDialog(title, content, convertVo.businessId);
                            }
                        }
                    });
        }
    }

    /**
     * 转自如成功弹窗
     *
     * @param title      标题
     * @param content    内容
     * @param businessId 业务ID
     */
    private void showConvertZiroomSuccDialog(String title, String content, final String businessId) {
        // An empty businessId means no success dialog is shown at all, because the detail route
        // needs that id.
        if (TextUtils.isEmpty(businessId)) {
            return;
        }

        String dialogTitle = title;
        String dialogContent = content;
        if (title == null) {
            dialogTitle = "";
        }
        if (content == null) {
            dialogContent = "";
        }

        MyAlertDialog myAlertDialog = new MyAlertDialog(activity);
        myAlertDialog
                .setIcon(R.drawable.house_succ_icon)
                .setSubTitle(dialogTitle)
                .setMessage(dialogContent)
                .setPositiveButton(R.string.house_see_datails, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(arg0, arg1)) {
                            return;
                        }
                        // Navigation to the business detail needs both delCode and businessId to
                        // be non-empty.
                        if (!TextUtils.isEmpty(delCode) && !TextUtils.isEmpty(businessId)) {
                            Router.create("lianjiaalliance://ershou/house/business/detail")
                                    .with("houseId", delCode)
                                    .with("businessId", businessId)
                                    .navigate(context);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(arg0, arg1)) {
                            return;
                        }
                    }
                })
                .show();
    }

    //认领房源 需要验真
    private void checkClaimHouse() {
        // Posts the share-pool statistics code, then asks for confirmation; only the positive
        // button goes on to claimHouse.
        HouseDigStaticsManager.postSharePool("27021");
        MyAlertDialog myAlertDialog = new MyAlertDialog(context);
        myAlertDialog.setMessage("\n此房源已触发验真任务，认领后请在规定时间内完成验真");
        myAlertDialog.setPositiveButton("确认认领", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(arg0, arg1)) {
                    return;
                }
                claimHouse();
            }
        });
        myAlertDialog.setNegativeButton("取消", null);
        myAlertDialog.show();
    }

    /**
     * 认领房源
     */
    private void claimHouse() {
        // Sends the claim request for delCode and dismisses the progress bar on every response.
        final MyProgressBar progressBar = new MyProgressBar(activity);
        progressBar.show();
        if (activity instanceof PluginBaseActivity) {
            ((PluginBaseActivity) activity)
                    .lifeCycle(LeaseNetGenerator.createService(HouseSourceApi.class)
                            .getSharePoolClaim(delCode))
                    .enqueue(new LinkCallbackAdapter<Result<HouseSharePoolClaimBean>>(context) {
                        @Override
                        public void onResponse(Result<HouseSharePoolClaimBean> data, Response<?> response, Throwable throwable) {
                            super.onResponse(data, response, throwable);
                            if (progressBar != null) {
                                progressBar.dismiss();
                                // On success CLAIM_HOUSE is cleared and the bar is rebuilt into
                                // the normal layout, and the host HouseDetailActivity is told to
                                // refresh its share-pool view. On failure the server's failReason
                                // is toasted.
                                if (dataCorrect && data != null) {
                                    HouseSharePoolClaimBean claimBean = data.data;
                                    if (claimBean == null) {
                                        return;
                                    }
                                    if (claimBean.result) {
                                        //认领成功
                                        authModel.CLAIM_HOUSE = false;
                                        initBottomView(authModel);
                                        ((HouseDetailActivity) activity).updateSharePoolView();
                                        ToastUtilWrapper.toast(R.string.house_claim_successful_toast);
                                    } else {
                                        ToastUtilWrapper.toast(claimBean.failReason);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void jumpReturnKeyFlutter(String returnKeyScheme) {
        // An empty scheme does nothing. Otherwise the "params" query value is parsed as JSON, and
        // any key it lacks is sent on as null.
        if (!TextUtils.isEmpty(returnKeyScheme)) {
            // The values sent on come from the scheme's params JSON, not from this view's state.
            String housedelCode = null;
            String schemeUcId = null;
            Uri uri = Uri.parse(returnKeyScheme);
            String params = uri.getQueryParameter("params");
            try {
                JSONObject dataJson = new JSONObject(params);
                if (dataJson.has("housedelCode")) {
                    housedelCode = dataJson.getString("housedelCode");
                }
                if (dataJson.has("ucId")) {
                    schemeUcId = dataJson.getString("ucId");
                }
                // Navigates to baseModel.returnKeyScheme with the two extracted values and expects
                // the result under REQUEST_CODE_CREATE_KEY.
                Router.create(baseModel.returnKeyScheme)
                        .with("housedelCode", housedelCode)
                        .with("ucId", schemeUcId)
                        .requestCode(HouseDetailActivity.REQUEST_CODE_CREATE_KEY)
                        .navigate(context);
            } catch (JSONException e) {
                // Malformed params JSON is only printed, so the return-key screen is not opened.
                e.printStackTrace();
            }
        }
    }

    /**
     * Abstract callback that passes an int type and a ShareDialog.ShareToThirdAppBean to whichever
     * subclass implements onHandler.
     */
    public abstract static class OnHandlerShareToFriend {
        public abstract void onHandler(int type, ShareDialog.ShareToThirdAppBean shareToThirdAppBean);
    }

    /**
     * 设置 共享池 提示弹框数据
     *
     * @param list             无法认领的原因列表
     * @param needVerification 是否需要验真  true-需要，false-不需要
     */
    public void setSharePoolFailReason(List<String> list, boolean needVerification) {
        // The list is kept by reference and read only when the reason button is tapped, and the
        // flag only when the claim button is tapped, so this should be called before the user can
        // tap either one.
        stringList = list;
        this.needVerification = needVerification;
    }
}
