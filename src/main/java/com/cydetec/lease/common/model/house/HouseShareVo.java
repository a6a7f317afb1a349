/*
 * Serializable share payload with public fields and two nested types: HouseCard holds the listing
 * shown in the card, and MiniProgram holds the extra parameters it may carry.
 */
package com.cydetec.lease.common.model.house;

import java.io.Serializable;

/**
 * 分享房源时服务端给的内容：房源卡片和提示语。
 */
public class HouseShareVo implements Serializable {
    public HouseCard houseInfo;
    public String tip;
    /**
     * 当前经纪人是否可以分享这套房源
     */
    public boolean permission;

    /**
     * Room counts are separate ints and prices are doubles; no formatting happens here.
     */
    public static class HouseCard implements Serializable {
        public String houseID;
        public int delType;
        public String name;
        public String title;
        public String imgUrl;
        public String mUrl;
        public int bedroomCount;
        public int parlorCount;
        public int kitchenCount;
        public int toiletCount;
        public double area;
        public double totalPrice;
        public String orientation;
        public MiniProgram miniProgram;
    }

    /**
     * 分享到小程序用的参数。
     */
    public static class MiniProgram implements Serializable {
        public String accessKey;
        public String path;
    }
}
