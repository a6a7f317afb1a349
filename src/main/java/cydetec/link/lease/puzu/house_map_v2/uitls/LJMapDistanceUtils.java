/*
 * Converts map zoom levels and screen pixels into ground distances in meters and formats them for
 * display. The zoom model takes 1,000,000 m over 256 pixels at level 4, with the span doubling for
 * each level lower. calculateScreenDistance instead measures the screen's horizontal center line
 * through the live map projection. All methods are independent static helpers with no shared
 * state.
 */
package cydetec.link.lease.puzu.house_map_v2.uitls;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cydetec.lease.common.LibConfig;

public class LJMapDistanceUtils {

    public static final int BASE_ZOOM_LEVEL = 4; // 基准缩放等级
    public static final double BASE_DISTANCE_METERS = 1000000; // 基准单位长度，单位为米
    public static final double BASE_PIXEL_DISTANCE = 256; // 基准像素长度
    static final double SCALE_SIGN = -1; // 控制符号


    /**
     * 根据缩放等级计算当前可视范围物理距离
     *
     * @param zoomLevel 百度地图的缩放等级
     * @return 可视范围的物理距离，单位为米
     */
    public static double calculateActualDistance(float zoomLevel) {
        // Example: level 5 gives 1,000,000 * 2^(4-5) = 500,000 m, and level 3 gives 2,000,000 m;
        // fractional levels scale smoothly between these.
        return BASE_DISTANCE_METERS * Math.pow(2.0, BASE_ZOOM_LEVEL - zoomLevel);
    }

    /**
     * 将像素距离转换为实际距离
     *
     * @param pixelDistance 像素距离
     * @param zoomLevel     缩放等级
     * @return 实际距离
     */
    public static double convertPixelToActualDistance(double pixelDistance, float zoomLevel) {
        // Spreads the zoom span over the 256-pixel base width, so at level 4 one pixel is
        // 1,000,000 / 256 ≈ 3906.25 m.
        double metersPerPixel = calculateActualDistance(zoomLevel) / BASE_PIXEL_DISTANCE;
        return pixelDistance * metersPerPixel;
    }

    /**
     * 本质上是计算两个点之间的直线距离，因此可以使用数学中的欧几里得距离公式来计算
     *
     * @param point1 第一个点的坐标
     * @param point2 第二个点的坐标
     * @return 像素距离
     */
    public static double calculatePixelDistance(Point point1, Point point2) {
        double deltaX = point1.x - point2.x;
        double deltaY = point1.y - point2.y;
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * 格式化实际距离
     *
     * @param actualDistance 实际距离，单位为米
     * @return 格式化为千米和米的距离
     */
    public static String formatActualDistance(double actualDistance) {
        // The threshold is checked before rounding: 1500 gives "1.5 km", but 999.6 falls to the
        // meter branch and gives "1000 m".
        if (actualDistance >= 1000) {
            double kilometers = actualDistance / 1000;
            return String.format("%.1f km", kilometers);
        } else {
            long meters = Math.round(actualDistance);
            return String.format("%d m", meters);
        }
    }


    /**
     * 根据缩放等级计算比例尺对应的距离，单位为米
     */
    public static double calculateScaleDistance(float level) {
        // With SCALE_SIGN at -1 this equals calculateActualDistance; for example, level 6 gives
        // 2^-2 * 1,000,000 = 250,000 m.
        return Math.pow(2.0, SCALE_SIGN * (level - BASE_ZOOM_LEVEL)) * BASE_DISTANCE_METERS;
    }


    /**
     * 计算屏幕水平中线左右两端之间的实际距离，单位为米
     */
    public static double calculateScreenDistance(BaiduMap baiduMap) {
        DisplayMetrics dm = LibConfig.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Projects the left and right screen edges at mid-height to map coordinates and measures
        // between them. The result follows the map's real projection rather than the zoom formula,
        // and it uses the full display width rather than the map view's size.
        return DistanceUtil.getDistance(baiduMap.getProjection()
                        .fromScreenLocation(new Point(0, dm.heightPixels / 2)),
                baiduMap.getProjection()
                        .fromScreenLocation(new Point(screenWidth, dm.heightPixels / 2)));
    }

}
