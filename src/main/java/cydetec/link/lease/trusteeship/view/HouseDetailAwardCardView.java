/*
 * Builds the reward-card area of a house detail page from a TrusteeshipHouseDetailVo. init
 * inflates seven NestedListViews. setData checks each section of data.extInfo in turn and gives
 * the matching list a fresh adapter only when that section has content. The sections are
 * independent, so any mix of them may appear. A list whose section is missing keeps whatever
 * adapter it already had, because nothing is cleared. Most adapters receive data.cellCode, and the
 * coupon and price-plan adapters also receive getActivity().
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.lease.common.view.NestedListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipChangePricePlanAdapter;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipHouseDetailAwardCardAdapter;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipHouseDetailKongKanCardAdapter;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipHouseDetailShiKanCardAdapter;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipSmartMarketingCardAdapter;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipSmartMarketingCouponCardAdapter;
import cydetec.link.lease.trusteeship.bean.HouseDetailAwardInfoBean;
import cydetec.link.lease.trusteeship.bean.HouseKongKanLabelListBean;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * <pre>
 *     desc   : 房源详情奖励卡片
 * </pre>
 */
public class HouseDetailAwardCardView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {

    private NestedListView couponListView;
    private NestedListView marketingListView;
    private NestedListView marketingApplyListView;
    private NestedListView awardListView;
    private NestedListView kongkanListView;
    private NestedListView shikanListView;
    private NestedListView changePriceListView;

    public HouseDetailAwardCardView(Context context) {
        super(context);
    }

    public HouseDetailAwardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailAwardCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        View.inflate(getContext(), R.layout.trusteeship_house_detail_award_card_layout, this);
        couponListView = findViewById(R.id.tts_house_detail_coupon_lv);
        marketingListView = findViewById(R.id.tts_house_detail_marketing_lv);
        marketingApplyListView = findViewById(R.id.tts_house_detail_marketing_apply_lv);
        awardListView = findViewById(R.id.tts_house_detail_award_lv);
        kongkanListView = findViewById(R.id.tts_house_detail_kongkan_lv);
        shikanListView = findViewById(R.id.tts_house_detail_shikan_lv);
        changePriceListView = findViewById(R.id.tts_house_detail_change_price_lv);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo data) {
        // A null vo leaves all seven lists untouched.
        if (data == null) {
            return;
        }
        //营销券信息
        if (data.extInfo != null && data.extInfo.inMarketAreaDto != null && data.extInfo.inMarketAreaDto.couponResp != null && data.extInfo.inMarketAreaDto.couponResp.size() > 0) {
            // Reached only when couponResp is non-empty; an empty coupon list is treated like a
            // missing one.
            TrusteeshipSmartMarketingCouponCardAdapter couponCardAdapter = new TrusteeshipSmartMarketingCouponCardAdapter(getContext(), data.cellCode,getActivity());
            couponCardAdapter.setDatas(data.extInfo.inMarketAreaDto.couponResp);
            couponListView.setAdapter(couponCardAdapter);
        }

        //智投营销
        if (data.extInfo != null && data.extInfo.inMarketAreaDto != null && data.extInfo.inMarketAreaDto.operatingField != null) {
            // The whole inMarketAreaDto is wrapped as a one-item list. This card and the next one
            // share that object and differ only in whether operatingField or applyOperator is
            // handed to the adapter.
            List<HouseDetailAwardInfoBean> marketingCardDatas = new ArrayList<>();
            marketingCardDatas.add(data.extInfo.inMarketAreaDto);
            TrusteeshipSmartMarketingCardAdapter marketingCardAdapter = new TrusteeshipSmartMarketingCardAdapter(getContext(), data.cellCode, data.extInfo.inMarketAreaDto.operatingField);
            marketingCardAdapter.setDatas(marketingCardDatas);
            marketingListView.setAdapter(marketingCardAdapter);
        }

        // This check is independent of the operatingField check, so both marketing lists can be
        // filled from the same data at once.
        if (data.extInfo != null && data.extInfo.inMarketAreaDto != null && data.extInfo.inMarketAreaDto.applyOperator != null) {
            List<HouseDetailAwardInfoBean> marketingCardDatas = new ArrayList<>();
            marketingCardDatas.add(data.extInfo.inMarketAreaDto);
            TrusteeshipSmartMarketingCardAdapter marketingCardAdapter = new TrusteeshipSmartMarketingCardAdapter(getContext(), data.cellCode, data.extInfo.inMarketAreaDto.applyOperator);
            marketingCardAdapter.setDatas(marketingCardDatas);
            marketingApplyListView.setAdapter(marketingCardAdapter);
        }

        //获得奖励
        List<HouseDetailAwardInfoBean> userCardDatas = new ArrayList<HouseDetailAwardInfoBean>();
        // priceDiscountApplyAreaDto leads the award list unless some marketLabelList entry has
        // type 3; null entries are skipped in this check.
        if (data.extInfo != null && data.extInfo.priceDiscountApplyAreaDto != null) {
            boolean flag = true;
            if(data.extInfo.marketLabelList!= null && data.extInfo.marketLabelList.size() > 0){
                for (HouseDetailAwardInfoBean info: data.extInfo.marketLabelList){
                    if(info != null && info.type == 3){
                        flag = false;
                        break;
                    }
                }
            }
            // Example: labels of types [1, 3] give [1, 3] with no discount card; labels [1] give
            // [discount, 1]; no labels give [discount].
            if(flag){
                userCardDatas.add(data.extInfo.priceDiscountApplyAreaDto);
            }
        }
        if (data.extInfo != null && data.extInfo.marketLabelList != null && data.extInfo.marketLabelList.size() > 0) {
            // addAll copies every label, null entries included, after the optional discount card.
            userCardDatas.addAll(data.extInfo.marketLabelList);
        }
        // An empty combined list leaves the award list view with any previous adapter.
        if (userCardDatas.size() > 0) {
            TrusteeshipHouseDetailAwardCardAdapter userCardAdapter = new TrusteeshipHouseDetailAwardCardAdapter(getContext(), data.cellCode);
            userCardAdapter.setDatas(userCardDatas);
            awardListView.setAdapter(userCardAdapter);
        }

        //空勘
        if (data.extInfo != null && data.extInfo.kongkanLabelList != null && data.extInfo.kongkanLabelList.size() > 0) {
            // Unlike the other adapters, this one takes cellCode through setHouseId after
            // construction rather than in its constructor.
            TrusteeshipHouseDetailKongKanCardAdapter kongKanCardAdapter = new TrusteeshipHouseDetailKongKanCardAdapter(getContext());
            kongKanCardAdapter.setDatas(data.extInfo.kongkanLabelList);
            kongKanCardAdapter.setHouseId(data.cellCode);
            kongkanListView.setAdapter(kongKanCardAdapter);
        }

        //实勘
        if (data.extInfo != null && data.extInfo.agentProspectLabelDto != null) {
            // The single agentProspectLabelDto is wrapped in a one-item list so that the list
            // adapter can take it.
            List<HouseKongKanLabelListBean> marketingCardDatas = new ArrayList<>();
            marketingCardDatas.add(data.extInfo.agentProspectLabelDto);
            TrusteeshipHouseDetailShiKanCardAdapter shiKanCardAdapter = new TrusteeshipHouseDetailShiKanCardAdapter(getContext());
            shiKanCardAdapter.setDatas(marketingCardDatas);
            shikanListView.setAdapter(shiKanCardAdapter);
        }

        //调价计划
        if (data.extInfo != null && data.extInfo.priceManageDto != null) {
            TrusteeshipChangePricePlanAdapter changePricePlanAdapter = new TrusteeshipChangePricePlanAdapter(getContext(), data.cellCode, getActivity());
            // Arrays.asList yields a fixed-size, one-item list around priceManageDto.
            changePricePlanAdapter.setDatas(Arrays.asList(data.extInfo.priceManageDto));
            changePriceListView.setAdapter(changePricePlanAdapter);
        }
    }
}
