/*
 * Builds sized or watermarked image URLs for house list, detail, frame and puzzle views. Each view
 * builder returns null or empty input unchanged; the LINK channel gets plain size suffixes, while
 * other channels get "!" plus a watermark mode and size parameters. initWaterMarkerMode fills the
 * two cached mode strings from ConfigRouter's config, or built-in defaults, before any watermark
 * URL is built. With PackageChannel.getFlavor returning "a_plus", the LINK branches are not taken.
 */
package com.cydetec.lease.common.util.image;

import android.text.TextUtils;
import android.util.Patterns;

import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.model.login.ConfigInfoVo2;
import com.cydetec.lease.common.util.channel.PackageChannel;

public class ImageUriUtil {

    public static final String CITYCODE = "cityCode";

    public static final String WATER_MARKER_HOUSE_PUZZLE = ",w_1000,h_750";

    public static final String WATER_MARKER_DETAIL = ",w_1000,h_750";

    public static final String WATER_MARKER_SMALL = ",w_300,h_240";

    /**
     * Defaults to 0, so isDebug is false until code assigns it.
     */
    public static int envType;

    public static final int ENV_QA = 20;

    /**
     * 切图默认水印参数
     */
    public static final String DEFAULT_WATER_MARKER_BASE_FRAME = "m_fill,l_ap,ls_50,lg_center,f_jpg";
    /**
     * 房源图默认水印参数
     */
    public static final String DEFAULT_WATER_MARKER_BASE = "m_fill,l_fap,ls_60,f_jpg";
    /**
     * Evaluated once at class initialisation, while envType still holds 0, so the non-debug host
     * format is chosen and later changes to envType do not affect it; the three %s fill the path
     * segments.
     */
    public static String formatHouseUriString = isDebug() ? "http://app.m.portal.example/%s/%s/%s.html" : "http://m.portal.example/%s/%s/%s.html";

    private static String mWaterMarkerMode;
    private static String mWaterMarkerModeForFrame;

    /**
     * 给切图加上frame标识，用于区分
     */
    public static final String WATER_MARKER_DETAIL_frame_suffix = "frame";
    public static final String WATER_MARKER_HOUSE_FRAMES = ",w_600";

    public static boolean isDebug(){
        return envType >= ENV_QA;
    }

    public static String getImageUrl(String url, int w, int h) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new StringBuilder().append(url).append(".").append(w).append("x").append(h).append(".jpg").toString();
    }

    public static String getImageUrlForHouseList(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }

        // Example with default modes on other channels: "u" becomes
        // "u!m_fill,l_fap,ls_60,f_jpg,w_300,h_240".
        if (PackageChannel.LINK.isCurrentChannel()) {
            return getImageUrl(originUrl, 300, 240);
        }
        initWaterMarkerMode();

        StringBuilder sb = new StringBuilder().append(originUrl)
                .append("!").append(mWaterMarkerMode).append(WATER_MARKER_SMALL);
        return sb.toString();
    }

    /**
     * 托管列表封面图：与房源列表同尺寸，带水印
     */
    public static String getPrireVioWaterMarker(String originUrl) {
        return getImageUrlForHouseList(originUrl);
    }

    public static boolean isValidUrl(String image) {
        return !TextUtils.isEmpty(image) && Patterns.WEB_URL.matcher(image).matches();
    }

    public static String getImageUrlForHouseFrames(String originUrl, boolean isWaterMarker) {
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        if (PackageChannel.LINK.isCurrentChannel()) {
            // LINK channel: watermarked URLs get a fixed style suffix, others a 1000-wide JPEG
            // suffix.
            if (isWaterMarker) {
                return originUrl + "!l_rorate_logo";
            }
            return originUrl + ".1000x.jpg";
        }
        initWaterMarkerMode();
        StringBuilder sb = new StringBuilder();
        sb.append(originUrl)
                .append("!");
        if (isWaterMarker) {
            // A watermark request adds only "l_fap", with neither cached mode nor size parameters.
            sb.append("l_fap");
        } else {
            // Any URL containing "frame" anywhere, not only at the end, gets the frame mode with
            // width 600.
            if (originUrl.contains(WATER_MARKER_DETAIL_frame_suffix)) {
                sb.append(mWaterMarkerModeForFrame).append(WATER_MARKER_HOUSE_FRAMES);
            } else {
                sb.append(mWaterMarkerMode).append(WATER_MARKER_DETAIL);
            }
        }
        return sb.toString();
    }

    public static String getImageUrlForHouseDetail(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        if (PackageChannel.LINK.isCurrentChannel()) {
            int width = LibConfig.getContext().getResources().getDisplayMetrics().widthPixels;
            // Height keeps a 1.875 ratio to screen width, e.g. 1080 px wide gives 1080x576.
            return getImageUrl(originUrl, width, (int) (width / 1.875));
        }
        initWaterMarkerMode();

        StringBuilder sb = new StringBuilder();
        sb.append(originUrl)
                .append("!");
        if (originUrl.contains(WATER_MARKER_DETAIL_frame_suffix)) {
            sb.append(mWaterMarkerModeForFrame).append(WATER_MARKER_HOUSE_FRAMES);
        } else {
            sb.append(mWaterMarkerMode).append(WATER_MARKER_DETAIL);
        }
        return sb.toString();
    }

    public static String getImageUrlForPuzzle(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        if (PackageChannel.LINK.isCurrentChannel()) {
            return getImageUrl(originUrl, 990, 744);
        }
        initWaterMarkerMode();

        StringBuilder sb = new StringBuilder().append(originUrl)
                .append("!");
        if (originUrl.contains(WATER_MARKER_DETAIL_frame_suffix)) {
            sb.append(mWaterMarkerModeForFrame).append(WATER_MARKER_HOUSE_FRAMES);
        } else {
            // Same as the detail builder except for the non-frame size constant, whose value
            // equals WATER_MARKER_DETAIL.
            sb.append(mWaterMarkerMode).append(WATER_MARKER_HOUSE_PUZZLE);
        }

        return sb.toString();
    }

    private static void initWaterMarkerMode() {
        ConfigInfoVo2 configInfoVo = ConfigRouter.getConfigInfoVo();

        // Config is read only while mWaterMarkerMode is empty; once it is set, even to the
        // default, later calls never reread the config, and the frame mode is taken from config
        // only together with the house mode.
        if (TextUtils.isEmpty(mWaterMarkerMode) && configInfoVo != null && configInfoVo.watermarkParameterMap != null) {
            mWaterMarkerMode = configInfoVo.watermarkParameterMap.house;
            mWaterMarkerModeForFrame = configInfoVo.watermarkParameterMap.frame;
        }

        // Defaults fill whichever value is still empty, so both fields are non-empty after this
        // call.
        if (TextUtils.isEmpty(mWaterMarkerMode)) {
            mWaterMarkerMode = DEFAULT_WATER_MARKER_BASE;
        }
        if (TextUtils.isEmpty(mWaterMarkerModeForFrame)) {
            mWaterMarkerModeForFrame = DEFAULT_WATER_MARKER_BASE_FRAME;
        }
    }
}
