package cydetec.link.lease.trusteeship.bean;

/**
 * need is a primitive, so it stays false unless set to true.
 */
public class HouseDetailDialogBean {

    /**
     * need : true
     * buttonText : 试用看见钱
     * picUrl :
     * templateUrl :
     */

    public boolean need;
    public String buttonText;
    public String picUrl;
    public String templateUrl;
}
