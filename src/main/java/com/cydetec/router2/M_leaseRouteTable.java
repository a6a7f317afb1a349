/*
 * Supplies the lease module's routing entries. getClassMapping fills the caller's map with URI
 * keys for twelve screens, ten activities and two fragments, and getMethodMapping adds two URI
 * keys bound to methods found reflectively by name. Neither method clears the map, so entries are
 * added to whatever the caller passed, and a key already present is replaced.
 */
package com.cydetec.router2;

import java.lang.reflect.Method;
import java.util.Map;

import cydetec.link.lease.biz.bus.FlutterCallFunction;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.activity.HouseDetailActivity;
import cydetec.link.lease.puzu.activity.HouseDetailMoreActivity;
import cydetec.link.lease.puzu.activity.ShowPuZuPictureAcitivty;
import cydetec.link.lease.puzu.survey.activity.ObtainPuZuSurveyPictureActivity;
import cydetec.link.lease.trusteeship.activity.ApprovalConfigurationActivity;
import cydetec.link.lease.trusteeship.activity.CommonTransActivity;
import cydetec.link.lease.trusteeship.activity.HouseAcquireActivity;
import cydetec.link.lease.trusteeship.activity.HouseMoreFilterActivity;
import cydetec.link.lease.trusteeship.activity.HouseSurveyInfoActivity;
import cydetec.link.lease.trusteeship.activity.TrusteeshipHouseDetailActivity;
import cydetec.link.lease.trusteeship.fragment.HouseSearchSugFragment;
import cydetec.link.lease.trusteeship.fragment.TrusteeshipHouseSourceGroupedFragment;

public class M_leaseRouteTable implements RouteTable {
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
                 map.put("lianjialink://lease/more/detail", HouseDetailMoreActivity.class);
                 map.put("lianjialink://lease/houseplan", HouseAcquireActivity.class);
                 map.put("lianjialink://lease/trusteeship/survey", HouseSurveyInfoActivity.class);
                 // This key uses a different scheme from the others. Its path matches the method
                 // key registered for writeFollowUp below, but the two strings differ, so the
                 // entries do not collide.
                 map.put("lianjiaalliance://lease/write_follow", CommonTransActivity.class);
                 map.put("lianjialink://lease/puzu/showPicture", ShowPuZuPictureAcitivty.class);
                 map.put("lianjialink://lease/approval/process", ApprovalConfigurationActivity.class);
                 map.put("lianjialink://lease/trusteeship/detail", TrusteeshipHouseDetailActivity.class);
                 // The map holds fragment classes as well as activity classes, as here and for the
                 // search suggestion fragment below.
                 map.put("lianjialink://lease/trusteeship/main/fragment", TrusteeshipHouseSourceGroupedFragment.class);
                 map.put("lianjialink://lease/trusteeship/morefilter", HouseMoreFilterActivity.class);
                 map.put("lianjialink://lease/puzu/survey", ObtainPuZuSurveyPictureActivity.class);
                 map.put("lianjialink://lease/trusteeship/search/sugfragment", HouseSearchSugFragment.class);
                 map.put("lianjialink://lease/detail", HouseDetailActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> methodMap) {
        
        Method[] methods = FlutterCallFunction.class.getDeclaredMethods();
        for (Method method : methods) {
            // Matching is by name only, so any overload of writeFollowUp qualifies and the last
            // one iterated replaces earlier ones. With no match the key is left out.
            if(method.getName().equals("writeFollowUp"))
            {methodMap.put("lianjialink://lease/write_follow", method);}
        }
        
        Method[] methods1 = HouseDigStaticsManager.class.getDeclaredMethods();
        for (Method method : methods1) {
            if(method.getName().equals("postTrusteeshipWriteFollowEvent"))
            {methodMap.put("lianjialink://lease/dig/follow", method);}
        }

    }
}
