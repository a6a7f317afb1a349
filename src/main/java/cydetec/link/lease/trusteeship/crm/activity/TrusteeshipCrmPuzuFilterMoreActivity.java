/*
 * Shows a "more" filter page from JSON passed in the launching intent and returns the user's
 * choice as JSON. performRequest decodes the "crm_filter_data" extra and passes any entry whose
 * options list is non-null to fillView. fillView picks the group named "更多" and gives its children
 * to setData with the earlier selection from "selected_info". Cancel and save both check the
 * analytics bridge first. Save then returns the current selection under "selected_info" with
 * RESULT_OK.
 */
package cydetec.link.lease.trusteeship.crm.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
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

/**
 * Desc : Crm 更多的过滤器
 */
public class TrusteeshipCrmPuzuFilterMoreActivity extends PluginBaseLinkActivity<TrusteeshipCrmHouseFilterEntry> {
    /**
     * Assigned in initView, and fillView and the save listener rely on it being assigned.
     */
    private FilterGroupListView mFilterGroupListView;
    private ZeusTitleBar mTitleBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_crm_more_filter;
    }

    @Override
    protected void initView(View layout) {
        mTitleBar = (ZeusTitleBar) layout.findViewById(R.id.title_bar);
        mFilterGroupListView = (FilterGroupListView) layout.findViewById(R.id.filter_group_list_view);

        ZeusTitle title = new ZeusTitle(this);
        title.setTitle(getResources().getString(R.string.house_more_filter));
        mTitleBar.addZeusTitle(title, true);

        ZeusTitle zeusTitleLeft = new ZeusTitle(this);
        zeusTitleLeft.setTitle(getResources().getString(R.string.cancel));
        mTitleBar.addZeusChild(zeusTitleLeft, 0);
        zeusTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click ends here and the screen stays
                // open without a result.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ZeusTitle zeusTitleRight = new ZeusTitle(this);
        zeusTitleRight.setTitle(getResources().getString(R.string.save));
        mTitleBar.addZeusChild(zeusTitleRight, 2);

        zeusTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                Intent intent = new Intent();
                ArrayList<FilterGroupListView.FilterItem> items = mFilterGroupListView.getSelected();
                // This uses the same key that fillView reads, so the caller can pass the result
                // back in to restore the earlier selection.
                intent.putExtra("selected_info", GsonUtils.getInstance().toJson(items));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void performRequest(boolean isResume) {
        // The entry comes only from this extra; isResume is not used.
        String jsonStr = getIntent().getStringExtra("crm_filter_data");
        TrusteeshipCrmHouseFilterEntry entry = GsonUtils.getInstance().fromJson(jsonStr, TrusteeshipCrmHouseFilterEntry.class);

        // Only a null options list counts as failure here. An empty list still reaches fillView,
        // where the loop finds nothing, the list stays unset and no failure view is shown.
        if (entry == null || entry.options == null) {
            if (mProgressLayout != null) {
                mProgressLayout.showFailed();
            }
        } else {
            fillView(entry);
        }
    }

    @Override
    protected void fillView(TrusteeshipCrmHouseFilterEntry entry) {
        // Guards a direct call with null, which performRequest itself never makes.
        if (entry == null) {
            return;
        }
        ConfigVo config = null;
        // Uses the first non-null option whose name is exactly "更多"; if none matches, setData is
        // not called.
        for (ConfigVo vo : entry.options) {
            if (vo != null && vo.name != null && vo.name.equals("更多")) {
                config = vo;
                break;
            }
        }
        if (config != null) {
            // The TypeToken keeps the element type, so the stored JSON is decoded as FilterItem
            // objects.
            ArrayList<FilterGroupListView.FilterItem> oldItems =
                    JsonTools.fromJson(getIntent().getStringExtra("selected_info"), new TypeToken<List<FilterGroupListView.FilterItem>>() {
                    }.getType());
            mFilterGroupListView.setData(config.children, oldItems, "");
        }
    }

    @Override
    protected HttpCall<Result<TrusteeshipCrmHouseFilterEntry>> getLinkCall() {
        // No network call is made; performRequest takes the entry from the intent instead.
        return null;
    }
}
