/*
 * Renders the fee section of a house detail page from TrusteeshipHouseDetailVo.extInfo.feeInfo as
 * a hint text, two fixed rows for the first two fee columns, a horizontal RecyclerView for the
 * remaining columns and a discounts list. setData transposes the data: column i holds title i
 * followed by the i-th cell of every data row that is long enough. init binds every view field and
 * setData reads them, so init must have run before setData. Each call clears the rows it rebuilds
 * and sets visibility for every part it reaches.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.view.NestedListView;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.HouseFeeDiscountsInfoListAdapter;
import cydetec.link.lease.trusteeship.adapter.HouseFeeListAdapter;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class HouseDetailHouseFeeView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {

    /**
     * Shows feeInfo.shortRentalManageSpecialRatio and is hidden when that string is empty.
     */
    private TextView tvFeeHint;
    private LinearLayout llPayPeriod;
    private LinearLayout llRentPeriod;
    private RecyclerView feeRecyclerView;
    private NestedListView discountsInfoRv;
    private LinearLayout discountsView;

    public HouseDetailHouseFeeView(@NonNull Context context) {
        super(context);
    }

    public HouseDetailHouseFeeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailHouseFeeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the fee layout into this view and binds the child views that setData reads.
     */
    @Override
    public void init() {
        View.inflate(getContext(), R.layout.trusteeship_detail_fee_layout, this);
        tvFeeHint = this.findViewById(R.id.tv_fee_hint);
        llPayPeriod = this.findViewById(R.id.ll_fee_list_pay_period);
        llRentPeriod = this.findViewById(R.id.ll_fee_list_rent_period);
        feeRecyclerView = this.findViewById(R.id.rv_fee_recycler_view);
        //折扣信息
        discountsView = this.findViewById(R.id.include_discounts_info_view);
        discountsInfoRv = this.findViewById(R.id.rv_discounts_info);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo trusteeshipHouseDetailVo) {
        // A missing detail, extInfo or feeInfo hides every part of the section, including the
        // discounts view.
        if (trusteeshipHouseDetailVo == null
                || trusteeshipHouseDetailVo.extInfo == null
                || trusteeshipHouseDetailVo.extInfo.feeInfo == null) {
            tvFeeHint.setVisibility(View.GONE);
            llPayPeriod.setVisibility(View.GONE);
            llRentPeriod.setVisibility(View.GONE);
            feeRecyclerView.setVisibility(View.GONE);
            discountsView.setVisibility(GONE);
            return;
        }
        TrusteeshipHouseDetailVo.FeeInfo feeInfo = trusteeshipHouseDetailVo.extInfo.feeInfo;
        // The string is passed to SensitiveDataMonitor.monitor before it is shown.
        if (TextUtils.isEmpty(feeInfo.shortRentalManageSpecialRatio)) {
            tvFeeHint.setVisibility(View.GONE);
        } else {
            tvFeeHint.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(feeInfo.shortRentalManageSpecialRatio);
            tvFeeHint.setText(feeInfo.shortRentalManageSpecialRatio);
        }
        // The table needs at least three titles and one data row. Otherwise only the table parts
        // are hidden, and the early return skips the discount block, so the discounts view keeps
        // the visibility from the last call.
        if (feeInfo.feeConfigTitleList == null
                || feeInfo.feeConfigTitleList.size() < 3
                || feeInfo.feeConfigDataList == null
                || feeInfo.feeConfigDataList.isEmpty()) {
            llPayPeriod.setVisibility(View.GONE);
            llRentPeriod.setVisibility(View.GONE);
            feeRecyclerView.setVisibility(View.GONE);
            return;

        }
        llPayPeriod.setVisibility(View.VISIBLE);
        llRentPeriod.setVisibility(View.VISIBLE);
        // Removing the old children first stops repeated setData calls from appending duplicate
        // cells to the two fixed rows.
        feeRecyclerView.removeAllViews();
        llPayPeriod.removeAllViews();
        llRentPeriod.removeAllViews();
        List<List<TrusteeshipHouseDetailVo.FeeItem>> houseFeeList = new ArrayList<>();
        // For example, titles [A,B,C,D] and rows [[a1,b1,c1,d1],[a2,b2]] give column 0 = [A,a1,a2]
        // and column 1 = [B,b1,b2], which fill the two fixed rows, and columns [C,c1] and [D,d1],
        // which go to the RecyclerView.
        for (int i = 0; i < feeInfo.feeConfigTitleList.size(); i++) {
            List<TrusteeshipHouseDetailVo.FeeItem> item = new ArrayList<>();
            item.add(feeInfo.feeConfigTitleList.get(i));
            for (List<TrusteeshipHouseDetailVo.FeeItem> data : feeInfo.feeConfigDataList) {
                // A row shorter than the column index adds no cell, so later columns can hold
                // fewer items than earlier ones.
                if (data.size() > i) {
                    item.add(data.get(i));
                }
            }
            // Column 0 fills the pay-period row and column 1 fills the rent-period row. Only the
            // title item, at idx 0, is created with the first-item flag true. These columns never
            // reach houseFeeList.
            if (i == 0 || i == 1) {
                //支付周期、租金周期
                int idx = 0;
                for (TrusteeshipHouseDetailVo.FeeItem feeItem : item) {
                    if (i == 0) {
                        llPayPeriod.addView(HouseFeeListAdapter.createView(feeItem, context, idx == 0));
                    } else {
                        llRentPeriod.addView(HouseFeeListAdapter.createView(feeItem, context, idx == 0));
                    }
                    idx++;
                }
                continue;
            }
            houseFeeList.add(item);
        }

        // A new adapter and a horizontal LinearLayoutManager are installed on each call, replacing
        // any from an earlier call.
        feeRecyclerView.setVisibility(houseFeeList.isEmpty() ? View.GONE : View.VISIBLE);
        if (!houseFeeList.isEmpty()) {
            HouseFeeListAdapter adapter = new HouseFeeListAdapter(getContext(), houseFeeList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            feeRecyclerView.setLayoutManager(layoutManager);
            feeRecyclerView.setAdapter(adapter);
        }
        // The discounts view is shown only when CollectionUtil reports discountInfoDtoList as
        // non-empty. A new adapter is then filled with that list.
        if (!CollectionUtil.isNotEmpty(feeInfo.discountInfoDtoList)) {
            discountsView.setVisibility(GONE);
        } else {
            discountsView.setVisibility(VISIBLE);
            HouseFeeDiscountsInfoListAdapter adapter = new HouseFeeDiscountsInfoListAdapter(context);
            adapter.setDatas(feeInfo.discountInfoDtoList);
            discountsInfoRv.setAdapter(adapter);
        }
    }
}
