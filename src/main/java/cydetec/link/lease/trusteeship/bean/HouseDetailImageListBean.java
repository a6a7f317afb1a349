/*
 * Pairs an image URL with its name for the house detail.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseDetailImageListBean {

    public String imageUrl;
    public String name;
}
