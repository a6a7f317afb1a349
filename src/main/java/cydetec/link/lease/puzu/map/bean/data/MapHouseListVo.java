/*
 * Holds one house listing as shown on the map and in its list, mapped from JSON by Gson.
 * @SerializedName picks the JSON name, and alternate names let several response shapes fill the
 * same field. It also defines int codes for labels, price trend and the VR flag, and isShowVrPic
 * reads the last of these.
 */
package cydetec.link.lease.puzu.map.bean.data;

import com.google.gson.annotations.SerializedName;
import com.cydetec.lease.common.model.house.CustomerTag;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MapHouseListVo implements Serializable {

    /**
     * Label codes are not contiguous (1, 5, 6, 12, 13, 14 and 110 below), so they should be
     * compared by value, not used as indexes.
     */
    public static final int LABEL_NONE = 1;//包租+超等家无标签
    public static final int LABEL_SEAL = 5;// 封盘
    public static final int LABEL_SIGN = 6;// 已签约
    public static final int LABEL_SEAL_EARNEST = 12;
    public static final int LABEL_SIGN_EARNEST = 13;//下诚意金
    public static final int LABEL_DEPOSIT_CONTRACT = 14;//签约定金合同

    /**
     * Source-retained, member-less annotation that marks no field here; it does not limit which
     * ints may be stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface HouseStatus {

    }


    @SerializedName(value = "tagList")
    public List<CustomerTag> tagList;

    @SerializedName(value = "mapTagList")
    public List<CustomerTag> mapTagList;

    @SerializedName("mapImageTag")
    public int mapImageTag;

    public static final int LABEL_DRAFT_EARNEST = 110;// 草签诚意金

    // 涨价标识 0 无涨价 1 涨价
    public static final int PRICE_FALL = -1;
    public static final int PRICE_FLAT = 0;
    public static final int PRICE_RISE = 1;

    @Retention(RetentionPolicy.SOURCE)
    private @interface PriceTrend {

    }

    @SerializedName(value = "bizCode")
    public long bizCode;

    @SerializedName(value = "ttsHouseDelStatus")
    public int ttsHouseDelStatus;

    public int priceTrend;

    public String apartmentBrandName;

    @SerializedName(value = "createTimeDesc")
    public String createTime;

    @SerializedName(value = "checkinTimeDesc")
    public String checkinTimeDesc;

    @SerializedName(value = "innovatePattern")
    public boolean innovatePattern;

    /**
     * JSON "bedroomAmount" fills bedroomCount; fields with no annotation, such as floor or area,
     * use their own names.
     */
    @SerializedName(value = "bedroomAmount")
    public int bedroomCount;

    @SerializedName(value = "keUrl")
    public String keUrl;

    /**
     * Gson fills kitchenCount from "cookroomAmount" or "kitchenAmount"; if both appear in one
     * object, the one read last wins. The two fields below follow the same rule.
     */
    @SerializedName(alternate = {"kitchenAmount"}, value = "cookroomAmount")
    public int kitchenCount;

    @SerializedName(alternate = {"hallAmount"}, value = "parlorAmount")
    public int parlorCount;

    @SerializedName(alternate = {"bathroomAmount"}, value = "toiletAmount")
    public int toiletCount;

    @SerializedName(value = "mapTitle")
    public String mapTitle;

    @SerializedName(value = "mapArea")
    public String mapArea;

    @SerializedName(value = "mapPrice")
    public String mapPrice;

    public boolean claimWarning;

    @SerializedName(alternate = {"titleImage"}, value = "img")
    public String imgUrl;

    /**
     * The house id can arrive under "id", "houseId" or "delCode", and all three land in houseID.
     */
    @SerializedName(alternate = {"houseId", "delCode"}, value = "id")
    public String houseID;

    @SerializedName(alternate = {"resblockName"}, value = "name")
    public String name;

    public String floor;

    @SerializedName(value = "floorLevel")
    public String floorInfo;

    public String totalFloor;

    public double area;

    public String heat;

    public int visitTime;

    public String apartmentLayoutName;

    public List<String> orientation;

    /**
     * JSON "price" is read into totalPrice as a string, so no numeric parsing happens here.
     */
    @SerializedName(value = "price")
    public String totalPrice;

    public String distance;

    //门店ID
    public String apartmentStoreId;

    //门店名称
    public String apartmentStoreName;

    /**
     * 价格升降
     */
    public String priceDifference;

    @SerializedName(value = "takeLookFlag")
    public int takeLookFlag;

    @SerializedName(value = "delType")
    public int delType;

    @SerializedName(value = "delStatus")
    public int delStatus;

    @SerializedName(value = "vrStatus")
    public int vrStatus;

    public static final int SHOW_VR_PIC = 1;//VR图标展示开关

    /**
     * True only when vrStatus equals SHOW_VR_PIC (1); 0, the default when the field is absent, or
     * any other value gives false.
     */
    public boolean isShowVrPic() {
        return vrStatus == SHOW_VR_PIC;
    }

}
