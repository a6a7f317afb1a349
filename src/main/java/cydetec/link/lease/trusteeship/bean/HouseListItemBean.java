/*
 * One row of a house list, held as public fields with no logic. Most values are strings ready to
 * show, while room counts, distribution figures and status codes are ints. lookFlag and fireStatus
 * start at -1 rather than 0, so a row whose value was never set can be told apart from a real code
 * of 0.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseListItemBean {

    public String resblockId;                         // 小区ID
    public String bizCode;                            // house_code
    public String houseTitle;                         // 房屋标题
    public String totalFloor;                         // 总楼层
    public String fireDays;                           // 防冷冻天数
    public String fireDaysDesc;                       // 天气描述-晴、多云等
    public String splitTypeName;                      // "house_split_type":"单元转分间"
    public int bedroomAmount;                         // 卧室数量
    public int kitchenAmount;                         // 厨房数量
    public String cellArea;                           // 套内面积
    public int bathroomAmount;                        // 卫生间数量
    public String houseArea;                          // 面积
    public String price;                              // 租金
    public String orientationDesc;                    // "orientation":"S",
    public int livingroomAmount;                      // 客厅数量
    public String titleImage;                         // 图片
    public String guidePrice;                         // 指导价格
    public String aspiration;                         // 房东反馈
    public String periodLeft;                         // month
    public String periodLeftDesc;                     // 房租长期
    public boolean estimatedRevenueIsShow;            // 是否展示预估收益
    public String estimatedRevenue;                   // 预估收益
    public String canLookTime;                        // 可看房时间
    public String recordCreateTime;                   // 加入跟客时间
    public String trusteeshipCreateTime;              // 委托时间
    public int distributeType;                        // int
    public int distributeMoney;                       // 只展示加价部分
    public boolean assembleFlag;                      // true/false
    public String floorNum;                           // 所在楼层
    /**
     * The -1 default lies outside the 0 and 1 states, so an unset value matches neither of them.
     */
    public int lookFlag = -1;                         // 带看（0：未带看，1：已带看）
    /**
     * This flag is an int, unlike the boolean flags elsewhere in this class.
     */
    public int isShowFire;                            // 防冷冻展示
    /**
     * Also starts at -1, so an unset status stays distinct from a status of 0.
     */
    public int fireStatus = -1;                       // 冷冻状态
}
