/*
 * Holds a single public, mutable h5Url string with no accessors.
 */
package cydetec.link.lease.apartment.bean;

public class ApartmentNewerTipBean {
    public String h5Url;
}
