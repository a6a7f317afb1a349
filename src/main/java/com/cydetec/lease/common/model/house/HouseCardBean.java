/*
 * Serializable house card with public fields that copies itself, field by field, into the IM
 * library's SecondHandHouseCardBean.
 */
package com.cydetec.lease.common.model.house;

import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

import java.io.Serializable;

/**
 * 发到 IM 的房源卡片内容。
 */
public class HouseCardBean implements Serializable {
    public String houseCode;
    public int delType;
    public String title;
    public String coverPic;
    public int bedroomAmount;
    public int cookroomAmount;
    public int toiletAmount;
    public double area;
    public long price;
    public String orientation;
    public String mUrl;

    /**
     * 转成 IM 的房源卡片消息。
     */
    public SecondHandHouseCardBean transformIMHouseCardBean() {
        // Each call makes a new bean; reference fields such as title are assigned, not copied, and
        // this object is left unchanged.
        SecondHandHouseCardBean bean = new SecondHandHouseCardBean();
        bean.houseCode = houseCode;
        bean.delType = delType;
        bean.title = title;
        bean.coverPic = coverPic;
        bean.bedroomAmount = bedroomAmount;
        bean.cookroomAmount = cookroomAmount;
        bean.toiletAmount = toiletAmount;
        bean.area = area;
        bean.price = price;
        bean.orientation = orientation;
        bean.mUrl = mUrl;
        return bean;
    }
}
