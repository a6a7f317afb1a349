/*
 * Shows a house's maintenance and trusteeship details as two titled sections of label and value
 * rows, fetched by biz code and delete status. newInstance rejects a null or empty biz code and
 * stores both values in the arguments; initView reads them back and creates the API, so
 * getLinkCall depends on initView having run first.
 */
package cydetec.link.lease.trusteeship.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;

import cydetec.link.lease.biz.view.HouseBaseInfoBean;
import cydetec.link.lease.biz.view.HouseBaseInfoFragment;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseDetailMaintainBean;

/**
 * 房屋详情相关维护信息
 */
public class HouseDetailMaintainFragment extends HouseBaseInfoFragment<HouseDetailMaintainBean> {

    public String bizCode;
    public int delStatus;
    private TrusteeshipSourceApi sourceApi;

    public static HouseDetailMaintainFragment newInstance(String bizCode, int delStatus) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one throws before
        // any fragment is made.
        if (TextUtils.isEmpty(bizCode)) {
            throw new IllegalArgumentException("bizCode == null");
        }
        HouseDetailMaintainFragment fragment = new HouseDetailMaintainFragment();
        Bundle args = new Bundle();
        args.putString("bizCode", bizCode);
        args.putInt("delStatus", delStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        Bundle bundle = getArguments();
        // Without arguments, bizCode stays null and delStatus stays 0.
        if (bundle != null) {
            bizCode = bundle.getString("bizCode");
            delStatus = bundle.getInt("delStatus");
        }
    }

    @Override
    protected ArrayList<HouseBaseInfoBean> generateData(HouseDetailMaintainBean bean) {
        // Sections and rows come out in a fixed order: house information with three rows, then
        // trusteeship information with six.
        ArrayList<HouseBaseInfoBean> baseInfos = new ArrayList<>();
        {
            ArrayList<Item> items = new ArrayList<>();
            items.add(getMyItem("装修情况", bean.fitmentStatus));
            items.add(getMyItem("现有配置", bean.facilityInfo));
            items.add(getMyItem("业主添置", bean.sellerWantAddFacility));
            baseInfos.add(new HouseBaseInfoBean("房屋信息", items));
        }
        {
            ArrayList<Item> items = new ArrayList<>();
            items.add(getMyItem("托管原因", bean.sellerTrusteeshipReason));
            items.add(getMyItem("可托管期", bean.sellerPeriod));
            items.add(getMyItem("托管意愿", bean.sellerAspiration));
            items.add(getMyItem("房屋现状", bean.currentState));
            items.add(getMyItem("预期租赁方式", bean.sellerWantSplit));
            items.add(getMyItem("可入住时间", bean.enterTime));
            baseInfos.add(new HouseBaseInfoBean("托管信息", items));
        }
        return baseInfos;
    }

    @Override
    protected HttpCall<Result<HouseDetailMaintainBean>> getLinkCall() {
        // sourceApi is null until initView has run.
        return sourceApi.getHouseDetailMaintainInfo(bizCode, delStatus);
    }
}
