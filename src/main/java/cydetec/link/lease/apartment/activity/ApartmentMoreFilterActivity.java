/*
 * Shows a filter-selection screen and returns the chosen items to the caller. onCreate reads two
 * JSON extras, the full filter configuration and the previous selection, and builds the
 * FilterGroupListView from them. The title bar's right button serializes the current selection
 * back as JSON under the same key that was read on entry, so a caller can feed the result straight
 * into the next launch. The left button cancels without data.
 */
package cydetec.link.lease.apartment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.view.FilterGroupListView;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.ApartmentConstantUtil;
import cydetec.link.lease.puzu.bean.search.HouseSearchConfigVo;

public class ApartmentMoreFilterActivity extends PluginBaseActivity implements View.OnClickListener {

    private LinkTitleBar mTitleBar;
    private HouseSearchConfigVo houseSearchConfig;
    private String origin;
    private FilterGroupListView mFilterGroupListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window resizes its content when the
        // soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apartment_more_filter);
        // initData must run first: fillView dereferences the parsed config, and initView supplies
        // the list view it fills.
        initData();
        initView();
        fillView(houseSearchConfig);
    }

    private void initData() {
        origin = getIntent().getStringExtra(ApartmentConstantUtil.KEY_ORIGIN);
        houseSearchConfig = JsonTools.fromJson(getIntent().getStringExtra(ApartmentConstantUtil.KEY_SELECTION_INFO), HouseSearchConfigVo.class);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mFilterGroupListView = findViewById(R.id.filter_group_list_view);
        mTitleBar.setOnLeftClickListener(this);
        mTitleBar.setOnRightClickListener(this);
    }


    private void fillView(HouseSearchConfigVo houseSearchConfig) {
        // With no items, setData is never called and the list stays as laid out. The selection
        // extra is parsed only when there is something to show.
        if (houseSearchConfig.items != null && houseSearchConfig.items.size() > 0) {
            String selectItem = getIntent().getStringExtra(ApartmentConstantUtil.KEY_SELECTED_INFO);
            ArrayList<FilterGroupListView.FilterItem> list = JsonTools.fromJson(selectItem, new TypeToken<ArrayList<FilterGroupListView.FilterItem>>() {
            }.getType());
            mFilterGroupListView.setData(houseSearchConfig.items, list, "2");
        }
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics hook ends handling, so neither button action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.left) {
                setResult(RESULT_CANCELED);
                finish();
        } else if (v.getId() == R.id.right) {
            Intent intent = new Intent();
            String stringData = GsonUtils.getInstance().toJson(mFilterGroupListView.getSelected());
            intent.putExtra(ApartmentConstantUtil.KEY_SELECTED_INFO, stringData);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
