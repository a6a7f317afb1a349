/*
 * Holds two optional parts of a house detail response, each in its own small nested holder.
 */
package cydetec.link.lease.house.bean;

public class HouseDetailSchemeBean {
    /**
     * tts : {"bizCode":"Z001","takeLookFlag":0,"delStatus":0}
     * distributeApartment : {"detailScheme":"douyinlianjia://goods/detail?goodsId=3661632939695668736&citySite=bj"}
     */

    public TtsBean tts;
    public DistributeApartmentBean distributeApartment;



    /**
     * Holds the status values of the tts part; bizCode is kept as a String here.
     */
    public static class TtsBean {
        /**
         * bizCode : Z001
         * takeLookFlag : 0
         * delStatus : 0
         */

        public String bizCode;
        public int takeLookFlag;
        public int delStatus;

    }

    /**
     * detailScheme holds a scheme URI string, as the sample above shows.
     */
    public static class DistributeApartmentBean {
        /**
         * detailScheme : douyinlianjia://goods/detail?goodsId=3661632939695668736&citySite=bj
         */

        public String detailScheme;
    }
}
