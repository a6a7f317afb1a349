/*
 * Holds one row of the paged central list: an apartment with its distance, business area, tags,
 * pictures and detail link, plus the layouts it offers.
 */
package cydetec.link.lease.apartment.bean;

import com.cydetec.lease.common.model.house.CustomerTag;

import java.util.List;

public class ApartmentHouseCentralListVo{

    public float lowestDiscount;
    public String distance;
    public String apartmentCode;
    public String apartmentName;
    public int apartmentType;
    public String bizId;
    public String bizName;
    public String pictures;
    public int layoutNum;
    /**
     * layoutNum arrives as a separate value; nothing here ties it to the size of layouts.
     */
    public List<ApartmentLayout> layouts;
    public List<CustomerTag> tags;
    public String h5_url;

    /**
     * Each layout carries room counts and price and area ranges, with each min and max pair
     * bounding one range.
     */
    public static class ApartmentLayout {
        public String layoutCode;
        public String layoutIndex;
        public String layoutName;
        public int roomNum;
        public String windowType;
        public int hallNum;
        public int kitchenNum;
        public int toiletNum;
        public String toiletType;
        public float minPrice;
        public float maxPrice;
        public int rentRooms;
        public float rentMinArea;
        public float rentMaxArea;
    }

}
