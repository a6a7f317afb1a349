/*
 * Serializable, generic page of list results with public fields and no logic; the nested
 * SearchRespExp holds extra flags that come with search responses.
 */
package com.cydetec.lease.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表：本页的数据、总条数，以及是否还有下一页。
 */
public class ListVo<T> implements Serializable {
    public int total;
    public boolean more;
    public List<T> voList;
    /**
     * 没有数据时服务端给的推荐列表
     */
    public List<T> recommendList;
    /**
     * 搜索结果的附加信息
     */
    public SearchRespExp searchRespExp;

    public static class SearchRespExp implements Serializable {
        /**
         * 是否显示共享池进度
         */
        public boolean showSharePoolProgress;
    }
}
