/*
 * Generic serializable page of results: paging counters plus a result list that Gson fills from
 * either the key result or the alternate key data.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据
 */
public class ProxyModel<T> implements Serializable {

    /**
     * 起始位置
     */
    public int startRow;
    /**
     * 当前页
     */
    public int currentPage;
    /**
     * 每一页的数量
     */
    public int pageSize;
    /**
     * 总记录数
     */
    public int totalCount;

    /**
     * When both keys appear in one JSON object, Gson keeps whichever one it reads last.
     */
    @SerializedName(alternate = "data", value = "result")
    public List<T> result;


    public boolean validInThread;

    /**
     * 上一页数据量
     */
    public int preSize;

    /**
     * 下一页数据量
     */
    public int nextSize;

    public boolean getTotal;

    /**
     * 总页数
     */
    public int totalPage;
}
