/*
 * Keeps two page-tracking values in the SPManager store under fixed keys: a refer for the current
 * page and a refer for the next page. Both getters return "" when nothing was saved.
 */
package com.cydetec.lease.common.util.storage;

/**
 * Refer和FROM_PAGE页面统计用
 */
public class ReferPageSharedPreferences {

    /**
     * 页面Refer的Key
     */
    public static final String PAGE_REFER = "current_page_refer_id";

    /**
     * 页面FROM_PAGE的Key
     */
    public static final String PAGE_REFER_FOR_NEXT = "next_page_refer";

    /**
     * 获取当前页面的REFER
     *
     * @return 页面refer
     */
    public static String getRefer() {
        return SPManager.getInstance().getString(PAGE_REFER, "");
    }

    /**
     * 设置当前页面的REFER(假如还不清楚下个页面的refer，单独设置这个即可)
     *
     * @param refer 页面refer
     */
    public static void setRefer(String refer) {
        SPManager.getInstance().save(PAGE_REFER, refer);
    }

    /**
     * 设置下个页面的REFER
     *
     * @param refer 页面refer
     */
    public static void setReferForNextPage(String refer) {
        SPManager.getInstance().save(PAGE_REFER_FOR_NEXT, refer);
    }

    /**
     * 设置当前页面的REFER和下个页面的REFER
     *
     * @param currentRefer 当前页面refer
     * @param nextRefer 下个页面refer
     */
    public static void setPage(String currentRefer, String nextRefer) {
        // Key/value pairs alternate in the arguments, so both keys are written in one save call.
        SPManager.getInstance().save(
                PAGE_REFER, currentRefer,
                PAGE_REFER_FOR_NEXT, nextRefer);
    }

    /**
     * 获得下个页的REFER
     *
     * @return 下个页的refer
     */
    public static String getReferForNextPage() {
        return SPManager.getInstance().getString(PAGE_REFER_FOR_NEXT, "");
    }

}
