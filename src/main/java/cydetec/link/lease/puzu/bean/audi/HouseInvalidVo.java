/*
 * Holds the option lists for a house-invalidation form as Gson fills them from JSON: each field is
 * a list of InvalidOptions, and each option may carry its own nested label/value choices. Several
 * fields accept an alternate JSON key, so payloads using either spelling land in the same field.
 */
package cydetec.link.lease.puzu.bean.audi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HouseInvalidVo implements Serializable {

    //原因
    public List<InvalidOptions> reason;

    //二级原因
    public List<InvalidOptions> subReasonForRent;

    /**
     * Gson fills this field from either the "organizationProduct" key or the "product" key.
     */
    @SerializedName(alternate = {"product"}, value = "organizationProduct")
    public List<InvalidOptions> organizationProduct;

    public List<InvalidOptions> organization;

    //签约类型
    public List<InvalidOptions> dealType;

    //签约时间
    @SerializedName(alternate = {"signdate"}, value = "signedTime")
    public List<InvalidOptions> signedTime;

    //签约价格
    @SerializedName(alternate = {"price"}, value = "signedPrice")
    public List<InvalidOptions> signedPrice;

    //同行公司
    @SerializedName(alternate = {"dealCompany"}, value = "peerCompany")
    public List<InvalidOptions> peerCompany;

    //交易价格
    public List<InvalidOptions> dealPrice;


    /**
     * One selectable option: a display name, its submitted value and an optional list of
     * sub-options.
     */
    public static class InvalidOptions implements Serializable {
        /**
         * Read from either "name" or "label" in the JSON.
         */
        @SerializedName(alternate = {"label"}, value = "name")
        public String name;
        public String value;
        public List<OptionsBean> options;

        public static class OptionsBean implements Serializable {
            public String label;
            public String value;
        }
    }

}
