/*
 * Copies the response's view counts and block name into the display fields of the same object and
 * returns that object; null passes through unchanged.
 */
package cydetec.link.lease.puzu.bean;

public class HouseAddressConvert {

    // 将接口返回字段映射到展示字段
    public static HouseAddressVo convert(HouseAddressVo houseAddressVo) {
        if (houseAddressVo != null) {
            houseAddressVo.totalCount = houseAddressVo.totalViewCount;
            houseAddressVo.todayCount = houseAddressVo.todayViewCount;
            houseAddressVo.resblockName = houseAddressVo.resBlockName;
        }
        return houseAddressVo;
    }
}
