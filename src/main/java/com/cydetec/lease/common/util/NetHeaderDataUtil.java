/*
 * Builds the values the app sends with its network requests: a user agent tagged by distribution
 * channel, a web-view user agent suffix, a cookie string, an extension cookie and a channel
 * header. The current channel is found by testing the PackageChannel constants in the fixed order
 * A_PLUS, CADESK, LINK, CENTURY_21, and the first match wins. Every getter reads from storage or
 * singletons on each call and keeps no state of its own. Most of them go through
 * LibConfig.getContext(), so that context must be set before any header is built.
 */
package com.cydetec.lease.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.dig.SessionLifeCallback;
import com.cydetec.lease.common.util.channel.PackageChannel;
import com.cydetec.lease.common.util.storage.SPManager;

public class NetHeaderDataUtil {
    /**
     * Throws so that even reflective construction fails; everything is reached statically.
     */
    private NetHeaderDataUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static String getUserAgent() {
        return AppUtil.getUserAgent(LibConfig.getContext(), getChannle());
    }

    /**
     * Returns the first current channel's user agent value, or null when no channel matches. That
     * null is passed on to AppUtil.getUserAgent as is.
     */
    private static String getChannle() {
        if (PackageChannel.A_PLUS.isCurrentChannel()) {
            return PackageChannel.A_PLUS.getUserAgent();
        } else if (PackageChannel.CADESK.isCurrentChannel()) {
            return PackageChannel.CADESK.getUserAgent();
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            return PackageChannel.LINK.getUserAgent();
        } else if (PackageChannel.CENTURY_21.isCurrentChannel()) {
            return PackageChannel.CENTURY_21.getUserAgent();
        } else {
            return null;
        }
    }

    /**
     * A_PLUS, CADESK and CENTURY_21 share one tag, and LINK gets its own. Other channels get only
     * the version name appended, with no separator. For example, on version "2.1" an Alliance
     * channel appends " Cydetec/Alliance2.1" and LINK appends " Cydetec/HomeLink/2.1".
     */
    public static String getH5UserAgent(String userAgent, Context context) {
        if (PackageChannel.A_PLUS.isCurrentChannel() ||
                PackageChannel.CADESK.isCurrentChannel() ||
                PackageChannel.CENTURY_21.isCurrentChannel()) {
            userAgent += " Cydetec/Alliance" + AppUtil.getVersionName(context);
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            userAgent += " Cydetec/HomeLink/" + AppUtil.getVersionName(context);
        } else {
            userAgent += AppUtil.getVersionName(context);
        }
        return userAgent;
    }

    public static String getDeviceID() {
        return DeviceUtil.getDeviceID(LibConfig.getContext());
    }

    /**
     * The session id comes from the session callback singleton, not from preferences, so it
     * follows the live session.
     */
    public static String getSSID() {
        return SessionLifeCallback.INSTANCE.getSSID();
    }

    public static String getUUID() {
        // Reads the "UUID" key from the "config" preferences file and returns null when it is
        // absent, which getCookieString then skips.
        return PreferencesUtil.getString(LibConfig.getContext(), "UUID", null, "config");
    }

    public static String getToken() {
        // Uses the same "config" preferences file as getUUID. A missing token yields null and is
        // left out of the cookie.
        return PreferencesUtil.getString(LibConfig.getContext(), "token", null, "config");
    }

    /**
     * Pairs are written in the order udid, token, ssid, uuid, and empty values are skipped. Every
     * pair but uuid ends with ';'. With only token "t" the result is "cydetec_token=t;"; with
     * nothing set it is "".
     */
    public static String getCookieString() {
        StringBuilder sb = new StringBuilder();
        String udid = getDeviceID();
        if (!TextUtils.isEmpty(udid)) {
            sb.append("cydetec_udid").append("=").append(udid).append(";");
        }
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            sb.append("cydetec_token").append("=").append(token).append(";");
        }
        String ssid = getSSID();
        if (!TextUtils.isEmpty(ssid)) {
            sb.append("cydetec_ssid").append("=").append(ssid).append(";");
        }
        String uuid = getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            sb.append("cydetec_uuid").append("=").append(uuid);
        }
        return sb.toString();
    }

    /**
     * Reads "device_id" from the "<package name>_dna" store, defaulting to "". The result is
     * therefore either "" or "lj_duid=<id>;".
     */
    public static String getExtensionString() {
        StringBuilder sb = new StringBuilder();
        String udid = SPManager.getInstance(LibConfig.getContext().getPackageName() + "_dna")
                .getString("device_id", "");
        if (!TextUtils.isEmpty(udid)) {
            sb.append("lj_duid").append("=").append(udid).append(";");
        }

        return sb.toString();
    }

    /**
     * Uses the same channel order as getChannle but returns the channel's header value, or null
     * when no channel matches.
     */
    public static String getChannelHeader() {
        if (PackageChannel.A_PLUS.isCurrentChannel()) {
            return PackageChannel.A_PLUS.getHeader();
        } else if (PackageChannel.CADESK.isCurrentChannel()) {
            return PackageChannel.CADESK.getHeader();
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            return PackageChannel.LINK.getHeader();
        } else if (PackageChannel.CENTURY_21.isCurrentChannel()) {
            return PackageChannel.CENTURY_21.getHeader();
        } else {
            return null;
        }
    }
}
