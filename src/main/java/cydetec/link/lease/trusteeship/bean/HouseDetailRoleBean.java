/*
 * One person who holds a role on the house, with identity, contact and organisation fields and a
 * numeric role type.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseDetailRoleBean {

    public String userImage;
    public String brand;//品牌子公司
    public String ucId;
    public String phone;
    public String userName;
    public String roleName;

    public String orgCode;
    public String orgName;
    public int roleType;
}
