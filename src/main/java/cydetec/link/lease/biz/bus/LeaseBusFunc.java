/*
 * Static helpers that open screens by URI through RouterUtil, packing their arguments into a
 * Bundle. The two detail methods reach the same detail URI and both send houseId and lookFlag. One
 * adds delStatus, and the other adds entranceCode and tabType. The filter methods start their
 * screens for a result on the given fragment, using the caller's request code.
 */
package cydetec.link.lease.biz.bus;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.cydetec.lease.common.bus.RouterUtil;
import com.cydetec.lease.common.view.gallery.PictureViewerActivity;

import java.util.ArrayList;
import java.util.List;

public class LeaseBusFunc {

    /**
     * 跳转托管房源详情
     * @param context
     * @param code
     */
    public static void goToTrusteeshipHouseDetailActivity(Context context,String code,int lookType,String del_status){
        // The values are put into the bundle without any checks, so null or empty values are
        // passed through as they are.
        Bundle bundle = new Bundle();
        bundle.putString("houseId",code);
        bundle.putInt("lookFlag", lookType);
        bundle.putString("delStatus",del_status);
        RouterUtil.start(context, "lianjiaalliance://lease/trusteeship/detail", bundle);
    }

    /**
     * 跳转更多赛选
     * @param fragment
     * @param bundle
     */
    public static void goToHouseMoreFilterActivity(Fragment fragment, Bundle bundle,int requestCode) {
        RouterUtil.startForResult(fragment,"lianjiaalliance://lease/trusteeship/morefilter", bundle, requestCode);
    }

    /**
     * 跳转托管房源详情，带入口标识和列表 tab
     */
    public static void goToTrusteeshipHouseDetailActivityWithEntranceCode(Context context, String code, int lookType, String entranceCode, int tabType) {
        Bundle bundle = new Bundle();
        bundle.putString("houseId", code);
        bundle.putInt("lookFlag", lookType);
        bundle.putString("entranceCode", entranceCode);
        bundle.putInt("tabType", tabType);
        RouterUtil.start(context, "lianjiaalliance://lease/trusteeship/detail", bundle);
    }

    /**
     * 跳转托管 CRM 更多筛选
     */
    public static void goToCrmHouseMoreFilterActivity(Fragment fragment, Bundle bundle, int requestCode) {
        RouterUtil.startForResult(fragment, "lianjiaalliance://lease/trusteeship/crm/morefilter", bundle, requestCode);
    }

    /**
     * 跳转托管 CRM 线索（普租）更多筛选
     */
    public static void goToCrmHousePuzuMoreFilterActivity(Fragment fragment, Bundle bundle, int requestCode) {
        RouterUtil.startForResult(fragment, "lianjiaalliance://lease/trusteeship/crm/puzu/morefilter", bundle, requestCode);
    }

    /**
     * 查看大图，从第 position 张开始
     */
    public static void toPictureViewerActivity(Context context, List<String> urls, int position) {
        // The URLs are copied into a new ArrayList, which throws on a null list. The three flags
        // are always passed as false, true, false.
        PictureViewerActivity.startActivity(context, new ArrayList<>(urls), position, false, true, false);
    }
}
