/*
 * Rewrites a history delegation record in place into its display fields and returns it; null input
 * is logged and returns null.
 */
package cydetec.link.lease.puzu.bean;

import android.util.Log;

import com.cydetec.lease.common.util.TimeUtil;

public class HouseHistoryDelegationConvert {

    //格式化日期
    private static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd";

    public static HouseHistoryDelegationVo convert(HouseHistoryDelegationVo houseHistoryDelegationVo) {
        if (houseHistoryDelegationVo == null) {
            Log.e("HouseHistoryConvert", "houseHistoryDelegationVo==null");
            return null;
        }
        houseHistoryDelegationVo.houseId  = houseHistoryDelegationVo.delCode;
        houseHistoryDelegationVo.time  = TimeUtil.stampToDate(houseHistoryDelegationVo.createDate, DEFAULT_DATE_FORMAT) + "挂牌";
        houseHistoryDelegationVo.price = houseHistoryDelegationVo.totalPrice;
        // Only delTypeCode 1 maps to delTypeX 1; every other code, including 0 when the key is
        // absent, maps to 2.
        if(houseHistoryDelegationVo.delTypeCode == 1) {
            houseHistoryDelegationVo.delTypeX = 1;
        } else {
            houseHistoryDelegationVo.delTypeX = 2;
        }
        houseHistoryDelegationVo.status = houseHistoryDelegationVo.delStatus;
        return houseHistoryDelegationVo;
    }
}
