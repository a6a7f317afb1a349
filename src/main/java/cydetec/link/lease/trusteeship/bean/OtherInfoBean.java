/*
 * One extra info row, with a name, its description and a data-present flag.
 */
package cydetec.link.lease.trusteeship.bean;

public class OtherInfoBean {

    public String name;
    public String desc;
    public boolean hasData;
}
