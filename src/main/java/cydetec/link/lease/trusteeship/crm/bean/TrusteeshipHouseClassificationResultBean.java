/*
 * Holds a house classification result: level code, description and color, reasons, and categories
 * that each group ItemBean dimensions. TrusteeshipHouseLevelItemAdapter binds the ItemBean
 * entries, one row per item.
 */
package cydetec.link.lease.trusteeship.crm.bean;

import java.util.List;

public class TrusteeshipHouseClassificationResultBean {

    public int houseTip;
    public int houseClassification;
    public String houseClassificationDesc;
    public List<String> classificationReasons;
    public List<HouseClassifyCategory> houseClassifyCategorys;
    public String houseClassificationColor;
    public String differenceNote;

    public String houseName;

    public static class HouseClassifyCategory {
        public String categoryName;
        public List<ItemBean> item;
    }

    public static class ItemBean {
        public String itemName;//	是	string	维度名称
        public String itemDesc;//	是	string	维度描述
        public String value;//	是	String	维度分值
    }
}
