/*
 * Shows a filter screen whose choices come only from JSON passed in the launching intent, never
 * from a network call. performRequest parses the "crm_filter_data" extra and hands the result to
 * fillView. fillView picks the option group keyed "inventory" and loads its children into the
 * list, together with any earlier selection read from the "selected_info" extra. Save returns the
 * current selection as JSON under that same "selected_info" key with RESULT_OK, and cancel returns
 * RESULT_CANCELED.
 */
package cydetec.link.lease.trusteeship.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.view.FilterGroupListView;
import com.cydetec.lib.network.model.Result;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusTitle;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseFilterEntry;

/**
 * Desc : 已出租过滤
 */
public class TrusteeshipCrmAlreadyRentFilterActivity extends PluginBaseLinkActivity<TrusteeshipCrmHouseFilterEntry> {
    /**
     * Assigned in initView and read by fillView and the save handler, so fillView depends on
     * initView having run first or it would throw a NullPointerException.
     */
    private FilterGroupListView mFilterGroupListView;

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_crm_check_house_filter_layout;
    }

    @Override
    protected void initView(View layout) {
        mFilterGroupListView = (FilterGroupListView) layout.findViewById(R.id.filter_group_list_view);

        ZeusTitleBar titleBar = (ZeusTitleBar)findViewById(R.id.check_house_title_bar);
        ZeusTitle title = new ZeusTitle(this);

        title.setTitle(getResources().getString(R.string.check_house));
        titleBar.addZeusTitle(title, true);

        ZeusTitle zeusTitleLeft = new ZeusTitle(this);
        zeusTitleLeft.setTitle(getResources().getString(R.string.cancel));
        titleBar.addZeusChild(zeusTitleLeft, 0);
        // Cancel finishes with RESULT_CANCELED and no data intent, so the caller receives no
        // selection.
        zeusTitleLeft.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        ZeusTitle zeusTitleRight = new ZeusTitle(this);
        zeusTitleRight.setTitle(getResources().getString(R.string.save));
        titleBar.addZeusChild(zeusTitleRight, 2);

        // Save writes the selection under "selected_info", the key fillView reads, so a caller
        // that passes it back on the next launch has it handed to setData as the earlier
        // selection.
        zeusTitleRight.setOnClickListener(view -> {
            Intent intent = new Intent();
            ArrayList<FilterGroupListView.FilterItem> items = mFilterGroupListView.getSelected();
            intent.putExtra("selected_info", GsonUtils.getInstance().toJson(items));
            setResult(RESULT_OK, intent);
            finish();
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SOFT_INPUT_ADJUST_RESIZE makes the window resize instead of pan when the soft keyboard
        // opens; it is applied before the base onCreate runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void performRequest(boolean isResume) {
        // isResume is ignored, so every call parses the same extra again.
        String jsonStr = getIntent().getStringExtra("crm_filter_data");
        TrusteeshipCrmHouseFilterEntry entry = GsonUtils.getInstance().fromJson(jsonStr, TrusteeshipCrmHouseFilterEntry.class);

        // A null entry or a null or empty options list shows the failure state instead of an empty
        // filter; if mProgressLayout is null, nothing is shown.
        if (entry == null || !CollectionUtil.isNotEmpty(entry.options)) {
            if (mProgressLayout != null) {
                mProgressLayout.showFailed();
            }
        } else {
            fillView(entry);
        }
    }

    @Override
    protected HttpCall<Result<TrusteeshipCrmHouseFilterEntry>> getLinkCall() {
        // There is no request to make, because performRequest takes the entry from the intent.
        return null;
    }

    @Override
    protected void fillView(TrusteeshipCrmHouseFilterEntry entry) {
        ConfigVo config = null;
        // Takes the first non-null option whose key is exactly "inventory"; for options
        // [{key:"price"}, {key:"inventory"}] the second is chosen. If none matches, the list is
        // never filled.
        for (ConfigVo vo : entry.options) {
            if (vo != null && vo.key != null && vo.key.equals("inventory")) {
                config = vo;
                break;
            }
        }
        if (config != null) {
            // The anonymous TypeToken subclass keeps the List<FilterItem> type argument that
            // erasure would drop, so the elements are parsed as FilterItem objects.
            ArrayList<FilterGroupListView.FilterItem> oldItems =
                    JsonTools.fromJson(getIntent().getStringExtra("selected_info"), new TypeToken<List<FilterGroupListView.FilterItem>>() {
                    }.getType());
            mFilterGroupListView.setData(config.children, oldItems, "");
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }
}
