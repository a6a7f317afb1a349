/*
 * Posts video-call analytics events through DigStatisticsManager: two camera events that share one
 * page key and send an id plus the camera value as extras, and page show and disappear events that
 * send no extras.
 */
package cydetec.link.lease.video.dig;

import com.cydetec.lease.common.dig.DigStatisticsManager;

import java.util.HashMap;
import java.util.Map;

public class VideoCallDigStaticsManager {
    private static final String EVENT_80975 = "80975";
    private static final String EVENT_80976 = "80976";

    /**
     * postCameraSwitch and postCameraChange build identical extras, storing the cameraUrl argument
     * under the camera_id key, and differ only in the event constant they send.
     */
    public static void postCameraSwitch(String cameraUrl, String id) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("id", id);
        extras.put("camera_id", cameraUrl);
        DigStatisticsManager.post("rent_self_service_appointment_video_live", EVENT_80976, extras);
    }

    public static void postCameraChange(String cameraUrl, String id) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("id", id);
        extras.put("camera_id", cameraUrl);
        DigStatisticsManager.post("rent_self_service_appointment_video_live", EVENT_80975, extras);
    }

    public static void postVideoCallPageShow() {
        DigStatisticsManager.post("1,3", "Page_View","rent_self_service_appointment_video_live", null);
    }

    public static void postVideoCallPageDisapper() {
        DigStatisticsManager.post("1,4", "Page_Disapper","rent_self_service_appointment_video_live",null);
    }
}
