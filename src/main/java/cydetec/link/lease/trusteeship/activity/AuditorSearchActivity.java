/*
 * Lets the user search for an auditor by keyword, loads the results page by page, and returns the
 * chosen user's code to the caller. Each text change, after throttling, stores the keyword, resets
 * paging and calls onRefresh. getLinkCall then builds the request for the next page, and fillView
 * merges that page into the list held by the adapter. When scrolling stops with the last row
 * visible and the server reported more rows, performRequest loads the following page. Tapping a
 * row finishes the screen with RESULT_OK and a "userCode" extra, which HouseAuditorConfigActivity
 * reads.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.listeners.OnItemClickListener;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.AuditorSearchAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.AuditorSearchBean;

public class AuditorSearchActivity extends PluginBaseLinkActivity<AuditorSearchBean> implements AbsListView.OnScrollListener {
    /**
     * Number of rows requested for each page.
     */
    public static final int PAGESIZE = 20;

    private ImageView mIvClear;
    private EditText mEtSearch;
    private ListView mLvSearchRe;
    private Button mBtCancel;
    /**
     * key, moreFlag and pageIndex are static, so they are shared by every instance and outlive a
     * single launch; onDestroy resets only key, and the other two are reset by the next text
     * change.
     */
    private static String key = "";
    private static boolean moreFlag = true;
    private static int pageIndex = 0;
    private TrusteeshipSourceApi sourceApi;
    private AuditorSearchAdapter adapter;
    private List<AuditorSearchBean.UserInfo> adapterList;


    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AuditorSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_auditor_search_layout;
    }

    @Override
    protected HttpCall<Result<AuditorSearchBean>> getLinkCall() {
        // Example: key "li", moreFlag true and pageIndex 2 request page 3 with 20 rows. An empty
        // key clears the shown rows and returns null. A non-empty key with no more pages also
        // returns null.
        if (!"".equals(key) && moreFlag) {
            // Asks for the page after the last one loaded.
            return sourceApi.getAuditorSearchResult(key, pageIndex + 1, PAGESIZE);

        } else if ("".equals(key)) {
            adapterList.clear();
            adapter.notifyDataSetChanged();

        }
        return null;
    }

    @Override
    protected void initView(View root) {
        sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        adapterList = new ArrayList<>();
        adapter = new AuditorSearchAdapter(this, this, R
                .layout.trusteeship_auditor_search_layout_lv_item, adapterList);
        mEtSearch = (EditText) findViewById(R.id.auditor_search_key_et);
        mBtCancel = (Button) findViewById(R.id.auditor_cancel_bt);
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click goes no further.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                finish();
            }
        });
        mIvClear = (ImageView) findViewById(R.id.auditor_clear_iv);
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                mEtSearch.setText("");
            }
        });
        mLvSearchRe = (ListView) findViewById(R.id.auditor_search_layout_result_lv);
        mLvSearchRe.setAdapter(adapter);
        mLvSearchRe.setOnScrollListener(this);

        // Text events are throttled with an interval of 300, so fast typing triggers one search
        // for the settled text rather than one per keystroke.
        Throttle.onAfterTextChangedAction(mEtSearch, 300, new ThrottleObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onSuccess(TextViewAfterTextChangeEvent item) {
                // The clear icon is shown only while the box holds text.
                if (!"".equals(item.editable().toString())) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
                key = item.editable().toString();
                // Resetting moreFlag and pageIndex before onRefresh makes getLinkCall ask for page
                // 1 of the new keyword.
                moreFlag = true;
                pageIndex = 0;
                onRefresh();
            }

            @Override
            public void onError(Throwable e) {

            }
        });


    }

    @Override
    protected void fillView(AuditorSearchBean data) {
        // Paging state comes from the server response. The next request asks for data.pageIndex +
        // 1, and requests stop once data.more is false.
        pageIndex = data.pageIndex;
        moreFlag = data.more;
        // Page 1 replaces the rows left from an earlier keyword; any later page is appended to the
        // rows already shown.
        if (data.pageIndex == 1) {
            adapterList.clear();
            adapterList.addAll(data.list);
            adapter.notifyDataSetChanged();

        } else {
            adapterList.addAll(data.list);
            adapter.notifyDataSetChanged();
        }

        // A total of 0 switches the progress layout to its empty state.
        if (data.total == 0) {
            mProgressLayout.showNone();
        }

        // The listener is set again each time a page arrives. The returned intent carries only the
        // tapped user's code, for the caller's onActivityResult.
        adapter.setItemClickListener(new OnItemClickListener<AuditorSearchBean.UserInfo>() {
            @Override
            public void onItemClick(int position, AuditorSearchBean.UserInfo data, View view) {
                Intent intent = new Intent(AuditorSearchActivity.this, HouseAuditorConfigActivity.class);
                intent.putExtra("userCode", data.userCode);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the static key makes the next launch start with an empty search instead of the
        // previous keyword.
        key = "";
        adapterList.clear();
        adapter.notifyDataSetChanged();
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // A further page is loaded only when scrolling has stopped, the last row is visible,
            // and the server reported more rows.
            if (mLvSearchRe.getLastVisiblePosition() == mLvSearchRe.getCount() - 1) {
                if (moreFlag) {
                    performRequest(false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
