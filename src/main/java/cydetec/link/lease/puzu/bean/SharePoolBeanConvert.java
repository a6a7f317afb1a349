package cydetec.link.lease.puzu.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One label/value row. isTips and isClick are per-row flags set by convertBean.
 */
public class SharePoolBeanConvert {

    public String name;
    public String value;
    public boolean isTips;
    public boolean isClick;

    /**
     * Returns null for a null bean, never an empty list. Otherwise it always returns six rows in
     * add order: pool, duty group, claimable groups, entry time, entry reason, recommend reason.
     * Empty values show "暂无".
     */
    public static List<SharePoolBeanConvert> convertBean(CommonHouseDetailModel.SharePoolCard bean) {
        if (bean == null)
            return null;
        List<SharePoolBeanConvert> beanConverts = new ArrayList<>();
        SharePoolBeanConvert sharePoolBeanConvert = new SharePoolBeanConvert();
        sharePoolBeanConvert.name = "房源在";
        sharePoolBeanConvert.value = TextUtils.isEmpty(bean.resourcePoolName) ? "暂无" : bean.resourcePoolName;
        sharePoolBeanConvert.isTips = false;
        sharePoolBeanConvert.isClick = false;
        beanConverts.add(sharePoolBeanConvert);



        SharePoolBeanConvert convert2 = new SharePoolBeanConvert();
        convert2.name = "责任店组";
        // The org name shows only when existDutyGroup is true, dutyOrgInfo is present and its
        // orgName is non-empty. Every other case gives "暂无".
        if (bean.existDutyGroup && bean.dutyOrgInfo != null) {
            if (!TextUtils.isEmpty(bean.dutyOrgInfo.orgName)) {
                convert2.value = bean.dutyOrgInfo.orgName ;
            } else {
                convert2.value =  "暂无" ;
            }
        } else {
            convert2.value =  "暂无" ;
        }
        // This is the only row with isTips true.
        convert2.isTips = true;
        // isClick follows existDutyGroup even when dutyOrgInfo is null, so a clickable row can
        // still show "暂无".
        convert2.isClick = bean.existDutyGroup;
        beanConverts.add(convert2);


        SharePoolBeanConvert convert3 = new SharePoolBeanConvert();
        convert3.name = "可认领店组";
        convert3.value = TextUtils.isEmpty(bean.orgInfo) ? "暂无" : bean.orgInfo;
        convert3.isTips = false;
        // Clickability comes from orgInfoCanClick, independent of whether orgInfo is empty.
        convert3.isClick = bean.orgInfoCanClick;
        beanConverts.add(convert3);

        SharePoolBeanConvert convert = new SharePoolBeanConvert();
        convert.name = "进池时间";
        convert.value = TextUtils.isEmpty(bean.dataInfo) ? "暂无" : bean.dataInfo;
        convert.isTips = false;
        convert.isClick = false;
        beanConverts.add(convert);

        SharePoolBeanConvert sharePoolBeanConvert000 = new SharePoolBeanConvert();
        sharePoolBeanConvert000.name = "进池原因";
        sharePoolBeanConvert000.value = TextUtils.isEmpty(bean.intoPoolReason) ? "暂无" : bean.intoPoolReason;
        sharePoolBeanConvert000.isTips = false;
        sharePoolBeanConvert000.isClick = false;
        beanConverts.add(sharePoolBeanConvert000);


        SharePoolBeanConvert convert01 = new SharePoolBeanConvert();
        convert01.name = "推荐原因";
        convert01.value = TextUtils.isEmpty(bean.recommendReason) ? "暂无" : bean.recommendReason;
        convert01.isTips = false;
        convert01.isClick = false;
        beanConverts.add(convert01);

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
