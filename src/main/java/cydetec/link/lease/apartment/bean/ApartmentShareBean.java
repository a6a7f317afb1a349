package cydetec.link.lease.apartment.bean;

/**
 * Data for one shared puzzle. Prices and areas are ints here, unlike the float fields of
 * ApartmentHouseCentralListVo.ApartmentLayout.
 */
public class ApartmentShareBean {

    public String backgroundUrl;
    public String cooperateActivity;//合作活动文案
    public String title;//户型名+出租房源数量
    public String fullName;//公寓名  公寓号
    public String mUrl;//跳转地址
    public String weiChatKey;//小程序输入信息
    public String weiChatPath;//小程序路径
    public int rentableRooms;//可租卧室数（户型）
    public int rentMinArea;//租赁详情面积下限
    public int rentMaxArea;//租赁详情面积上限
    public int minPrice;// 租赁详情价格下限
    public int maxPrice;//租赁详情价格上限
    public int roomNum;//卧室数
    public int kitchenNum;//厨房数
    public int toiletNum;//卫生间数
    public int hallNum;// 户型厅的数量
    public String layoutCode;//户型编号
    public String layoutName;//户型
    public String layoutImageTitle;//公寓拼图户型图名称
    public String layoutImageUrl;//公寓拼图户型图url
}
