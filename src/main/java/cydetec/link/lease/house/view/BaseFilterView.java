/*
 * Base for filter panels that ask the server how many houses match the current filters and report
 * that count through onFilterHouseTotalListener. Subclasses build their views in initView and fill
 * them through the setData overloads. The constructors call initView, which Java runs before any
 * subclass field initializers. setRequestParams must be called before getHouseTatol, because that
 * method merges new filters into that map and edits it in place. Search terms from setSearchParams
 * are then added on top of the merged map.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.bean.HouseListFilterBean;
import cydetec.link.lease.house.bean.HouseListVo;
import cydetec.link.lease.house.listener.FilterClickListener;
import cydetec.link.lease.house.listener.FilterHouseTotalListener;
import cydetec.link.lease.puzu.api.HouseSourceApi;

import retrofit2.Response;

public abstract class BaseFilterView extends LinearLayout implements FilterHouseTotalListener {

    /**
     * Map owned by the caller and held by reference. getHouseTatol edits it in place, so each
     * change shows through getRequestParams and to whoever passed it in.
     */
    private Map<String,String> requestParams;
    private Context mContext;
    private Map<String, String> searchParams;
    private int requestType;

    public BaseFilterView(Context context) {
        super(context,null);
        this.mContext = context;
        initView(mContext);
    }

    public BaseFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(mContext);
    }


    public abstract void initView(Context context);

    public abstract void setData(List<FilterChildrenBean> list,String delType);

    public abstract void setData(HouseListFilterBean.RentTypeBean rentTypeBean);

    public abstract void setFilterClickListener(FilterClickListener listener);

    public void getHouseTatol(Map<String, String> params) {
        //请求接口获取最新筛选条件的房源数量
        if(params.containsKey("filter_delType")){
            // Moves the value from filter_delType to delType before merging.
            String type = params.get("filter_delType");
            params.remove("filter_delType");
            params.put("delType",type);
        }

        // The stored map gets the same renaming, so a filter_delType left in it is not sent beside
        // the new keys.
        if(requestParams.containsKey("filter_delType")){
            String type = requestParams.get("filter_delType");
            requestParams.remove("filter_delType");
            requestParams.put("delType",type);
        }
        // Values from params overwrite any same key already in requestParams.
        requestParams.putAll(params);

        if(searchParams != null){

            // A keyword together with a communityId is sent as mixId carrying the community id,
            // and a keyword alone is sent as keyword. Entries added here stay in the shared map
            // for later calls.
            if(searchParams.containsKey("keyWord") && searchParams.containsKey("communityId")){
                requestParams.put("mixId",searchParams.get("communityId"));
            }else if(searchParams.containsKey("keyWord")){
                requestParams.put("keyword",searchParams.get("keyWord"));
            }

            if(searchParams.containsKey("buildingId")){
                requestParams.put("buildingId",searchParams.get("buildingId"));
            }
        }

        // Removes every entry whose value StringUtil.isBlanks reports, so a filter cleared to a
        // blank value leaves the shared map instead of being sent.
        Iterator<Map.Entry<String, String>> iterator = requestParams.entrySet().iterator();

        while (iterator.hasNext()){
           String value = iterator.next().getValue();
            if(StringUtil.isBlanks(value)){
                iterator.remove();
            }
        }

        // requestType 2 queries the followed list with leading arguments 1, 1, and any other value
        // queries the source list with 0, 1. Only the total of the reply is used.
        HouseSourceApi api = LeaseNetGenerator.createService(HouseSourceApi.class);
        (requestType == 2 ? api.getHouseFoucsList(1, 1, requestParams) : api.getHouseSourceList(0, 1, requestParams)).enqueue(new LinkCallbackAdapter<Result<ListVo<HouseListVo>>>(mContext) {
            @Override
            public void onResponse(Result<ListVo<HouseListVo>> response, Response<?> rawResponse, Throwable t) {
                super.onResponse(response, rawResponse, t);
                // The count is reported only when the reply exists, has data and has errno 0. Any
                // other reply leaves the listener uncalled.
                if (response != null && response.data != null && response.errno == 0) {
                    onFilterHouseTotalListener(response.data.total);
                }
            }
        });

    }

    /**
     * 2: the followed-houses list, whose house count comes from that list instead of the rent list.
     */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams =requestParams;
    }

    public void setSearchParams(Map<String,String> searchParams){
        this.searchParams = searchParams;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }
}
