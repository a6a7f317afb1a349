/*
 * Copies the source-specific fields of a BusinessConvertVo onto the common ones in place and
 * returns the same instance. On null input it logs an error and returns null.
 */
package cydetec.link.lease.puzu.bean.businessConvert;

import android.util.Log;

public class BusinessZiruConvert {

    public static BusinessConvertVo convert(BusinessConvertVo bean) {
        if (bean == null) {
            Log.e("BusinessZiruConvert", "businessConvertVo==null");
            return null;
        }
        bean.businessId = bean.busOppNum;
        bean.managerId = bean.partnerOwnerId;
        bean.managerName = bean.partnerOwnerName;
        bean.managerMobile = bean.partnerOwnerMobile;
        bean.creatorId = bean.creatorUcid;
        return bean;
    }
}
