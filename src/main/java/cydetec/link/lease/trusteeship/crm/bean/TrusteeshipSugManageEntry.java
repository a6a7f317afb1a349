package cydetec.link.lease.trusteeship.crm.bean;

/**
 * userType is an int, so an unset value reads as 0, the ordinary-user code.
 */
public class TrusteeshipSugManageEntry {

    public long userId;//	是	Long	用户id
    public String userCode;//	是	String	用户编号
    public String userName;//	是	String	用户名
    public int userType;//	是	int	    用户类型 0：普通用户 1：sug
}
