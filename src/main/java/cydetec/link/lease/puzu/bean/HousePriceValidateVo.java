/*
 * Price check result: which limit the price crossed, whether the user may still change it, and the
 * limited and estimated prices.
 */
package cydetec.link.lease.puzu.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class HousePriceValidateVo {

    /**
     * priceType is meant to hold BEYOND_MAX_PRICE (1) or BEYOND_EVALUATE_PRICE (2); nothing in
     * this class checks the value.
     */
    @Type
    public int priceType;
    public static final int BEYOND_MAX_PRICE = 1;//超额
    public static final int BEYOND_EVALUATE_PRICE = 2;//评估
    public boolean permission;//是否有修改价格权限
    public float limitedPrice;//限制价格
    public float estimatedPrice;//评估价格

    /**
     * SOURCE retention drops this marker at compile time, so it has no effect at runtime or on
     * Gson.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.FIELD)
    @interface Type {
    }
}
