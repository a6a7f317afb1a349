/*
 * Shop photo context: a watermark code, location text, a long timestamp and an int distance.
 */
package cydetec.link.lease.trusteeship.bean;

public class TrusteeshipShopPhotoBean {

    /**
     * code : 0
     * currentLocation : 北京市海淀区信息路
     * currentTime : 1486982400
     * distance : 100
     */


    public int code;        // 0：水印，1：非水印
    public String currentLocation;
    public long currentTime;
    public int distance;
}
