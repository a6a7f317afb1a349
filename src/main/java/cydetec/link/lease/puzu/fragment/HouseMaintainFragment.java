/*
 * Shows a house's maintenance information as titled sections of label/value items, on top of the
 * HouseBaseInfoFragment base class. newInstanceWith stores the house id and delegate source in the
 * arguments, and initView reads them back and creates the service. getLinkCall returns the
 * maintenance request for that house. generateData turns the returned bean into five sections in a
 * fixed order.
 */
package cydetec.link.lease.puzu.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;

import cydetec.link.lease.biz.view.HouseBaseInfoBean;
import cydetec.link.lease.biz.view.HouseBaseInfoFragment;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.LeaseMoreHouseBean;

/**
 * 房源信息-维护信息
 */
public class HouseMaintainFragment extends HouseBaseInfoFragment<LeaseMoreHouseBean> {

    /**
     * Set in initView; getLinkCall dereferences sourceApi, so it must not be called before
     * initView.
     */
    private HouseSourceApi sourceApi;
    private String houseId;
    private String resourceSub;

    public HouseMaintainFragment() {
    }

    /**
     * An empty houseId throws IllegalArgumentException; resourceSub may be empty and is stored
     * under the key "delegateSource".
     */
    public static Fragment newInstanceWith(String houseId, String resourceSub) {
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }
        HouseMaintainFragment fragment = new HouseMaintainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        bundle.putString("delegateSource", resourceSub);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // The base setup runs first. A missing argument key then falls back to an empty string
        // instead of null.
        super.initView(view);
        Bundle bundle = getArguments();
        if (null != bundle) {
            houseId = bundle.getString("houseId", "");
            resourceSub = bundle.getString("delegateSource", "");
        }
        sourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
    }

    /**
     * 构造数据
     */
    @Override
    protected ArrayList<HouseBaseInfoBean> generateData(LeaseMoreHouseBean data) {
        // Sections are added in display order: owner, commission and payment, fitment, viewing
        // time, then delegate source. Each item pairs a label with one bean field through
        // getMyItem.
        ArrayList<HouseBaseInfoBean> list = new ArrayList<>();

        /**业主相关**/
        ArrayList<Item> leaseItems = new ArrayList<>();
        leaseItems.add(getMyItem("出租原因", data.rentReason));
        leaseItems.add(getMyItem("房屋现状", data.houseStatusDesc));
        leaseItems.add(getMyItem("租赁方式", data.leaseWayDesc));
        leaseItems.add(getMyItem("租期", data.leasePeriodDesc));
        leaseItems.add(getMyItem("自带车位", data.isCarringParkDesc));
        leaseItems.add(getMyItem("租客要求", data.tenantReqDesc));
        list.add(new HouseBaseInfoBean("业主相关", leaseItems));

        /**付佣付款**/
        ArrayList<Item> payItems = new ArrayList<>();
        payItems.add(getMyItem("付款方式", data.payMethodDesc));
        payItems.add(getMyItem("业主承担佣金", data.ownerUndertakeCommissionDesc));
        payItems.add(getMyItem("承担比例", data.ownerCommissionPercentDesc));
        list.add(new HouseBaseInfoBean("付佣付款", payItems));

        /**装修配套**/
        ArrayList<Item> fitmentItems = new ArrayList<>();
        fitmentItems.add(getMyItem("装修情况", data.fitmentStatusDesc));
        fitmentItems.add(getMyItem("房屋格局是否有变动", data.housePatternChangeDesc));
        fitmentItems.add(getMyItem("已有配套", data.haveFurnishedDesc));
        fitmentItems.add(getMyItem("业主可配", data.ownerFurnishingDesc));
        fitmentItems.add(getMyItem("家具清空", data.furnitureClearDesc));
        fitmentItems.add(getMyItem("装修改造", data.fitmentModifyDesc));
        list.add(new HouseBaseInfoBean("装修配套", fitmentItems));

        /**看房时间*/
        ArrayList<Item> timeItems = new ArrayList<>();
        timeItems.add(getMyItem("看房时间", data.canLookTimeDesc));
        timeItems.add(getMyItem("备注", data.remark));
        list.add(new HouseBaseInfoBean("看房时间", timeItems));

        /**委托来源*/
        ArrayList<Item> fromItems = new ArrayList<>();
        // The last section takes its value from the fragment argument, not from the response bean.
        fromItems.add(getMyItem("委托来源", resourceSub));
        list.add(new HouseBaseInfoBean("委托来源", fromItems));
        return list;
    }

    /**
     * 获取请求Call
     */
    @Override
    protected HttpCall<Result<LeaseMoreHouseBean>> getLinkCall() {
        // The same maintenance endpoint that HouseDetailMoreFragment uses for its MAINTAIN type.
        return sourceApi.getHouseDetailMaintain(houseId);
    }

}
