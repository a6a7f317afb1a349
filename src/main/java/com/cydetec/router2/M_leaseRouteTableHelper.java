/*
 * Registers the lease module's routes in a RouteTable. Most entries bind a URI string to an
 * activity or fragment class. The rest bind a URI to a Method found by scanning one class's
 * getDeclaredMethods for a given name. A scan covers only methods declared on that class, not
 * inherited ones, in whatever order reflection returns them. Some pages are registered twice: once
 * as a class route and once through one of their own methods under a different URI. The key a
 * caller uses decides whether it reaches the page directly or goes through the method.
 */
package com.cydetec.router2;

import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

import java.lang.reflect.Method;

import cydetec.link.lease.apartment.activity.ApartmentMoreFilterActivity;
import cydetec.link.lease.apartment.activity.ApartmentPuzzleActivity;
import cydetec.link.lease.apartment.activity.ApartmentShareContainerActivity;
import cydetec.link.lease.apartment.fragment.ApartmentFilterFragment;
import cydetec.link.lease.apartment.fragment.ApartmentListFragment;
import cydetec.link.lease.biz.bus.FlutterCallFunction;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.activity.HouseSearchBuildingSugActivity;
import cydetec.link.lease.house.activity.MoreFilterActivity;
import cydetec.link.lease.house.fragment.HouseSourceGroupedFragment;
import cydetec.link.lease.puzu.activity.HouseCommentActivity;
import cydetec.link.lease.puzu.activity.HouseDetailActivity;
import cydetec.link.lease.puzu.activity.HouseDetailMoreActivity;
import cydetec.link.lease.puzu.activity.HouseHistoryDelegationActivity;
import cydetec.link.lease.puzu.activity.HouseInvalidApplyActivity;
import cydetec.link.lease.puzu.activity.HouseModifyInfoActivity;
import cydetec.link.lease.puzu.activity.HousePriceChangeListActivity;
import cydetec.link.lease.puzu.activity.HouseShowActivity;
import cydetec.link.lease.puzu.activity.MaintainerRecommendActivity;
import cydetec.link.lease.puzu.activity.OperationDialogActivity;
import cydetec.link.lease.puzu.activity.SendAgentActivity;
import cydetec.link.lease.puzu.activity.ShareDialogContainerActivity;
import cydetec.link.lease.puzu.activity.ShowPuZuPictureAcitivty;
import cydetec.link.lease.puzu.puzzle.activity.PuzuPuzzleActivity;
import cydetec.link.lease.puzu.signing.activity.SignInDetailActivity;
import cydetec.link.lease.puzu.signing.activity.StewardSigningActivity;
import cydetec.link.lease.puzu.survey.activity.ObtainPuZuSurveyPictureActivity;
import cydetec.link.lease.trusteeship.activity.ApprovalConfigurationActivity;
import cydetec.link.lease.trusteeship.activity.CommonTransActivity;
import cydetec.link.lease.trusteeship.activity.HouseAcquireActivity;
import cydetec.link.lease.trusteeship.activity.HouseMoreFilterActivity;
import cydetec.link.lease.trusteeship.activity.HouseSurveyInfoActivity;
import cydetec.link.lease.trusteeship.activity.SearchContractActivity;
import cydetec.link.lease.trusteeship.activity.TrusteeshipHouseDetailActivity;
import cydetec.link.lease.trusteeship.crm.activity.TrusteeshipCrmAlreadyRentFilterActivity;
import cydetec.link.lease.trusteeship.crm.activity.TrusteeshipCrmCheckHouseFilterActivity;
import cydetec.link.lease.trusteeship.crm.activity.TrusteeshipCrmFilterMoreActivity;
import cydetec.link.lease.trusteeship.crm.activity.TrusteeshipCrmPuzuFilterMoreActivity;
import cydetec.link.lease.trusteeship.crm.activity.TrusteeshipCrmXiaJiFilterActivity;
import cydetec.link.lease.trusteeship.fragment.CantactListFragment;
import cydetec.link.lease.trusteeship.fragment.HouseSearchSugFragment;
import cydetec.link.lease.trusteeship.fragment.TrusteeshipHouseSourceGroupedFragment;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

/**
 * <pre>
 * desc：lease插件的路由注册
 * </pre>
 */
public class M_leaseRouteTableHelper implements RouteTableHelper {

    @Override
    public void fillMapping(final RouteTable routeTable) {
        // Class routes hand the table the Class object itself, so nothing is instantiated here.
        routeTable.insert("lianjiaalliance://lease/rent/filter/morefilter", MoreFilterActivity.class);
        routeTable.insert("lianjiaalliance://lease/trusteeship/morefilter", HouseMoreFilterActivity.class);
        // 托管 CRM 列表的筛选页
        routeTable.insert("lianjiaalliance://lease/trusteeship/crm/morefilter", TrusteeshipCrmFilterMoreActivity.class);
        // Each CRM filter variant has its own activity class and key. Adding a variant means a new
        // insert with a unique path.
        routeTable.insert("lianjiaalliance://lease/trusteeship/crm/puzu/morefilter", TrusteeshipCrmPuzuFilterMoreActivity.class);
        routeTable.insert("lianjiaalliance://lease/trusteeship/crm/filter/check/house/activity", TrusteeshipCrmCheckHouseFilterActivity.class);
        routeTable.insert("lianjiaalliance://lease/trusteeship/crm/filter/already/rent/activity", TrusteeshipCrmAlreadyRentFilterActivity.class);
        routeTable.insert("lianjiaalliance://lease/trusteeship/crm/filter/xaiji/activity", TrusteeshipCrmXiaJiFilterActivity.class);
        routeTable.insert("lianjiaalliance://lease/puzu/invalid/apply", HouseInvalidApplyActivity.class);
        routeTable.insert("lianjiaalliance://lease/apartment_more_filter", ApartmentMoreFilterActivity.class);
        // Fragment classes are registered the same way as activities, so a value in this table may
        // be either kind of class.
        routeTable.insert("lianjiaalliance://lease/apartment", ApartmentListFragment.class);
        routeTable.insert("lianjiaalliance://lease/apartment/filter", ApartmentFilterFragment.class);
        routeTable.insert("lianjiaalliance://lease/puzu/modifyInfo", HouseModifyInfoActivity.class);
        routeTable.insert("lianjiaalliance://lease/community/signin", SignInDetailActivity.class);
        routeTable.insert("lianjiaalliance://lease/trusteeship/survey", HouseSurveyInfoActivity.class);
        // These two keys use the apartment authority rather than lease, so their paths begin with
        // apartment/central.
        routeTable.insert("lianjiaalliance://apartment/central/edit/puzzle/page", ApartmentPuzzleActivity.class);
        routeTable.insert("lianjiaalliance://apartment/central/layout/share", ApartmentShareContainerActivity.class);
        routeTable.insert("lianjiaalliance://lease/puzu/show", HouseShowActivity.class);
        routeTable.insert("lianjiaalliance://lease/more/detail", HouseDetailMoreActivity.class);
        routeTable.insert("lianjiaalliance://lease/puzu/showPicture", ShowPuZuPictureAcitivty.class);
        routeTable.insert("lianjiaalliance://lease/house/search/building", HouseSearchBuildingSugActivity.class);
        routeTable.insert("lianjiaalliance://lease/trusteeship/search/sugfragment", HouseSearchSugFragment.class);
        // The same path, lease/write_follow, is registered again below under a different scheme
        // and bound to FlutterCallFunction.writeFollowUp. As strings the two keys differ, so both
        // routes coexist.
        routeTable.insert("lianjiaalliance://lease/write_follow", CommonTransActivity.class);
        routeTable.insert("lianjiaalliance://lease/approval/process", ApprovalConfigurationActivity.class);
        // SendAgentActivity is also scanned below, and its sendImCard method is bound to
        // lease/sendcard under this scheme.
        routeTable.insert("lianjiaalliance://lease/recommendAgentCard", SendAgentActivity.class);
        routeTable.insert("lianjiaalliance://lease/puzu/maintainer/recommend", MaintainerRecommendActivity.class);
        routeTable.insert("lianjiaalliance://lease/trusteeship/detail", TrusteeshipHouseDetailActivity.class);
        routeTable.insert("lianjiaalliance://lease/houseplan", HouseAcquireActivity.class);
        routeTable.insert("lianjiaalliance://lease/site/signin", StewardSigningActivity.class);
        routeTable.insert("lianjiaalliance://lease/puzu/comment", HouseCommentActivity.class);
        routeTable.insert("lianjiaalliance://lease/puzu/price/change", HousePriceChangeListActivity.class);
        routeTable.insert("lianjiaalliance://lease/easy_trusteeship/contact/fragment", CantactListFragment.class);
        routeTable.insert("lianjiaalliance://lease/shareContainer", ShareDialogContainerActivity.class);
        routeTable.insert("lianjiaalliance://lease/main/fragment", HouseSourceGroupedFragment.class);
        routeTable.insert("lianjiaalliance://lease/puzu/delegation/history", HouseHistoryDelegationActivity.class);
        // This page is reached directly only through the detail/native key. The plain lease/detail
        // key below is bound to HouseDetailActivity.switchFlutterOrNativeHouseDetail instead.
        routeTable.insert("lianjiaalliance://lease/detail/native", HouseDetailActivity.class);
        routeTable.insert("lianjiaalliance://lease/puzu/survey", ObtainPuZuSurveyPictureActivity.class);
        routeTable.insert("lianjiaalliance://lease/easy_trusteeship/contact/search/activity", SearchContractActivity.class);
        // Two grouped-list fragments sit under parallel keys, lease/main/fragment and
        // lease/trusteeship/main/fragment.
        routeTable.insert("lianjiaalliance://lease/trusteeship/main/fragment", TrusteeshipHouseSourceGroupedFragment.class);
        // ApartmentPuzzleActivity, registered above under apartment/central/edit/puzzle/page,
        // extends this activity, so the two keys open a base class and a subclass of the same
        // puzzle screen.
        routeTable.insert("lianjiaalliance://lease/puzu/puzzle", PuzuPuzzleActivity.class);
        routeTable.insert("lianjiaalliance://lease/unit/operation/config", OperationDialogActivity.class);

        // every declared overload with a matching name is registered
        for (Method method : HouseDigStaticsManager.class.getDeclaredMethods()) {
            if (method.getName().equals("postTrusteeshipWriteFollowEvent")) {
                routeTable.insert("lianjialink://lease/dig/follow", method);
            }
        }

        // Three names map to three keys: getString and getUcid to the two get routes, and save to
        // the set route. This gives separate get and set URIs for this class's methods.
        for (Method method : PersonalConfigSP.class.getDeclaredMethods()) {
            String name = method.getName();
            if (name.equals("getString")) {
                // The prirevio keys use their own scheme, distinct from the page routes above.
                routeTable.insert("prirevio://get/cache/persion/config", method);
            } else if (name.equals("save")) {
                routeTable.insert("prirevio://set/cache/persion/config", method);
            } else if (name.equals("getUcid")) {
                routeTable.insert("prirevio://get/cache/persion/ucid", method);
            }
        }

        for (Method method : FlutterCallFunction.class.getDeclaredMethods()) {
            String name = method.getName();
            // This getString belongs to FlutterCallFunction and goes to a different key from
            // PersonalConfigSP.getString above. A name is matched only within the class being
            // scanned.
            if (name.equals("getString")) {
                routeTable.insert("prirevio://lease/go/ruzhidao", method);
            } else if (name.equals("writeFollowUp")) {
                routeTable.insert("lianjialink://lease/write_follow", method);
            }
        }

        // Scanning an activity class lists every method it declares, lifecycle overrides included,
        // and only sendImCard is picked.
        for (Method method : SendAgentActivity.class.getDeclaredMethods()) {
            if (method.getName().equals("sendImCard")) {
                routeTable.insert("lianjiaalliance://lease/sendcard", method);
            }
        }

        // Renaming switchFlutterOrNativeHouseDetail would leave lease/detail unregistered, while
        // the detail/native class route above would still work.
        for (Method method : HouseDetailActivity.class.getDeclaredMethods()) {
            if (method.getName().equals("switchFlutterOrNativeHouseDetail")) {
                routeTable.insert("lianjiaalliance://lease/detail", method);
            }
        }
    }
}
