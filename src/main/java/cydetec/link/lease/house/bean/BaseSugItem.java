/*
 * Defines the common shape of a search suggestion: a type, a name and a description, each read
 * through an abstract getter.
 */
package cydetec.link.lease.house.bean;

public abstract class BaseSugItem {
    protected String type;
    protected String name;
    protected String desc;
    public abstract String getType();
    public abstract String getName();
    public abstract String getDesc();


}
