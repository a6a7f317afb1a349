/*
 * Fills a fixed header layout from one HouseDetailHeadModel: init inflates the layout and caches
 * its views, then setData writes the text fields and wires each entry's click. The data decides
 * whether the price icon and three entries are visible. History shows with a positive count, the
 * outer-display entry with at least one collected reason, and the survey entry with a survey
 * object. Every click handler first asks the analytics bridge and returns without acting when it
 * answers 1. Each new setData call rebinds every field and replaces the earlier listeners.
 */
package cydetec.link.lease.puzu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.CommonHouseDetailModel;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseDetailHeadModel;
import cydetec.link.lease.puzu.dialog.HouseReverseSurveyDialog;
import cydetec.link.lease.trusteeship.view.HouseDetailBaseView;

/**
 * 房源详情 - 头部：价格、户型、面积、楼层、朝向、标签，以及更多信息、历史委托、外网展示、城市经理实勘入口。
 * 价格图标的点击交给宿主页面（HouseDetailActivity 实现 OnClickListener）。
 */
public class CommonHouseDetailHeaderView extends HouseDetailBaseView<HouseDetailHeadModel> {

    private TextView priceTv, roomTv, areaTv, floorTv, orientedTv, tagsTv;
    private View priceIv, moreItem, historyItem, outerAppearItem, reserveSurveyItem;
    private String ucId;

    public CommonHouseDetailHeaderView(Context context) {
        super(context);
    }

    public CommonHouseDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        // Inflates into this view itself, so the ids below are looked up in the header layout;
        // init must run before setData uses these fields.
        inflate(getContext(), R.layout.lease_house_source_detail_header, this);
        priceTv = findViewById(R.id.house_source_detail_layout_totalprice_value_tv);
        priceIv = findViewById(R.id.house_source_detail_layout_totalprice_iv);
        roomTv = findViewById(R.id.house_source_detail_layout_room_tv);
        areaTv = findViewById(R.id.house_source_detail_layout_area_tv);
        floorTv = findViewById(R.id.house_source_detail_layout_floor_tv);
        orientedTv = findViewById(R.id.house_source_detail_layout_oriented_tv);
        tagsTv = findViewById(R.id.house_source_detail_layout_tags_tv);
        moreItem = findViewById(R.id.house_source_detail_layout_more_item);
        historyItem = findViewById(R.id.house_source_detail_layout_history_item);
        outerAppearItem = findViewById(R.id.house_source_detail_layout_outer_appear_item);
        reserveSurveyItem = findViewById(R.id.house_source_detail_layout_reserve_survey_item);
    }

    public void setMoreDate(String ucId) {
        this.ucId = ucId;
    }

    @Override
    public void setData(final HouseDetailHeadModel data) {
        // A null model leaves the views and listeners as they were.
        if (data == null) {
            return;
        }
        // Unlike area, floor and orientation below, the price has no "--" fallback.
        priceTv.setText(data.housePrice + "元/月");
        // 房价有变动时显示图标，点击进入调价记录
        priceIv.setVisibility(data.priceChangeFlag ? VISIBLE : GONE);
        // The host activity only gets the icon click when it implements OnClickListener; otherwise
        // no listener is set here.
        if (activity instanceof OnClickListener) {
            priceIv.setOnClickListener((OnClickListener) activity);
        }
        // Example: counts 2, 1 and 1 give "2室1厅1卫".
        roomTv.setText(data.bedroomAmount + "室" + data.livingroomAmount + "厅" + data.bathroomAmount + "卫");
        // An empty or null string shows "--"; otherwise the area goes through
        // MathUtils.subZeroArea before the unit is appended.
        areaTv.setText(TextUtils.isEmpty(data.houseArea) ? "--" : MathUtils.subZeroArea(data.houseArea) + "m²");
        floorTv.setText(TextUtils.isEmpty(data.floorDesc) ? "--" : data.floorDesc);
        orientedTv.setText(TextUtils.isEmpty(data.oriented) ? "--" : data.oriented);
        // Example: tags A and B give "A | B"; a null list gives an empty line.
        tagsTv.setText(data.houseTags == null ? "" : TextUtils.join(" | ", data.houseTags));

        moreItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Passes houseId, cellCode and delResourceSub under the route keys shown.
                Router.create("lianjiaalliance://lease/more/detail").with("houseId", data.houseId)
                        .with("resblock_id", data.cellCode).with("delegateSource", data.delResourceSub).navigate(getContext());
            }
        });

        // A count of zero or less hides the entry, though its click listener is still set.
        historyItem.setVisibility(data.historyDelCount > 0 ? VISIBLE : GONE);
        historyItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                Router.create("lianjiaalliance://lease/puzu/delegation/history").with("houseId", data.houseId).navigate(getContext());
            }
        });

        // 外网展示：列出未在各平台展示的原因
        final List<String> reasons = new ArrayList<>();
        if (data.outerAppearList != null) {
            // Reasons from the two platforms are appended in this order.
            addReasons(reasons, data.outerAppearList.PRIREVIO);
            addReasons(reasons, data.outerAppearList.CYDETEC);
        }
        // Also hidden when outerAppearList is null, since no reasons are collected then.
        outerAppearItem.setVisibility(reasons.isEmpty() ? GONE : VISIBLE);
        outerAppearItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                new OuterAppearDialog(getContext(), reasons, getResources().getString(R.string.house_source_detail_layout_extranet_display_dialog_title)).show();
            }
        });

        reserveSurveyItem.setVisibility(data.houseReserveSurveyVo != null ? VISIBLE : GONE);
        reserveSurveyItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // setData returns the dialog, so it is created and filled in one expression before
                // the house id is added.
                HouseReverseSurveyDialog dialog = new HouseReverseSurveyDialog(getContext()).setData(data.houseReserveSurveyVo);
                dialog.setHouseId(data.houseId);
                dialog.show();
            }
        });
    }

    private static void addReasons(List<String> reasons, CommonHouseDetailModel.OuterAppearListBean.SHowBean bean) {
        // Skips a missing bean, a platform whose show flag is true, and a null reason list.
        if (bean != null && !bean.show && bean.noAppearanceList != null) {
            reasons.addAll(bean.noAppearanceList);
        }
    }
}
