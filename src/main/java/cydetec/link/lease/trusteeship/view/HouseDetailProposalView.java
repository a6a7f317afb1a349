/*
 * Renders the inventory-advice section of the house detail page from a TrusteeshipHouseDetailVo's
 * extInfo. It has a tappable title showing the superior inventory count, an optional list of
 * superior proposals with the inventory name and time, and a row of tags. init inflates and binds
 * the views, and setData must come after it. setData returns early on a null data or extInfo.
 * Otherwise it sets the title route, fills the count and the proposal list, then rebuilds the tag
 * row from scratch and hides the row when it ends up empty.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.HouseDetailProposalAdapter;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;
import cydetec.link.lease.trusteeship.helper.TagHelper;

/**
 * 代持详情页-盘点建议view
 */
public class HouseDetailProposalView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {

    private LinearLayout titleLayout;
    private TextView titleText;
    private LinearLayout proposalLayout;
    private ListView proposalListView;
    private TextView nameText;
    private TextView timeText;
    private FlexboxLayout flexboxLayout;

    public HouseDetailProposalView(Context context) {
        super(context);
    }

    public HouseDetailProposalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailProposalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        View.inflate(getContext(), R.layout.trusteeship_detail_proposal_layout, this);
        titleLayout = findViewById(R.id.ll_proposal);
        titleText = findViewById(R.id.house_proposal_count_tv);
        proposalLayout = findViewById(R.id.ll_superior_proposal);
        proposalListView = findViewById(R.id.lv_proposal_list);
        nameText = findViewById(R.id.tv_proposal_name);
        timeText = findViewById(R.id.tv_proposal_time);
        flexboxLayout = findViewById(R.id.fbl_check_house_tag);
    }

    @Override
    public void setData(final TrusteeshipHouseDetailVo data) {
        // The early return leaves every view, and any earlier click listener, as it was before
        // this call.
        if (data == null || data.extInfo == null) return;

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When onViewClick returns 1, navigation is skipped.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // This opens a flutter container page named by flutter_url and passes the house
                // identifiers. applyId and buttonType fall back to "" when
                // priceDiscountApplyAreaDto or its operatingField is null. requestCode 19 tags the
                // result coming back from that page.
                Router.create("lianjiaalliance://flutter/prirevio/container")
                        .with("flutter_url", "lease/tts_house_take_stock_advise_page")
                        .with("cellCode", data.cellCode)
                        .with("bizCode", data.bizCode)
                        .with("delCode", data.delCode)
                        .with("houseDelCode", data.houseDelCode)
                        .with("applyId", data.extInfo.priceDiscountApplyAreaDto != null && data.extInfo.priceDiscountApplyAreaDto.operatingField != null ? data.extInfo.priceDiscountApplyAreaDto.operatingField.appApplyId : "")
                        .with("buttonType", data.extInfo.priceDiscountApplyAreaDto != null && data.extInfo.priceDiscountApplyAreaDto.operatingField != null ? data.extInfo.priceDiscountApplyAreaDto.operatingField.appButtonType : "")
                        .with("delStatus", data.delStatus)
                        .with("lookFlag", data.lookFlag)
                        .with("takeHousePrice", data.takeHousePrice)
                        .requestCode(19)
                        .navigate(getContext());
            }
        });

        // A count of 0 leaves titleText untouched, so it keeps the layout's text or the text from
        // an earlier call.
        if (data.extInfo.superiorInventoryNum != 0) {
            // The count fills the tts_house_proposal_count format; for example, 3 is inserted
            // wherever that string places its number.
            String proposalCount = LibConfig.getResources().getString(R.string.tts_house_proposal_count, data.extInfo.superiorInventoryNum);
            SensitiveDataMonitor.monitor(proposalCount);
            titleText.setText(proposalCount);
        }

        // The proposal block is shown only for a non-null, non-empty list. Each call builds a
        // fresh adapter, so the list shows only the current data.
        if (data.extInfo.superiorProposals != null && data.extInfo.superiorProposals.size() > 0) {
            proposalLayout.setVisibility(VISIBLE);
            HouseDetailProposalAdapter houseDetailProposalAdapter = new HouseDetailProposalAdapter(context);
            houseDetailProposalAdapter.setDatas(data.extInfo.superiorProposals);
            proposalListView.setAdapter(houseDetailProposalAdapter);
            // The name and the time are each hidden on their own when empty, so either one can
            // appear without the other.
            if (TextUtils.isEmpty(data.extInfo.inventoryName)) {
                nameText.setVisibility(GONE);
            } else {
                nameText.setVisibility(VISIBLE);
                String inventoryName = data.extInfo.inventoryName;
                SensitiveDataMonitor.monitor(inventoryName);
                nameText.setText(inventoryName);
            }
            if (TextUtils.isEmpty(data.extInfo.inventoryTime)) {
                timeText.setVisibility(GONE);
            } else {
                timeText.setVisibility(VISIBLE);
                String inventoryTime = data.extInfo.inventoryTime;
                SensitiveDataMonitor.monitor(inventoryTime);
                timeText.setText(inventoryTime);
            }
        } else {
            proposalLayout.setVisibility(GONE);
        }

        // Clearing first means repeated setData calls rebuild the tags instead of stacking new
        // ones onto the old.
        flexboxLayout.removeAllViews();
        if (data.extInfo.inventoryLabelInfo != null) {
            TrusteeshipHouseDetailVo.InventoryLabelInfo inventoryLabelInfo = data.extInfo.inventoryLabelInfo;
            if (CollectionUtil.isNotEmpty(inventoryLabelInfo.immutableInventoryLabelList)) {
                // Immutable tags are added before variable ones. Each TagItem is copied into a
                // TagListForAppItem with colorType "0" and drawn at size 13.
                for (TrusteeshipCrmHouseListEntry.TagItem tagItem : inventoryLabelInfo.immutableInventoryLabelList) {
                    TrusteeshipCrmPuZuListEntry.TagListForAppItem appItem = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                    appItem.colorType = "0";
                    appItem.desc = tagItem.desc;
                    appItem.backgroundColor = tagItem.backgroundColor;
                    appItem.textColor = tagItem.textColor;
                    flexboxLayout.addView(TagHelper.createFlexItemTextViewWithSize(getContext(), appItem, 13));
                }
            }
            if (CollectionUtil.isNotEmpty(inventoryLabelInfo.variableInventoryLabelList)) {
                for (TrusteeshipCrmHouseListEntry.TagItem tagItem : inventoryLabelInfo.variableInventoryLabelList) {
                    TrusteeshipCrmPuZuListEntry.TagListForAppItem appItem = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                    appItem.colorType = "0";
                    appItem.desc = tagItem.desc;
                    appItem.backgroundColor = tagItem.backgroundColor;
                    appItem.textColor = tagItem.textColor;
                    flexboxLayout.addView(TagHelper.createFlexItemTextViewWithSize(getContext(), appItem, 13));
                }
            }
        }
        // Visibility follows the actual child count. The row is hidden when inventoryLabelInfo is
        // null or both lists are empty.
        if (flexboxLayout.getChildCount() > 0) {
            flexboxLayout.setVisibility(VISIBLE);
        } else {
            flexboxLayout.setVisibility(GONE);
        }
    }
}
