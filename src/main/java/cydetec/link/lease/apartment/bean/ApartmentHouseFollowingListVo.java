/*
 * Holds one row of the paged following list, returned inside a ListVo by getHouseFollowingList.
 * Each row is a single rentable unit with its area, room counts, floor, rent, tags, pictures and
 * detail link.
 */
package cydetec.link.lease.apartment.bean;

import com.cydetec.lease.common.model.house.CustomerTag;

import java.util.List;

public class ApartmentHouseFollowingListVo{

    public float area;
    public String roomType;
    public int roomNum;

    public String face;
    public String upTime;
    public int rentCash;
    public float lowestDiscount;
    public String bizId;
    public String bizName;
    public int hallNum;
    public int toiletNum;
    public int kitchenNum;
    public List<CustomerTag> tags;
    public String rentType;
    public String h5_url;
    public String pictures;
    public String distance;
    public String apartmentCode;
    public String apartmentName;
    public int totalFloor;
    public int floor;
    public int apartmentType;
    public String businessName;

}
