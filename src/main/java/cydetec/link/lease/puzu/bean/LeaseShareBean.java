/*
 * Data for sharing a lease listing: room counts, price, area, floor, names, images, a link, tags
 * and mini-program key and path.
 */
package cydetec.link.lease.puzu.bean;

import java.util.List;

public class LeaseShareBean {
    /**
     * Room counts are ints, so an absent JSON value reads as 0, not null.
     */
    public int  bedroomAmount;
    public int  livingroomAmount;
    public int  kitchenAmount;
    public int  bathroomAmount;
    /**
     * The price is an int, but houseArea is a String.
     */
    public int housePrice;
    public String houseArea;
    public String floorDesc;
    public String name;
    public String resblockName;
    public String oriented;
    public String imageUrl;
    public String mUrl;
    public String houseId;
    public List<String> shareHouseTags;
    public String titleImage;
    public String miniProgramKey;
    public String miniProgramPath;
}
