/*
 * Shows extra house details as three titled sections of label and value rows: community, building
 * and living information. newInstance rejects a null or empty biz code and stores it with the
 * delete status in the arguments; initView reads them back and creates the trusteeship API.
 * getLinkCall picks the data source by delete status, so the same screen can load from either API.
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
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.LeaseMoreHouseBean;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;

/**
 * 房屋详情更多信息
 */
public class HouseDetailMoreFragment extends HouseBaseInfoFragment<LeaseMoreHouseBean> {
    public String bizCode;
    public int delStatus;
    private TrusteeshipSourceApi sourceApi;

    public static HouseDetailMoreFragment newInstance(String bizCode, int delStatus) {
        // Both null and empty strings throw here, before any fragment is made.
        if (TextUtils.isEmpty(bizCode)) {
            throw new IllegalArgumentException("bizCode == null");
        }
        HouseDetailMoreFragment fragment = new HouseDetailMoreFragment();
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
        // Without arguments, bizCode stays null and delStatus keeps its default of 0, which takes
        // the trusteeship branch in getLinkCall.
        if (bundle != null) {
            bizCode = bundle.getString("bizCode");
            delStatus = bundle.getInt("delStatus");
        }
    }

    @Override
    protected ArrayList<HouseBaseInfoBean> generateData(LeaseMoreHouseBean bean) {
        // Rows per section are fixed: three community rows, nine building rows and sixteen living
        // rows, in the order added.
        ArrayList<HouseBaseInfoBean> baseInfos = new ArrayList<>();

        {
            // Each block scope has its own items list, so no rows leak between sections.
            ArrayList<Item> items = new ArrayList<>();
            items.add(getMyItem("所在城区", bean.districtName));
            items.add(getMyItem("所属商圈", bean.bizCircleName));
            items.add(getMyItem("物业费", bean.tenementFeeStr));
            baseInfos.add(new HouseBaseInfoBean("小区信息", items));
        }
        {
            ArrayList<Item> items = new ArrayList<>();
            items.add(getMyItem("交易权属", bean.dealPropertyName));
            items.add(getMyItem("房屋用途", bean.statFunctionName));
            items.add(getMyItem("梯户比例", bean.tiHuRatio));
            items.add(getMyItem("建筑结构", bean.buildingStructureName));
            items.add(getMyItem("建筑类型", bean.buildTypeName));
            items.add(getMyItem("产权年限", bean.propertyAgeLimitName));
            items.add(getMyItem("建成年代", bean.buildingYear));
            items.add(getMyItem("凶宅信息", bean.hauntedDesc));
            items.add(getMyItem("嫌恶设施", bean.disgustDesc));
            baseInfos.add(new HouseBaseInfoBean("建筑信息", items));
        }
        {
            ArrayList<Item> items = new ArrayList<>();
            items.add(getMyItem("供暖类型", bean.heatingTypeName));
            items.add(getMyItem("供暖费用", bean.heatingFeeStr));
            items.add(getMyItem("用电类型", bean.electricTypeName));
            items.add(getMyItem("用水类型", bean.waterTypeName));
            items.add(getMyItem("是否有燃气", bean.gasStr));
            items.add(getMyItem("燃气费", bean.gasFeeStr));
            items.add(getMyItem("是否有热水", bean.hotWaterStr));
            items.add(getMyItem("热水费", bean.hotWaterFeeStr));
            items.add(getMyItem("是否有中水", bean.middleWaterStr));
            items.add(getMyItem("中水费", bean.middleWaterFeeStr));
            items.add(getMyItem("是否有电梯", bean.elevatorCntStr));
            items.add(getMyItem("地上车位数", bean.carUpCntStr));
            items.add(getMyItem("地下车位数", bean.carDownCntStr));
            items.add(getMyItem("车位配比", bean.carRatioStr));
            items.add(getMyItem("停车服务费", bean.parkingFee));
            items.add(getMyItem("小区幼儿园", bean.kindergarten));
            baseInfos.add(new HouseBaseInfoBean("生活信息", items));
        }
        return baseInfos;
    }

    @Override
    protected HttpCall<Result<LeaseMoreHouseBean>> getLinkCall() {
        // A delete status of -1 loads from the house source API with bizCode alone; any other
        // value, including the default 0, uses the trusteeship API with both values.
        if (delStatus == -1) {
            // This branch creates a new service object on each call, unlike sourceApi, which is
            // made once in initView.
            return LeaseNetGenerator.createService(HouseSourceApi.class).getHouseDetailBase(bizCode);
        }
        // sourceApi is null until initView has run.
        return sourceApi.getHouseMoreBaseList(bizCode, delStatus);
    }
}
