/*
 * One house entry in a list response, read with Gson and marked Serializable. The @SerializedName
 * alternates let this one class read payloads that give the same field different names. The groups
 * of int constants give names to the label, VR and price trend codes.
 */
package cydetec.link.lease.house.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.lease.common.model.house.CustomerTag;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class HouseListVo implements Serializable {
    /**
     * A fixed id keeps serialized instances readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = -8329294078549368717L;

    public static final int LABEL_NONE = 1;
    public static final int LABEL_SEAL = 5;
    public static final int LABEL_SIGN = 6;
    public static final int LABEL_SEAL_EARNEST = 12;
    public static final int LABEL_SIGN_EARNEST = 13;
    public static final int LABEL_DEPOSIT_CONTRACT = 14;
    public static final int LABEL_DRAFT_EARNEST = 110;

    public static final int SHOW_VR_PIC = 1;

    public static final int PRICE_FALL = -1;
    public static final int PRICE_FLAT = 0;
    public static final int PRICE_RISE = 1;

    /**
     * Any of the keys id, houseId or delCode fills houseID; if a payload has several of them, Gson
     * keeps the last one it reads.
     */
    @SerializedName(value = "id", alternate = {"houseId", "delCode"})
    public String houseID;
    public String apartmentBrandName;
    public String apartmentLayoutName;
    public String apartmentStoreId;
    public String apartmentStoreName;

    public int delType;
    // 房源状态 1编辑状态；2已发布；3下架；4签约；5已删除；  6 预发布
    public int delStatus;
    public String distance;
    public String floor;
    @SerializedName("floorLevel")
    public String floorInfo;

    @SerializedName(value = "img", alternate = "titleImage")
    public String imgUrl;

    @SerializedName(value = "cookroomAmount", alternate = "kitchenAmount")
    public int kitchenCount;

    @SerializedName("tags")
    public List<CustomerTag> tags;

    @SerializedName(value = "name", alternate = "resblockName")
    public String name;

    /**
     * Kept as text, so callers must parse it before doing any arithmetic.
     */
    @SerializedName("price")
    public String totalPrice;
    public double area;

    @SerializedName(value = "bedroomAmount")
    public int bedroomCount;

    @SerializedName(value = "parlorAmount", alternate = "hallAmount")
    public int parlorCount;

    public List<String> orientation;
    public String totalFloor;

    @SerializedName(value = "toiletAmount", alternate = "bathroomAmount")
    public int toiletCount;


    public int visitTime;
    public int vrStatus;

    // 托管房源（delType 5）的编码、带看标记与状态，和贝壳页地址
    public long bizCode;
    public int takeLookFlag;
    public int ttsHouseDelStatus;
    public String keUrl;


    @SerializedName("createTimeDesc")
    public String createTime;

    /**
     * 是否索赔预警
     */
    public boolean claimWarning;
    /**
     * Compare it with PRICE_FALL, PRICE_FLAT and PRICE_RISE rather than the raw values -1, 0 and
     * 1.
     */
    public int priceTrend;


    /**
     * Source retention and an empty body mean it lists no allowed values and is gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface HouseStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface PriceTrend {
    }

    /**
     * True only when vrStatus is 1; the default 0 and any other value give false.
     */
    public boolean isShowVrPic() {
        return vrStatus == SHOW_VR_PIC;
    }

}
