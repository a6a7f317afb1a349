// Stand-in for the host's business helpers (com.cydetec.common.utils.base.BusinessUtil): city code to
// the short city name used in urls.
package com.cydetec.common.utils.base;

import android.util.SparseArray;

public final class BusinessUtil {
    private static final SparseArray<String> CITY_ABBR = new SparseArray<>();

    static {
        CITY_ABBR.put(110000, "bj");
        CITY_ABBR.put(310000, "sh");
        CITY_ABBR.put(440100, "gz");
        CITY_ABBR.put(440300, "sz");
        CITY_ABBR.put(120000, "tj");
        CITY_ABBR.put(510100, "cd");
        CITY_ABBR.put(330100, "hz");
        CITY_ABBR.put(320100, "nj");
        CITY_ABBR.put(420100, "wh");
    }

    private BusinessUtil() {
    }

    public static String getCityAbbr(int cityCode) {
        return CITY_ABBR.get(cityCode, "");
    }
}
