/*
 * Presents an option list built from JSON handed over in the launching intent and returns the
 * user's choice to the caller. performRequest decodes the "crm_filter_data" extra and passes it to
 * fillView. fillView finds the group keyed "inventory" and shows its children, with the earlier
 * selection taken from "selected_info" given to setData. Both title-bar buttons first pass the
 * click to the analytics bridge, which can stop the handler. Save then returns the selection as
 * JSON under "selected_info", and cancel returns RESULT_CANCELED.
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
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusTitle;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseFilterEntry;

public class TrusteeshipCrmCheckHouseFilterActivity extends PluginBaseLinkActivity<TrusteeshipCrmHouseFilterEntry> {
    /**
     * Set in initView and used by fillView and the save listener, so initView must run before
     * either of them.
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
        // Inside these anonymous listeners, the `this` given to the analytics bridge is the
        // listener itself, not the activity.
        zeusTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the bridge returns 1, the handler stops here, so no result is set and the
                // screen stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ZeusTitle zeusTitleRight = new ZeusTitle(this);
        zeusTitleRight.setTitle(getResources().getString(R.string.save));
        titleBar.addZeusChild(zeusTitleRight, 2);

        zeusTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                Intent intent = new Intent();
                ArrayList<FilterGroupListView.FilterItem> items = mFilterGroupListView.getSelected();
                // The JSON is stored under the same key that fillView reads, so feeding it back
                // into the next launch lets setData receive the earlier selection.
                intent.putExtra("selected_info", GsonUtils.getInstance().toJson(items));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resizes the window for the soft keyboard instead of panning it; the mode is applied
        // before the base onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void performRequest(boolean isResume) {
        String jsonStr = getIntent().getStringExtra("crm_filter_data");
        TrusteeshipCrmHouseFilterEntry entry = GsonUtils.getInstance().fromJson(jsonStr, TrusteeshipCrmHouseFilterEntry.class);

        // Shows the failure state for a missing entry or empty options, and does nothing at all
        // when mProgressLayout is null.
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
        // Returns null because the data comes from the intent extra, not from a request.
        return null;
    }

    @Override
    protected void fillView(TrusteeshipCrmHouseFilterEntry entry) {
        ConfigVo config = null;
        // Takes the first non-null option with key "inventory" and stops there, so a later
        // duplicate is ignored; with no match the list stays unset.
        for (ConfigVo vo : entry.options) {
            if (vo != null && vo.key != null && vo.key.equals("inventory")) {
                config = vo;
                break;
            }
        }
        if (config != null) {
            // The TypeToken keeps the generic element type so the saved selection is decoded as
            // FilterItem objects instead of untyped maps.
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
