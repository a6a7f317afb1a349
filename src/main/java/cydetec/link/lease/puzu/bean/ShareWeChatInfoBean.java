/*
 * Share card data: base house info, an activity type and a background image. The base info holds
 * the title, icons, rent price details and a list of key/name/desc meta rows.
 */
package cydetec.link.lease.puzu.bean;

import java.util.List;

public class ShareWeChatInfoBean {


    public BaseInfo base;
    public String activity_type;
    public String background_url;


    public static class BaseInfo {
        public String hot_house_icon;
        public String vr_icon;
        public String house_title;
        public RentPriceInfo rent_price_info;
        /**
         * Each MetaInfo is one key/name/desc row.
         */
        public List<MetaInfo> meta_info;
        public int tts_brand_type;           // 1 省心租

    }

    public static class RentPriceInfo {
        public String pay_detail;
        public String pay_number;
        public String pay_consult;
        public String pay_desc;

    }

    public static class MetaInfo {
        public String key;
        public String name;
        public String desc;

    }
}
