/*
 * Plain holder for a customer's id, name, phone and uid strings.
 */
package cydetec.link.lease.trusteeship.bean;

public class CustomerInfoVo {

    public String id;
    public String name;
    public String phone;
    public String uid;

}
