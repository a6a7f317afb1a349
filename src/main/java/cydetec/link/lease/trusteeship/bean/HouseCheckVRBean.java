/*
 * VR content payload: an int type code and its content string.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseCheckVRBean {

    /**
     * vrContentType : 1
     * vrContent :
     */

    public int vrContentType;
    public String vrContent;
}
