/*
 * Serializable delegation record with public fields; note that time is a long while deadlineTime
 * is a string.
 */
package com.cydetec.lease.common.model.house;

import java.io.Serializable;
import java.util.List;

/**
 * 房源委托信息。
 */
public class HouseDelegationInfoVo implements Serializable {
    public String id;
    public long time;
    public String deadlineTime;
    public String deadLineType;
    public String delegateType;
    public double depositPrice;
    public double price;
    public String remark;
    public List<Image> imgList;

    /**
     * One image, given as a thumbnail address and an hd address.
     */
    public static class Image implements Serializable {
        public String thumbnail;
        public String hd;
    }
}
