/*
 * Plain holder for sign-in details: a lateness flag and its text, service and supplier names,
 * address, service, sign and contract times, and picture list.
 */
package cydetec.link.lease.puzu.signing.bean;

import java.util.ArrayList;

public class SignInDetailBean {

    public boolean isLate;
    public String lateTimeDesc;
    public String serviceName;
    public String orderServiceType;
    public String supplierName;
    public String subServiceName;
    public String orderAddress;
    public String serviceTime;
    public String signTime;
    public String signContractTime;
    public ArrayList<String> signPic;

}
