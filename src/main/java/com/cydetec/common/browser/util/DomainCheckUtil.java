package com.cydetec.common.browser.util;

import android.text.TextUtils;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

/**
 * 校验页面地址所属是否库默认支持的范围
 */
public class DomainCheckUtil {
    private static final String TAG = "DomainCheckUtil";

    /**
     * Marks a suffix entry: ".a.example" matches "x.a.example" but not "a.example" itself.
     */
    private static final String END_WITH_MATCHING_PREFIX = ".";

    private static Set<String> sDefaultWhiteList = new HashSet<>();

    static {

        sDefaultWhiteList.add(END_WITH_MATCHING_PREFIX + "property-a.example");
        sDefaultWhiteList.add(END_WITH_MATCHING_PREFIX + "property-b.example");
        sDefaultWhiteList.add(END_WITH_MATCHING_PREFIX + "rental-c.example");
        sDefaultWhiteList.add(END_WITH_MATCHING_PREFIX + "service-d.example");
        sDefaultWhiteList.add(END_WITH_MATCHING_PREFIX + "life-e.example");
        sDefaultWhiteList.add(END_WITH_MATCHING_PREFIX + "finance-f.example");
        sDefaultWhiteList.add(END_WITH_MATCHING_PREFIX + "pay-g.example");
        sDefaultWhiteList.add(END_WITH_MATCHING_PREFIX + "pay-h.example");
        sDefaultWhiteList.add(END_WITH_MATCHING_PREFIX + "finance-i.example");
        sDefaultWhiteList.add(END_WITH_MATCHING_PREFIX + "agency-j.example");

        sDefaultWhiteList.add(END_WITH_MATCHING_PREFIX + "vr-k.example");
        // A suffix entry never matches the bare host, so the same host is added again as an exact
        // entry to cover it too.
        sDefaultWhiteList.add("vr-k.example");
    }

    /**
     * 增加自定义的白名单
     */
    public static boolean addCustomDomain(String domain) {
        // A full URL is reduced to its host and stored as an exact entry. A plain string such as
        // ".x.example" is stored unchanged and keeps its suffix meaning.
        if (isProtocolValid(domain)) {
            domain = getHost(domain);
        }
        if (TextUtils.isEmpty(domain)) {//过滤为空的情况排除
            return false;
        }

        // Returns false when the entry is already present, because the set ignores duplicates.
        return sDefaultWhiteList.add(domain);
    }

    /**
     * 移除自定义的白名单
     */
    public static boolean removeCustomDomain(String domain) {
        if (isProtocolValid(domain)) {
            domain = getHost(domain);
        }
        if (TextUtils.isEmpty(domain)) {//过滤为空的情况排除
            return false;
        }
        // Only exact string equality counts, so removing a host leaves in place any suffix entry
        // that still matches it. Built-in entries can be removed the same way. Returning right
        // after remove ends the loop before the iterator is used again.
        for (String whiteDomain : sDefaultWhiteList) {
            if (domain.equals(whiteDomain)) {
                return sDefaultWhiteList.remove(whiteDomain);
            }
        }
        return false;
    }

    public static boolean checkDomainEffective(String domain) {
        // Only an http(s) URL is checked, by its host; any other address is rejected. A URL that
        // fails to parse, or has no host, becomes empty or null and is rejected below.
        if (isProtocolValid(domain)) {
            domain = getHost(domain);
        } else {
            return false;
        }
        if (TextUtils.isEmpty(domain)) {//过滤为空的情况排除
            return false;
        }
        for (String whiteDomain : sDefaultWhiteList) {
            //以"."开头可以匹配其对应的所有二级域名
            if (whiteDomain.startsWith(END_WITH_MATCHING_PREFIX)) {
                // The set has no defined order, so the first matching entry, whichever it is, is
                // enough.
                if (domain.endsWith(whiteDomain)) {
                    return true;
                }
            } else {
                //完全匹配
                if (domain.equals(whiteDomain)) {
                    return true;
                }
            }
        }
        return false;

    }

    private static boolean isProtocolValid(String url) {
        if (TextUtils.isEmpty(url)) {//过滤为空的情况排除
            return false;
        }
        String lowerUrl = url.toLowerCase();
        boolean isProtocolValid = lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://");
        if (!isProtocolValid) {
            LogUtil.d(TAG, url + " Protocol is unEffective.");
        }
        return isProtocolValid;
    }

    private static String getHost(String url) {
        try {
            // Returns null when the URI has no host component; callers treat null like empty.
            return new URI(url).getHost();
        } catch (Throwable throwable) {
            LogUtil.e(TAG, throwable.getMessage());
        }
        // An unparsable URL yields an empty host, which every caller rejects.
        return "";
    }
}
