/*
 * Shared keys and codes for the trusteeship screens: intent and parameter names, four house-status
 * codes numbered 1 to 4, and business-type strings. CommonTransActivity compares PUZU against its
 * bizType extra to choose the key under which it sends the code.
 */
package cydetec.link.lease.trusteeship;

public class TrusteeshipConstantUtil {
    public static final String PUZU = "puzu";
    public static final String TRUSTEESHIP = "trusteeship";
    public static final int HOUSE_STATUS_DISCUSS =1;//待议
    public static final int HOUSE_STATUS_TRUSTEESHIP=2;//待出租
    public static final int HOUSE_STATUS_WAITRENT=3;//待起租
    public static final int HOUSE_STATUS_HASRENT=4;//已出租
    public static final String PARAMETERS = "parameters";
    public static final String ITEMTYPE = "itemType";
    public static final String DELCODE="delCode";
    public static final String ROOMCODE="roomCode";
    public static final String DELSTATUS="delStatus";
    public static final String LOOKFLAG="lookFlag";
    public static final String BIZCODE ="bizCode";
    public static final String CELLCODE="cellCode";
}
