/*
 * Binds one house entry into a card in a shared-pool list. The card shows an image, a title, a
 * price, a layout line, tags, a reason, a time line, a VR icon and a follow-up count section.
 * onFinishInflate caches the child views, so setData only works on an inflated card. setData fills
 * the fixed fields, then hands off to processFollowTotalTagView, which shows the total follow
 * counts and may make both count rows clickable so the manager's counts are fetched over the
 * network. mBoundData records the last bound entry so that a late response meant for a recycled
 * card is dropped.
 */
package cydetec.link.lease.trusteeship.crm.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ke.ljplugin.LjPlugin;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.base.dig.DigStatisticsManager;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.model.login.CityCodeVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmSharePoolOwnerFollowBean;
import cydetec.link.lease.trusteeship.helper.TagHelper;

import retrofit2.Response;

/**
 * Expects its inflated layout to contain every id looked up in initView; all view fields stay null
 * until onFinishInflate runs.
 */
public class TrusteeshipCrmSharedPoolCardView extends RelativeLayout {

    /**
     * The only vrStatus value that shows the VR icon; every other value hides it.
     */
    public static final int SHOW_VR_PIC = 1;

    private ImageView mIvDisplay;
    private TextView mTvPrice;
    private TextView mTvName;
    private TextView mTvPriceName;
    private TextView mTvInfo;
    private TextView mTvReason;
    private TextView mTimeTv;
    private FlexboxLayout flexboxFlagLayout;
    private ImageView vrImage;

    /**
     * Views for the total follow counts, which are shown whenever follow display is enabled for
     * the bind.
     */
    private ViewGroup totalFollowTagRootLayout;
    private FlexboxLayout totalFollowTagFirstLineLayout;
    private FlexboxLayout totalFollowTagSecondLineLayout;
    private TextView totalFollowTagLeftName;
    private ViewGroup totalFollowTagLookButtonParentLayout;
    private TextView totalFollowTagLeftButtonTv;
    private ImageView totalFollowTagLeftButtonIv;

    /**
     * Views for the manager's own counts; these are filled and shown only after a successful
     * network response.
     */
    private ViewGroup ownerFollowTagRootLayout;
    private FlexboxLayout ownerFollowTagFirstLineLayout;
    private FlexboxLayout ownerFollowTagSecondLineLayout;
    private TextView ownerFollowTagLeftNameTv;
    private ImageView ownerFollowTagRightButtonIv;

    /**
     * The entry last passed to processFollowTotalTagView; the network callback compares against it
     * by reference to detect that the card was rebound.
     */
    private TrusteeshipCrmHouseListEntry mBoundData;

    public TrusteeshipCrmSharedPoolCardView(Context context) {
        super(context, null);
    }

    /**
     * Delegates with default style 0, the constructor used when inflating from XML.
     */
    public TrusteeshipCrmSharedPoolCardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TrusteeshipCrmSharedPoolCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after super so the inflated children exist when they are looked up.
        initView();
    }

    /**
     * Each lookup returns null if the id is absent from the layout, and setData would then fail
     * when it first touches that view.
     */
    private void initView() {
        mIvDisplay = findViewById(R.id.crm_shared_pool_item_display_iv);
        vrImage = findViewById(R.id.crm_iv_shared_pool_item_vr_icon);
        mTvName = findViewById(R.id.crm_shared_pool_item_name_tv);
        mTvInfo = findViewById(R.id.crm_shared_pool_item_info_tv);
        flexboxFlagLayout = findViewById(R.id.flex_shared_pool_layout);

        mTvReason = findViewById(R.id.crm_shared_pool_reason_tv);
        mTimeTv = findViewById(R.id.tv_shared_pool_time);

        mTvPrice = findViewById(R.id.crm_shared_pool_item_price_tv);

        totalFollowTagRootLayout = findViewById(R.id.trusteeship_crm_shared_pool_list_item_total_follow_rl);

        totalFollowTagFirstLineLayout = findViewById(R.id.trusteeship_crm_shared_pool_list_item_total_follow_tag_first_line_tag);
        totalFollowTagSecondLineLayout = findViewById(R.id.trusteeship_crm_shared_pool_list_item_total_follow_tag_second_line_tag);
        totalFollowTagLeftName = findViewById(R.id.trusteeship_crm_shared_pool_list_item_total_follow_left_name);

        totalFollowTagLookButtonParentLayout = findViewById(R.id.trusteeship_crm_shared_pool_list_item_total_follow_tag_look_button_parent_layout);
        totalFollowTagLeftButtonTv = findViewById(R.id.trusteeship_crm_shared_pool_list_item_total_follow_tag_look_button_tv);
        totalFollowTagLeftButtonIv = findViewById(R.id.trusteeship_crm_shared_pool_list_item_total_follow_tag_look_button_iv);

        ownerFollowTagRootLayout = findViewById(R.id.trusteeship_crm_shared_pool_list_item_owner_follow_rl);
        ownerFollowTagFirstLineLayout = findViewById(R.id.trusteeship_crm_shared_pool_list_item_owner_follow_tag_first_line_tag);
        ownerFollowTagSecondLineLayout = findViewById(R.id.trusteeship_crm_shared_pool_list_item_owner_follow_tag_second_line_tag);
        ownerFollowTagLeftNameTv = findViewById(R.id.trusteeship_crm_shared_pool_list_item_owner_follow_left_name);
        ownerFollowTagRightButtonIv = findViewById(R.id.trusteeship_crm_shared_pool_list_item_owner_follow_arrow_iv);
    }

    /**
     * Expects a non-null data, because titleImage is read before any null check. Every visible
     * field is written on every call, so a recycled card carries no text from its previous entry.
     */
    public void setData(final TrusteeshipCrmHouseListEntry data, int position, int itemCount, boolean negotiationFollowEnable) {
        String imgUrl = ImageUriUtil.getImageUrlForHouseList(data.titleImage);

        // An empty URL sets the default drawable directly; otherwise the loader uses that drawable
        // both as placeholder and as error image, with corner radius 4.
        if (TextUtils.isEmpty(imgUrl)) {
            mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
        } else {
            ImageUtil.loadCenterCropWithRoundCorner(getContext(), imgUrl, R.drawable.img_house_list_default, R.drawable.img_house_list_default, mIvDisplay, 4);
        }

        // Builds the title: rentType 1 or 2 adds a rent-type prefix and other values add none.
        // Community and unit names are each followed by a space. For example, resblockName "A",
        // unitName null and houseName "" give "A ", which is then passed through StringUtil.trim.
        StringBuilder name = new StringBuilder();
        if (data.rentType == 1) {
            name.append("整租·");
        } else if (data.rentType == 2) {
            name.append("合租·");
        }
        if (data.resblockName != null) {
            name.append(data.resblockName);
            name.append(" ");
        }
        if (data.unitName != null) {
            name.append(data.unitName);
            name.append(" ");
        }
        if (data.houseName != null && !TextUtils.isEmpty(data.houseName)) {
            name.append(data.houseName);
        }

        String nameText = StringUtil.trim(name.toString());
        // Every text is handed to SensitiveDataMonitor before it is set on a view; the same
        // pattern repeats below.
        SensitiveDataMonitor.monitor(nameText);
        mTvName.setText(nameText);

        // A non-empty price renders as "<price>元/月" in the accent color; otherwise a "- -"
        // placeholder in grey. The color is set in both branches so a recycled card does not keep
        // the other state's color.
        if(!TextUtils.isEmpty(data.puzuPrice)){
            String priceText = String.format("%s元/月", data.puzuPrice);
            SensitiveDataMonitor.monitor(priceText);
            mTvPrice.setText(priceText);
            mTvPrice.setTextColor(getResources().getColor(R.color.accent_color));
        }else{
            SensitiveDataMonitor.monitor("- -");
            mTvPrice.setText("- -");
            mTvPrice.setTextColor(getResources().getColor(R.color.color_999999));
        }


        // Joins the room counts with dashes, then area and floor. For example, counts 2,1,1,1,
        // houseArea 89.0 and floor 5 of 18 give "2-1-1-1 ｜ " + subZeroArea("89.0") + "m² ｜ 5/18层".
        String info = String.valueOf(data.bedroomAmount) + "-"
                + data.livingroomAmount + "-"
                + data.kitchenAmount + "-"
                + data.bathroomAmount + " ｜ "
                + MathUtils.subZeroArea(String.valueOf(data.houseArea)) + "m² ｜ "
                + data.floorNum + "/" + data.totalFloor + "层";

        SensitiveDataMonitor.monitor(info);
        mTvInfo.setText(info);


        // Converts negotiation tags into the app tag type TagHelper accepts, copying text and
        // colors and fixing colorType to "0".
        List<TrusteeshipCrmPuZuListEntry.TagListForAppItem> flagList = new ArrayList<>();
        if (data.tagListForNegotiation != null && data.tagListForNegotiation.size() > 0) {
            for (TrusteeshipCrmHouseListEntry.TagItem tagItem : data.tagListForNegotiation) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem trusteeshipTagListForAppItem = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                trusteeshipTagListForAppItem.colorType = "0";
                trusteeshipTagListForAppItem.desc = tagItem.desc;
                trusteeshipTagListForAppItem.backgroundColor = tagItem.backgroundColor;
                trusteeshipTagListForAppItem.textColor = tagItem.textColor;
                flagList.add(trusteeshipTagListForAppItem);
            }
        }
        // Old tag views are removed before adding, so rebinding does not pile up tags; an empty
        // list only hides the layout.
        if(CollectionUtil.isNotEmpty(flagList)){
            flexboxFlagLayout.removeAllViews();
            flexboxFlagLayout.setVisibility(VISIBLE);
            for(TrusteeshipCrmPuZuListEntry.TagListForAppItem item : flagList){
                flexboxFlagLayout.addView(TagHelper.createFlexItemTextView(getContext(), item));
            }
        }else{
            flexboxFlagLayout.setVisibility(GONE);
        }

        // The reason line is hidden entirely when the reason is empty, instead of showing a blank
        // row.
        if(!TextUtils.isEmpty(data.inSharedPoolReason)){
            mTvReason.setVisibility(VISIBLE);
            SensitiveDataMonitor.monitor(data.inSharedPoolReason);
            mTvReason.setText(data.inSharedPoolReason);
        }else{
            mTvReason.setVisibility(GONE);
        }

        // Joins up to three parts with " | ", adding the separator only when text is already
        // present and the next part is non-empty. For example, an empty entry time, invalid time
        // "X" and call text "Y" give "X | Y".
        SpannableStringBuilder timeBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(data.inSharedPoolTime)) {
            timeBuilder.append(data.inSharedPoolTime);
        }

        if (timeBuilder.length() > 0 && !TextUtils.isEmpty(data.invalidSharedPoolTime)) {
            timeBuilder.append(" | ");
        }

        if (!TextUtils.isEmpty(data.invalidSharedPoolTime)) {
            timeBuilder.append(data.invalidSharedPoolTime);
        }

        if (timeBuilder.length() > 0 && !TextUtils.isEmpty(data.sharePoolTodayCallDesc)) {
            timeBuilder.append(" | ");
        }

        if (!TextUtils.isEmpty(data.sharePoolTodayCallDesc)) {
            // start and end bracket only the call description, so the color span covers that part
            // alone; with EXCLUSIVE_EXCLUSIVE the span does not grow if text is inserted at its
            // edges.
            int start = timeBuilder.length();
            timeBuilder.append(data.sharePoolTodayCallDesc);
            int end = timeBuilder.length();
            // The color is resolved through the plugin context's resources rather than the view's
            // own resources.
            timeBuilder.setSpan(new ForegroundColorSpan(LjPlugin.getPluginContext().getResources().getColor(R.color.main_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // With all three parts empty, the time row is hidden.
        if(timeBuilder.length()>0) {
            mTimeTv.setVisibility(VISIBLE);
            SensitiveDataMonitor.monitor(timeBuilder);
            mTimeTv.setText(timeBuilder);
        }else{
            mTimeTv.setVisibility(GONE);
        }

        vrImage.setVisibility(isShowVrPic(data.vrStatus) ? VISIBLE : GONE);

        // The follow section is bound last and also records this entry in mBoundData.
        processFollowTotalTagView(data, negotiationFollowEnable);
    }

    private void processFollowTotalTagView(final TrusteeshipCrmHouseListEntry data, boolean negotiationFollowEnable) {
        // Set before any branch, so even a hidden section invalidates callbacks still in flight
        // for the previous entry.
        mBoundData = data;
        // Hidden on every bind, so an expanded owner section from a previous entry never carries
        // over to a recycled card.
        ownerFollowTagRootLayout.setVisibility(GONE);
        // A null entry or disabled follow display hides the whole total section.
        if (data == null || !negotiationFollowEnable) {//数据为空或不展示跟进数据
            totalFollowTagRootLayout.setVisibility(GONE);
        } else {
            totalFollowTagRootLayout.setVisibility(VISIBLE);
            //第一行添加电话、面访、验房次数
            totalFollowTagFirstLineLayout.removeAllViews();
            // The first row holds the phone, visit and house-check counts; the second row holds
            // the written follow count. Each row is cleared first so rebinding replaces the tags.
            totalFollowTagFirstLineLayout.addView(TagHelper.createNegotiationStatusTextView(getContext(), getFollowItemBean("电话", data.sharedPoolCallTimes)));
            totalFollowTagFirstLineLayout.addView(TagHelper.createNegotiationStatusTextView(getContext(), getFollowItemBean("面访", data.sharedPoolInterviewTimes)));
            totalFollowTagFirstLineLayout.addView(TagHelper.createNegotiationStatusTextView(getContext(), getFollowItemBean("验房", data.sharedPoolCheckHouseTimes)));

            //第二行添加文字跟进次数
            totalFollowTagSecondLineLayout.removeAllViews();
            totalFollowTagSecondLineLayout.addView(TagHelper.createNegotiationStatusTextView(getContext(), getFollowItemBean("文字跟进", data.sharedPoolWriteFollowTimes)));


            // The left label stays hidden until the manager counts are loaded.
            totalFollowTagLeftName.setVisibility(GONE);

            //右侧查看按钮
            if (!TextUtils.isEmpty(data.sharePoolProgressManagerCountContent)) {
                // The look button appears only when the manager count text is non-empty; its text
                // and arrow are tinted main_color.
                totalFollowTagLookButtonParentLayout.setVisibility(VISIBLE);
                SensitiveDataMonitor.monitor(data.sharePoolProgressManagerCountContent);
                totalFollowTagLeftButtonTv.setText(data.sharePoolProgressManagerCountContent);
                totalFollowTagLeftButtonTv.setTextColor(getResources().getColor(R.color.main_color));
                totalFollowTagLeftButtonIv.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.main_color), PorterDuff.Mode.SRC_IN));

                // Both count rows trigger the same fetch; the listeners capture this bind's entry,
                // not mBoundData.
                totalFollowTagFirstLineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1 the click stops here and nothing is
                        // fetched.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        clickLookOwnerFollowView(data);
                    }
                });

                totalFollowTagSecondLineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        clickLookOwnerFollowView(data);
                    }
                });
            } else {
                // Without manager text, the listeners are cleared so a recycled card cannot fetch
                // for an entry it no longer shows.
                totalFollowTagLookButtonParentLayout.setVisibility(GONE);
                totalFollowTagFirstLineLayout.setOnClickListener(null);
                totalFollowTagSecondLineLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Builds the label "prefix N次" and picks colorType 10001 for a count above zero, else 10002.
     * For example, ("电话", 3) gives "电话 3次" with 10001, while a count of 0 or below gives 10002.
     */
    private TrusteeshipCrmHouseListEntry.NegotiationStatusBean getFollowItemBean(String prefix, int followTimes) {
        int colorType = followTimes > 0 ? 10001 : 10002;
        return new TrusteeshipCrmHouseListEntry.NegotiationStatusBean(prefix + " " + followTimes + "次", colorType);
    }

    /**
     * First posts a click statistic carrying the city name, which is empty when no city code is
     * configured, then requests the manager counts for the entry's delCode and manager id.
     */
    private void clickLookOwnerFollowView(final TrusteeshipCrmHouseListEntry data) {

        HashMap<String, String> params = new HashMap<>();
        CityCodeVo codeVo = ConfigRouter.getCityCode();
        params.put("city_name", codeVo != null ? codeVo.name : "");
        DigStatisticsManager.post("83174", HouseDigStaticsManager.APP_Module_Click, "alliance_app_rent", "gongxiangchi_list_app", params);

        LeaseNetGenerator.createService(TrusteeshipSourceApi.class).getSharePoolOwnerFollowCount(data.delCode, data.sharePoolProgressManagerUcId)
                .enqueue(new LinkCallbackAdapter<Result<TrusteeshipCrmSharePoolOwnerFollowBean>>(LjPlugin.getPluginContext()) {
                    @Override
                    public void onResponse(Result<TrusteeshipCrmSharePoolOwnerFollowBean> result, Response<?> response, Throwable e) {
                        // The adapter's own handling runs first, before the stale check.
                        super.onResponse(result, response, e);
                        // Drops the response if the card has been rebound since the click, so one
                        // entry's counts never land on another entry's card.
                        if (data != mBoundData) {
                            return;
                        }
                        if (result != null && result.data != null) {
                            // On success the owner section mirrors the total rows' layout but uses
                            // the manager's counts, then the look button is hidden.
                            TrusteeshipCrmSharePoolOwnerFollowBean resultData = result.data;
                            totalFollowTagLeftName.setVisibility(VISIBLE);
                            //处理负责人跟进数据
                            ownerFollowTagRootLayout.setVisibility(VISIBLE);
                            ownerFollowTagFirstLineLayout.removeAllViews();
                            //添加负责人第一行的跟进次数
                            ownerFollowTagFirstLineLayout.addView(TagHelper.createNegotiationStatusTextView(getContext(), getFollowItemBean("电话", resultData.sharedPoolManagerCallTimes)));
                            ownerFollowTagFirstLineLayout.addView(TagHelper.createNegotiationStatusTextView(getContext(), getFollowItemBean("面访", resultData.sharedPoolManagerInterviewTimes)));
                            ownerFollowTagFirstLineLayout.addView(TagHelper.createNegotiationStatusTextView(getContext(), getFollowItemBean("验房", resultData.sharedPoolManagerCheckHouseTimes)));
                            //添加负责人第二行的跟进次数
                            ownerFollowTagSecondLineLayout.removeAllViews();
                            ownerFollowTagSecondLineLayout.addView(TagHelper.createNegotiationStatusTextView(getContext(), getFollowItemBean("文字跟进", resultData.sharedPoolManagerWriteFollowTimes)));

                            //负责人提示
                            SensitiveDataMonitor.monitor(data.sharePoolProgressManagerCountContent);
                            ownerFollowTagLeftNameTv.setText(data.sharePoolProgressManagerCountContent);
                            ownerFollowTagLeftNameTv.setTextColor(getResources().getColor(R.color.color_999999));
                            ownerFollowTagRightButtonIv.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.main_color), PorterDuff.Mode.SRC_IN));

                            // Clicking either owner row collapses the section; no network call is
                            // made.
                            ownerFollowTagFirstLineLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                        return;
                                    }
                                    clickHideOwnerFollowView();
                                }
                            });

                            ownerFollowTagSecondLineLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                        return;
                                    }
                                    clickHideOwnerFollowView();
                                }
                            });

                            //隐藏查看按钮
                            totalFollowTagLookButtonParentLayout.setVisibility(GONE);

                        } else {
                            // A null result or null data shows a toast and leaves the card as it
                            // was, so the look button stays available for another try.
                            ToastUtilWrapper.toast("数据异常，稍后重试");
                        }
                    }
                });
    }

    /**
     * Reverses the success path by hiding the label and the owner section and showing the look
     * button again. The fetched data is not cached, so expanding again sends a new request.
     */
    private void clickHideOwnerFollowView() {
        totalFollowTagLeftName.setVisibility(GONE);
        ownerFollowTagRootLayout.setVisibility(GONE);
        totalFollowTagLookButtonParentLayout.setVisibility(VISIBLE);
    }


    /**
     * Public so callers can use the same VR rule; the comparison is with SHOW_VR_PIC.
     */
    public boolean isShowVrPic(int vrStatus) {
        return vrStatus == SHOW_VR_PIC;
    }
}
