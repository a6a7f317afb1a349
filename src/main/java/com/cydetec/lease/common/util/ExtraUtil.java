/*
 * Reads a typed value from a Bundle by trying several keys in order and returning the first usable
 * one. The numeric and boolean getters also accept the value stored as a String and parse it. A
 * null Bundle, a null key array or no usable key gives null from getString and the default from
 * the others.
 */
package com.cydetec.lease.common.util;

import android.os.Bundle;

public class ExtraUtil {
    public static String getString(Bundle extraBundle, String... keys) {
        String paramVal = null;
        if (extraBundle != null && keys != null) {
            if (keys.length == 0) return paramVal;

            for (String key : keys) {
                // Bundle.getString returns null for a missing key or a non-String value, so such a
                // key is skipped.
                paramVal = extraBundle.getString(key);
                if (paramVal != null) {
                    return paramVal;
                }
            }
        }

        return paramVal;
    }

    public static int getInt(Bundle extraBundle, String... keys) {
        return getInt(extraBundle, 0, keys);
    }

    public static int getInt(Bundle extraBundle, final int defaultVal, String... keys) {
        int paramVal = defaultVal;
        if (extraBundle != null && keys != null) {
            if (keys.length == 0) return paramVal;

            for (String key : keys) {
                paramVal = extraBundle.getInt(key, defaultVal);
                // 兼容 Int和 String
                if (paramVal == defaultVal && paramVal+1 == extraBundle.getInt(key, defaultVal + 1)) {
                    String paramValStr = extraBundle.getString(key);
                    if (paramValStr != null) {
                        try {
                            return Integer.parseInt(paramValStr);
                        } catch (NumberFormatException e) {
                            // 非数字字符串，继续尝试下一个 key
                        }
                    }
                } else {
                    return paramVal;
                }
            }
        }
        // Reached only when no key gave a value, so paramVal equals defaultVal here.
        return paramVal;
    }

    public static long getLong(Bundle extraBundle, String... keys) {
        return getLong(extraBundle, 0L, keys);
    }

    public static long getLong(Bundle extraBundle, long defaultVal, String... keys) {
        long paramVal = defaultVal;
        if (extraBundle != null && keys != null) {
            if (keys.length == 0) return paramVal;

            for (String key : keys) {
                paramVal = extraBundle.getLong(key, defaultVal);
                // 兼容 Long和 String
                if (paramVal == defaultVal && paramVal+1 == extraBundle.getLong(key, defaultVal + 1)) {
                    String paramValStr = extraBundle.getString(key);
                    if (paramValStr != null) {
                        try {
                            return Long.parseLong(paramValStr);
                        } catch (NumberFormatException e) {
                            // 非数字字符串，继续尝试下一个 key
                        }
                    }
                } else {
                    return paramVal;
                }
            }
        }
        return paramVal;
    }

    public static boolean getBoolean(Bundle extraBundle, String... keys) {
        return getBoolean(extraBundle, false, keys);
    }

    public static boolean getBoolean(Bundle extraBundle, boolean defaultVal, String... keys) {
        boolean paramVal = defaultVal;
        if (extraBundle != null && keys != null) {
            if (keys.length == 0) return paramVal;

            for (String key : keys) {
                paramVal = extraBundle.getBoolean(key, defaultVal);
                // 兼容 Boolean和 String
                if (paramVal == defaultVal && !paramVal == extraBundle.getBoolean(key, !defaultVal)) {
                    String paramValStr = extraBundle.getString(key);
                    if (paramValStr != null) {
                        // Only "true" and "false", in any case, are accepted; any other string,
                        // such as "1", moves on to the next key.
                        if (paramValStr.equalsIgnoreCase("true")) {
                            return true;
                        } else if (paramValStr.equalsIgnoreCase("false")) {
                            return false;
                        }
                    }
                } else {
                    return paramVal;
                }
            }
        }
        return paramVal;
    }
}
