// Stand-in for the IM SDK's house-card message body (com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean).
package com.cydetec.sdk.im.bean.msg;

import java.io.Serializable;

public class SecondHandHouseCardBean implements Serializable {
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
}
