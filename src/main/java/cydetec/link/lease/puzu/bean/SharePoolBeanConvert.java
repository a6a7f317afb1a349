/*
 * Flattens a share-pool card into six display rows, each with a label, value, tip flag and click
 * flag. Empty values become the placeholder "暂无". A separate helper turns the duty organisation
 * into a one-element contact list.
 */
package cydetec.link.lease.puzu.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SharePoolBeanConvert {

    public String name;
    public String value;
    /**
     * True only for the duty-group row, marking it as the row that shows a tip.
     */
    public boolean isTips;
    public boolean isClick;

    /**
     * Rows always come in this order: pool, duty group, claimable group, entry time, entry reason,
     * recommend reason.
     */
    public static List<SharePoolBeanConvert> convertBean(CommonHouseDetailModel.SharePoolCard bean) {
        // Returns null here, while convertGroupBean returns an empty list for null input.
        if (bean == null)
            return null;
        List<SharePoolBeanConvert> beanConverts = new ArrayList<>();
        SharePoolBeanConvert poolRow = new SharePoolBeanConvert();
        poolRow.name = "房源在";
        poolRow.value = TextUtils.isEmpty(bean.resourcePoolName) ? "暂无" : bean.resourcePoolName;
        poolRow.isTips = false;
        poolRow.isClick = false;
        beanConverts.add(poolRow);



        SharePoolBeanConvert dutyGroupRow = new SharePoolBeanConvert();
        dutyGroupRow.name = "责任店组";
        // The org name is used only when existDutyGroup is true and dutyOrgInfo and its orgName
        // are present; any other case shows the placeholder.
        if (bean.existDutyGroup && bean.dutyOrgInfo != null) {
            if (!TextUtils.isEmpty(bean.dutyOrgInfo.orgName)) {
                dutyGroupRow.value = bean.dutyOrgInfo.orgName ;
            } else {
                dutyGroupRow.value =  "暂无" ;
            }
        } else {
            dutyGroupRow.value =  "暂无" ;
        }
        dutyGroupRow.isTips = true;
        // Copies existDutyGroup as it is, so the row can be clickable while its value is the
        // placeholder, for example when dutyOrgInfo is null.
        dutyGroupRow.isClick = bean.existDutyGroup;
        beanConverts.add(dutyGroupRow);


        SharePoolBeanConvert claimGroupRow = new SharePoolBeanConvert();
        claimGroupRow.name = "可认领店组";
        // orgInfo is plain text here, not a DutyOrgInfoBean; its click flag comes from
        // orgInfoCanClick.
        claimGroupRow.value = TextUtils.isEmpty(bean.orgInfo) ? "暂无" : bean.orgInfo;
        claimGroupRow.isTips = false;
        claimGroupRow.isClick = bean.orgInfoCanClick;
        beanConverts.add(claimGroupRow);

        SharePoolBeanConvert intoPoolTimeRow = new SharePoolBeanConvert();
        intoPoolTimeRow.name = "进池时间";
        intoPoolTimeRow.value = TextUtils.isEmpty(bean.dataInfo) ? "暂无" : bean.dataInfo;
        intoPoolTimeRow.isTips = false;
        intoPoolTimeRow.isClick = false;
        beanConverts.add(intoPoolTimeRow);

        SharePoolBeanConvert intoPoolReasonRow = new SharePoolBeanConvert();
        intoPoolReasonRow.name = "进池原因";
        intoPoolReasonRow.value = TextUtils.isEmpty(bean.intoPoolReason) ? "暂无" : bean.intoPoolReason;
        intoPoolReasonRow.isTips = false;
        intoPoolReasonRow.isClick = false;
        beanConverts.add(intoPoolReasonRow);


        SharePoolBeanConvert recommendReasonRow = new SharePoolBeanConvert();
        recommendReasonRow.name = "推荐原因";
        recommendReasonRow.value = TextUtils.isEmpty(bean.recommendReason) ? "暂无" : bean.recommendReason;
        recommendReasonRow.isTips = false;
        recommendReasonRow.isClick = false;
        beanConverts.add(recommendReasonRow);

        return beanConverts;
    }

    //重组责任店组接口bean
    public static List<HouseSharePoolGroupBean.ListBean> convertGroupBean(CommonHouseDetailModel.DutyOrgInfoBean dutyOrgInfo) {
        List<HouseSharePoolGroupBean.ListBean> listBeans = new ArrayList<>();
        if (dutyOrgInfo == null) {
            return listBeans;
        }
        HouseSharePoolGroupBean.ListBean listBean = new HouseSharePoolGroupBean.ListBean();
        listBean.ucId = dutyOrgInfo.ucId;
        listBean.positionName = dutyOrgInfo.positionName;
        listBean.brandName = dutyOrgInfo.brandName;
        listBean.name = dutyOrgInfo.name;
        listBean.orgCode = dutyOrgInfo.orgCode;
        listBean.orgName = dutyOrgInfo.orgName;
        listBean.phone = dutyOrgInfo.phone;
        listBean.remark = dutyOrgInfo.remark;
        listBeans.add(listBean);
        return listBeans;
    }
}
