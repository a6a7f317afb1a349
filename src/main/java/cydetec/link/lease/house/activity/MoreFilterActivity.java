/*
 * Shows the extra-filters screen as a transparent activity. The launching intent carries the
 * filter options, the current request parameters and optional preset selections as JSON, which are
 * parsed and handed to the filter view in that order. Confirming in the view returns the chosen
 * state, parameters and options as JSON with RESULT_OK. The back area returns only the selection
 * state computed from the initial options.
 */
package cydetec.link.lease.house.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.ui.base.BaseActivity;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.lease.common.util.SoftInputUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.MoreFilterDataLinstener;
import cydetec.link.lease.house.view.MoreFilterView;

public class MoreFilterActivity extends BaseActivity {
    public MoreFilterView moreFilterView;
    public final static String TITLE_STATE = "state";
    public final static  String MORE_FILTER_DATA = "initMoreFilterData";
    public final static String BECK_VALUE = "backValueMoreFilterData";
    public final static String SEARCH_PARAMS = "search_params";
    public final static String REQUEST_PARAMS = "params";

    @Override
    public void setTheme(int resid) {
        // Ignores the requested theme id and always applies the transparent style.
        super.setTheme(R.style.MyTransparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_filter_layout);
        HouseDigStaticsManager.postFilterPage();                //曝光打点
        moreFilterView = (MoreFilterView)findViewById(R.id.more_filter_view);
        moreFilterView.setActivity(this);
        ((LinearLayout)findViewById(R.id.left_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                SoftInputUtil.hideInputWindow(MoreFilterActivity.this);
                Intent intent = new Intent(  );
                // The state is computed from the options as first passed in, freshly parsed from
                // the intent.
                intent.putExtra(TITLE_STATE,moreFilterView.getFilterSelecedState(getMoreFilters()));
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
        moreFilterView.setData(getMoreFilters(),null);
        moreFilterView.setRequestParams(getRequestParams());

        moreFilterView.setMoreFilterDataLinstener(new MoreFilterDataLinstener() {
            @Override
            public void onMoreFilterParamsAndBackValueLinstener(Map<String, String> map, List<FilterChildrenBean> filterChildrenBeans, boolean state) {
                Intent intent = new Intent(  );
                intent.putExtra(TITLE_STATE, state);
                // The map and the chosen options travel back as JSON strings, and REQUEST_PARAMS
                // is the same key getRequestParams reads, so it serves both as input and output.
                intent.putExtra(REQUEST_PARAMS,JsonTools.toJson(map));
                intent.putExtra(BECK_VALUE,JsonTools.toJson(filterChildrenBeans));
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
        // setSearchParams runs last, after options and parameters are in place, so its presets
        // apply to a populated view.
        setSearchParams();
    }

    /**
     * 拿到title 对应的数据
     */
    public List<FilterChildrenBean> getMoreFilters(){
        if (getIntent() != null){
            String iniData = getIntent().getExtras().getString(MORE_FILTER_DATA);
            // Gson needs the TypeToken subclass to keep the element type of the list when parsing.
            return JsonTools.fromJson(iniData, new TypeToken<List<FilterChildrenBean>>() {
            }.getType());
        }
        return null;
    }

    public Map<String,String> getRequestParams(){
        if (getIntent() != null){
            String iniData = getIntent().getExtras().getString(REQUEST_PARAMS);
            // Parsed from the same key that carries the result back, as a string-to-string map.
            return JsonTools.fromJson(iniData, new TypeToken<Map<String,String>>() {
            }.getType());
        }
        return null;
    }

    /**
     * 重置更多筛选对应选择项，数据来源于外部
     */
    public void setSearchParams(){
        if(getIntent()!=null){
            Intent intent=getIntent();
            // Presets are optional; without this extra the view gets no presets.
            if(intent.hasExtra(SEARCH_PARAMS)){
                Map<String,String> filterParams = JsonTools.fromJson(intent.getExtras().getString(SEARCH_PARAMS), new TypeToken<Map<String,String>>() {
                }.getType());
                moreFilterView.setSearchParams(filterParams);
            }
        }
    }
}
