package cydetec.link.lease.trusteeship.bean;

public class HouseDetailSmartKeyInfoBean {
    /**
     * Ids are longs, while all times below stay as text with no parsing here.
     */
    public long keyId;                             //临时密码信息中key对应的名称
    public String detailKeyDesc;                  //临时密码信息中desc           对应名称
    public String delCode;
    public String keyPopInfo;
    public String keyCreateTime;       //密码创建时间
    public String expireTime;       //密码过期时间
    public String pwdTitle;       //设备临时密码
    public String keyBoxName;       //钥匙盒名称
    public String daikanPwd;       //带看密码
    public String keyKeepingOrgCode;       //钥匙保管当前门店code
    public String keyKeepingOrgName;       //钥匙保管当前门店name
    public long keyCreatorId;                        //临时密码信息创建人id
    public String keyCreatorName;                   //临时密码信息creator_name对应代码
    public long keyHolderId;                       //钥匙备注id
    public String keyHolderName;                  //钥匙备注name
    public String keyHolderTime;                   //钥匙领用时间
    /**
     * The codes listed skip 3; any other int is stored unchecked.
     */
    public int keyStateEnum;                    //0未使用， 1使用中 2用完归还使用 4已失效

}
