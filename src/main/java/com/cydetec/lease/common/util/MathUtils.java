/*
 * Formats prices, percentages and decimal strings for display in Chinese units. getNumber rounds
 * half up to 0–2 decimals and trims trailing zeros. The buy and rent helpers scale values above
 * 10000 to the next unit and append a unit suffix. The KeyVal variants return the number and the
 * unit separately. The subZero helpers strip trailing zeros and a dangling dot from numeric
 * strings.
 */
package com.cydetec.lease.common.util;

import com.cydetec.lease.common.model.KeyVal;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MathUtils {

    public static final int UNIT_YUAN = 1;
    public static final int UNIT_WAN = 2;
    public static final int UNIT_YI = 3;
    public static final int TEN_THOUSAND = 10000;

    public static String getNumber(double number, int decimal) {
        String n;

        switch (decimal) {
            case 0:
                // Math.round rounds half up to a long, so 2.5 becomes 3 and -2.5 becomes -2.
                return String.valueOf(Math.round(number));

            case 1:
                DecimalFormat format1 = new DecimalFormat("#0.0");
                format1.setRoundingMode(RoundingMode.HALF_UP);
                n = format1.format(number);
                // Drops a trailing .0 together with its dot: 2.04 formats as 2.0 and becomes 2,
                // while 3.25 rounds to 3.3 and stays.
                if (n.charAt(n.length() - 1) == '0')
                    n = n.substring(0, n.length() - 2);
                break;

            case 2:
                DecimalFormat format2 = new DecimalFormat("#0.00");
                format2.setRoundingMode(RoundingMode.HALF_UP);
                n = format2.format(number);
                // Trims 2.00 to 2 and 1.50 to 1.5; 1.05 keeps both decimals.
                if (n.charAt(n.length() - 1) == '0') {
                    if (n.charAt(n.length() - 2) == '0') {
                        n = n.substring(0, n.length() - 3);
                    } else {
                        n = n.substring(0, n.length() - 1);
                    }
                }
                break;

            default:
                throw new IllegalArgumentException("decimal must be >= 0 && <= 2, now decimal is " + decimal);
        }

        return n;
    }

    public static String getBuyPrice(double buyPrice) {
        // Input is taken in 万. Above 10000 it is shown in 亿, so 25000 gives 2.5亿 and 850 gives
        // 850万.
        if (buyPrice > 10000)
            return getBuyPrice(buyPrice / 10000, UNIT_YI, true);
        else
            return getBuyPrice(buyPrice, UNIT_WAN, true);
    }

    public static String getBuyPrice(double buyPrice, int unit) {
        return getBuyPrice(buyPrice, unit, true);
    }

    public static String getBuyPrice(double buyPrice, int unit, boolean isShowUnit) {
        String price = getNumber(buyPrice, 2);

        if (isShowUnit) {
            switch (unit) {
                case UNIT_WAN:
                    // Any other unit value gets no suffix.
                    price += "万";
                    break;
                case UNIT_YI:
                    price += "亿";
                    break;
                case UNIT_YUAN:
                    price += "元";
                default:
                    break;
            }
        }
        return price;
    }

    public static String getBuyAveragePrice(double price) {
        return getNumber(price, 2) + "元/㎡";
    }

    public static String getRentPrice(double rentPrice) {
        // Input is in 元: 15000 shows as 1.5万/月 and 3500 as 3500元/月; exactly 10000 stays in 元.
        if (rentPrice > 10000)
            return getRentPrice(rentPrice / 10000, UNIT_WAN, true);
        else
            return getRentPrice(rentPrice, UNIT_YUAN, true);
    }

    public static String getRentPrice(double rentPrice, boolean isShowUnit) {
        if (rentPrice > 10000) {
            return getRentPrice(rentPrice / 10000, UNIT_WAN, isShowUnit);
        } else {
            return getRentPrice(rentPrice, UNIT_YUAN, isShowUnit);
        }
    }

    public static String getRentPrice(double rentPrice, int unit, boolean isShowUnit) {
        String price = getNumber(rentPrice, 2);

        if (isShowUnit) {
            switch (unit) {
                case UNIT_YUAN:
                    price += "元/月";
                    break;
                case UNIT_WAN:
                    price += "万/月";
                    break;
                case UNIT_YI:
                    price += "亿/月";
                    break;
                default:
                    break;
            }
        }
        return price;
    }

    public static String getPrice(int type, double price) {
        // Type 2 means rent formatting; every other type uses the 万-based buy format.
        if (type == 2) {
            return getRentPrice(price);
        } else
            return getBuyPrice(price);
    }

    public static String getHousePrice(int type, double price) {
        // Unlike getPrice, here type 1 selects buy formatting and any other type selects rent.
        if (type == 1) {
            return getHouseBuyPriceWithUnit(price);
        } else {
            return getHouseRentPriceWithUnit(price);
        }
    }

    /**
     * 价格以万为单位：大于一万(万) 显示亿，否则显示万
     */
    private static String getHouseBuyPriceWithUnit(double price) {
        // Price is in 万, as in getBuyPrice(double): 25000 gives 2.5亿 and 3 gives 3万.
        if (price > 10000) {
            return getNumber(price / 10000, 2) + "亿";
        } else if (price > 1) {
            return getNumber(price / 1, 2) + "万";
        }
        return getNumber(price, 2) + "万";
    }

    private static String getHouseRentPriceWithUnit(double price) {
        if (price > 10000) {
            return getNumber(price / 10000, 2) + "万元/月";
        } else {
            return getNumber(price, 2) + "元/月";
        }
    }

    public static String getPercent(int numerator, int denominator) {
        // Integer division truncates, so 1 of 3 gives 33%. A zero denominator throws
        // ArithmeticException. numerator * 100 overflows int for numerators above 21474836.
        return numerator * 100 / denominator + "%";
    }

    public static KeyVal getHousePriceKeyVal(int type, double price) {
        // type 1 gets the purchase format, any other type the rent format.
        if (type == 1) {
            return getHouseBuyPriceKeyVal(price);
        } else {
            return getHouseRentPriceWKeyVal(price);
        }
    }

    //大于1万显示万
    private static KeyVal getHouseBuyPriceKeyVal(double price) {
        // Unlike the string formatter, the buy KeyVal takes input in 元: 25000 gives (2.5, 万) and
        // 8000 gives (8000, 元), with at most one decimal.
        double priceWan = price / 10000;
        if (priceWan > 1) {
            return new KeyVal(getNumber(priceWan, 1), "万");
        } else {
            return new KeyVal(getNumber(price, 1), "元");
        }
    }

    //大于1万显示万
    private static KeyVal getHouseRentPriceWKeyVal(double price) {
        // 15000 gives (1.5, 万元/月); 10000 or less stays in 元/月.
        if (price > 10000) {
            String priceStr = getNumber(price / 10000, 1);
            return new KeyVal(priceStr, "万元/月");
        } else {
            String priceStr = getNumber(price, 1);
            return new KeyVal(priceStr, "元/月");
        }
    }

    /**
     * 去除数字后面的0
     */
    public static String subZero(String s, DecimalFormat df) {
        // Strips zeros, parses, reformats with the caller's DecimalFormat, then strips again, so
        // df controls only rounding and digit count. A non-numeric string throws
        // NumberFormatException.
        double vData = Double.parseDouble(subZeroAndDot(s));
        return subZeroAndDot(df.format(vData));
    }

    /**
     * 去除字符串中0和小数点
     */
    public static String subZeroAndDot(String s) {
        String result = "";
        // A dot at index 0, or no dot at all, leaves the string unchanged, so 100 keeps its zeros.
        // 12.500 becomes 12.5 and 3.0 becomes 3.
        if (s.indexOf(".") > 0) {
            result = s.replaceAll("0+?$", "");//去掉多余的0
            result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
        } else
            result = s;
        return result;
    }

    /**
     * 去除[数字]后面的0
     */
    public static String subZeroArea(String s) {
        // Up to five decimals, rounded half up: 12.3456789 gives 12.34568 and 7.50 gives 7.5.
        DecimalFormat df = new DecimalFormat("#.#####");
        df.setRoundingMode(RoundingMode.HALF_UP);
        double vData = Double.parseDouble(subZeroAndDot(s));
        return subZeroAndDot(df.format(vData));
    }
}
