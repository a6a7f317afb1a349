package cydetec.link.lease.trusteeship.bean;

/**
 * The vx-prefixed and im-prefixed share fields sit side by side with qrCodeUrl; no field depends
 * on another.
 */
public class ShareReportBean {

    /**
     * vxPath :
     * qrCodeUrl :
     * imDesc : 整租 · 海淀 ...
     * vxImageUrl :
     * vxShareKey :
     * vxShareTitle : 向您推荐了一套房源阳台上...
     * imTitle : 「推荐房源」海淀 宝福嘉园 2室2厅 200000元/月
     * imUrl :
     * imImage :
     */

    public String vxPath;
    public String qrCodeUrl;
    public String imDesc;
    public String vxImageUrl;
    public String vxShareKey;
    public String vxShareTitle;
    public String imTitle;
    public String imUrl;
    public String imImage;

}
