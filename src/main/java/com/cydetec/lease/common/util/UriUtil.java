/*
 * Resolves the server environment and link base domain from saved preferences, and parses or
 * builds house page, image and general URLs. getEnvType is the hub: a saved ENV_TYPE preference
 * wins, otherwise a value fetched once from ConfigRouter is cached in sEnvType. isDev, isRelease,
 * isDebug, getLinkUriBase and the old-URL matcher all branch on that value. The house-URL helpers
 * return a match flag paired with a parsed id, trying the regex-based new format first and falling
 * back to the old hsId query format.
 */
package com.cydetec.lease.common.util;

import android.net.Uri;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.util.Patterns;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.util.storage.SPManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriUtil {

    public static final int ENV_RELEASE = 0;
    public static final int ENV_PRE = 10;
    public static final int ENV_QA = 20;
    public static final int ENV_DEBUG = 30;
    public static final int ENV_MOCK = 40;
    public static final String ENV_TYPE_SP_KEY = "ENV_TYPE";
    /**
     * -1 means not yet resolved; getEnvType fills it from ConfigRouter on first need, and
     * setEnvType overwrites and persists it.
     */
    public static int sEnvType = -1;
    public static final String HTTP_HEAD = "http://";

    public static final String HTTPS_HEAD = "https://";

    public static final String SHARE_PIC = "http://static.mobile.portal.example/page/link/bookshow/img/" +
            "icon_yuedaikan.png";
    /**
     * An optional scheme, one of three hosts, then letters/letters/alphanumerics; the pattern has
     * no anchors, so matcher.find accepts a match anywhere inside a longer string.
     */
    public static String patternStringHousecardUrl = "(http://|https://){0,1}(m.portal.example/|testm.portal.example/|app.m.portal.example/)[a-zA-Z]*/[a-zA-Z]*/[0-9a-zA-Z]*";

    public interface Link {
        String DOMAIN_TEST_NEXT_NEW = "http://testnext.api.homeservice.example/";
        String DOMAIN_TEST3 = "http://test3-api.homeservice.example/";
        String DOMAIN_DEVELOP = "http://develop.api.alliance.portal.example/";
        String DOMAIN_TEST_DEVELOP = "http://test-develop.api.homeservice.example/";
        String DOMAIN_TEST = "http://test.api.alliance.portal.example/";
        String DOMAIN_TEST_1 = "http://test1.api.alliance.portal.example/";
        String DOMAIN_TEST_2 = "http://test2.api.alliance.portal.example/";
        String DOMAIN_TEST_3 = "http://test3.api.alliance.portal.example/";
        String DOMAIN_TEST_OFF = "http://test-off.api.homeservice.example/";
        String DOMAIN_TEST_LINK_OFF = "http://test-linkoff.api.homeservice.example/";
        String DOMAIN_PRELINE = "http://preline.api.homeservice.example/";
        String DOMAIN_ONLINE = "https://api.homeservice.example/";
        String DOMAIN_MOCK = "http://app.mock.portal.example/";
    }

    /**
     * Compiles the public, mutable pattern string on every call, so a reassignment of
     * patternStringHousecardUrl takes effect at the next match.
     */
    public static Pattern getUrlPatternHousecard(){return Pattern.compile(patternStringHousecardUrl);}

    public static boolean isDev() {
        // Only ENV_DEBUG, ENV_MOCK or a larger value counts as dev; ENV_QA does not, unlike
        // isDebug below where QA is included.
        return getEnvType() > ENV_QA;
    }

    public static boolean isRelease() {
        return getEnvType() == ENV_RELEASE;
    }

    public static boolean isDebug() {
        return getEnvType() >= ENV_QA;
    }

    public static final String DOMAIN_SP_KEY = "LINK_DOMAIN";

    public static void setDomain(String domain) {


        // An empty domain is replaced by the current effective base, which is a domain already
        // saved or else the environment default, so this call never stores a blank preference.
        if (TextUtils.isEmpty(domain)) {
            domain = getLinkUriBase();
        }

         SPManager.getInstance().save(DOMAIN_SP_KEY, domain);

    }

    public static String getLinkUriBase() {
        //如果没有对应的域名则使用默认的
        String linkDomain = getLinkDomain();
        // Lookup order: saved domain, then the QA, PRE and RELEASE defaults; ENV_DEBUG, ENV_MOCK
        // and any other type fall through to DOMAIN_TEST.
        if (!TextUtils.isEmpty(linkDomain)) {
            return linkDomain;
        } else if (getEnvType() == ENV_QA) {
            return Link.DOMAIN_TEST_2;
        } else if (getEnvType() == ENV_PRE) {
            return Link.DOMAIN_PRELINE;
        } else if (getEnvType() == ENV_RELEASE) {
            return Link.DOMAIN_ONLINE;
        }
        return Link.DOMAIN_TEST;
    }

    private static String getLinkDomain() {

        // The empty default is the "nothing saved" marker that getLinkUriBase tests for.
        return  SPManager.getInstance().getString(DOMAIN_SP_KEY , "");
    }

    // 老wap链接中的房源id参数名
    private static final String KEY_hsId = "hsId";

    public static String getHouseIdFromHouserUriString(String houseUriString) {
        String houseId = null;
        if (houseUriString == null) {
            return null;
        }
        // Example: ".../abc/12345.html?x=1" is cut to ".../abc/12345", then the text after the
        // last slash gives "12345"; no ".html", ".html" at position 0, or no slash before it all
        // return null.
        int index = houseUriString.indexOf(".html");
        if (index > 0) {
            String tempString = houseUriString.substring(0, index);
            index = tempString.lastIndexOf("/") + 1;
            if (index > 0) {
                houseId = tempString.substring(index, tempString.length());
            }
        }
        return houseId;
    }

    public static Pair<Boolean, String> hasCydetecMWapUrlAndGetHouseId(String houseUrl) {
        Pair<Boolean, String> pair = hasCydetecMWapUrlNew(houseUrl);
        // The second value from hasCydetecMWapUrlNew is matched URL text, so it is replaced by the
        // id parsed from the ".html" path.
        if (pair.first) {
            return new Pair<>(true, getHouseIdFromHouserUriString(houseUrl));
        }else{
            // Not a new-format URL, so the old hsId format decides both the flag and the id.
            return isCydetecMWapUrlOld(houseUrl);
        }

    }

    public static Pair<Boolean, String> hasCydetecMWapUrlNew(String houseUrl) {
        Matcher matcher = UriUtil.getUrlPatternHousecard().matcher(houseUrl);
        String houseId = null;
        boolean hit = false;
        // Every match is consumed, so the returned text is the last match in the string, or null
        // when hit is false.
        while (matcher.find()) {
            hit = true;
            houseId = matcher.group();
        }
        return new Pair<>(hit, houseId);
    }

    //识别老url
    public static Pair<Boolean, String> isCydetecMWapUrlOld(String houseUrl) {
        boolean hit = false;
        String houseId = null;
        // The expected prefix depends on isDebug: QA, debug and mock builds only recognise one
        // host, other builds only the other.
        String httpUrl = isDebug() ? "http://app.m.portal.example/wap/" : "http://m.portal.example/wap/";
        int keyIndex = houseUrl.indexOf(KEY_hsId);
        if (houseUrl.startsWith(httpUrl) && keyIndex >= 0) {
            hit = true;
            // Skips "hsId" plus the one character after it, so "...?hsId=987" yields "987"; any
            // parameters after it stay in the id.
            houseId = houseUrl.substring(keyIndex + KEY_hsId.length() + 1);
        }
        return new Pair<>(hit, houseId);
    }

    public static String getUriAgentHouseWap(String houseUriString, String agentUcId) {
        StringBuffer sb = new StringBuffer(houseUriString);
        // The "?" is added unconditionally; e.g. "a.html" with "u1" gives "a.html?agUCId=u1".
        sb.append("?").append("agUCId").append("=").append(agentUcId);
        return sb.toString();
    }

    /**
     * Checks whether the string contains a URL recognised by Patterns.WEB_URL.
     */
    public static boolean isUrl(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        boolean isUrl = false;
        Matcher matcher = Patterns.WEB_URL.matcher(value);
        // find scans for any URL-like substring, so text merely containing a URL returns true;
        // isValidUrl below needs the whole string to match.
        while (matcher.find()) {
            isUrl = true;
        }
        return isUrl;
    }

    public static boolean isValidUrl(String image) {
        return !TextUtils.isEmpty(image) && Patterns.WEB_URL.matcher(image).matches();
    }

    /**
     * w h 设置图片宽 高
     */
    public static String getImageUrl(String url, int w,int h){
        if (StringUtil.isEmpty(url)) return null;
        // Example: url "p", w 300, h 240 gives "p.300x240.jpg"; nothing checks for an existing
        // size suffix first (hasImagePostfix detects one).
        StringBuilder sb = new StringBuilder().append(url).append(".").append(w).append("x").append(h).append(".jpg");
        return sb.toString();
    }

    public static String getImageUrlPNG(String url, int w,int h){
        if (StringUtil.isEmpty(url)) return null;
        StringBuilder sb = new StringBuilder().append(url).append(".").append(w).append("x").append(h).append(".png");
        return sb.toString();
    }

    public static boolean hasImagePostfix(String url){
        if(url == null){
            return false;
        }

        // Matches ".<digits>x<digits>." anywhere in the URL; both digit runs may be empty, so
        // ".x." also counts.
        Pattern pattern = Pattern.compile("\\.[\\d]*x[\\d]*\\.");
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    public static String decodeUrl(String url) {
        if (url != null) {
            try {
                // Decodes percent escapes and turns '+' into a space; null input returns null.
                return URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getQueryParams(String url, String key) {
        Uri uri = Uri.parse(url);
        // Yields the decoded value of the first parameter with this key, or null when it is
        // absent.
        return uri.getQueryParameter(key);
    }

    private static int getEnvType() {
        // A saved non-negative value overrides everything, including sEnvType.
        int type = SPManager.getInstance().getInt(ENV_TYPE_SP_KEY,-1);
        if(type >= 0){
            return type;
        }
        // ConfigRouter is asked only while the cache is negative; later calls reuse the cached
        // value.
        if (sEnvType < 0) {
            sEnvType = ConfigRouter.getEnvType();
        }
        return sEnvType;
    }

    public static void setEnvType(int envType) {
        sEnvType = envType;
        // Saving makes this value win in getEnvType on later runs too, since the preference is
        // read first.
        SPManager.getInstance().save(ENV_TYPE_SP_KEY,sEnvType);
    }

    public interface IMServiceType {
        //线上环境
        int SERVER_ENV_ONLINE = 1;
        //测试环境
        int SERVER_ENV_TEST = 2;
        //预发环境
        int SERVER_ENV_PREVIEW = 4;
    }
}
