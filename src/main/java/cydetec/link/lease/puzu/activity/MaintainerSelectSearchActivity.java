/*
 * Searches holders by keyword and lets the user recommend one with a typed reason. onCreate reads
 * the id, type and delCode extras, then wires the search box. The keyboard's search action runs
 * goToSearch, while a 300 ms throttled text watcher only toggles the clear button. goToSearch
 * keeps one request in mSearchCall and switches ProgressLayout between the loading, content,
 * no-data and network-error states. Tapping a result opens the reason dialog, whose confirm calls
 * the overridable submitRecommend; success returns RESULT_OK, which the opening screen uses to
 * close itself as well.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.SoftInputUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lease.common.view.dialog.EnterTextDialogBuilder;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.adapter.HouseMaintainerAdapter;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.RecommendHolderConvert;
import cydetec.link.lease.puzu.bean.RecommendHolderVo;

import retrofit2.Response;

@PageId("app_fang/puzu/detail/tuijian")
@Pid("alliance_app_rent")
public class MaintainerSelectSearchActivity extends PluginBaseActivity {
    /**
     * Key under which the launcher stores delCode and under which onCreate reads it back.
     */
    public static final String DELCODE = "delCode";

    /**
     * Holds the current search results; built in mode 2 for this screen.
     */
    private HouseMaintainerAdapter mSearchAdapter;
    ListView mListView;
    ProgressLayout mProgressLayout;

    /**
     * These fields are read from the intent extras in onCreate and stay null or 0 without extras;
     * submitRecommend, including a subclass's override, sends mDelCode.
     */
    protected String mHouseId;
    protected String mDelCode;
    protected int mDelType;
    /**
     * app uc_id,经纪人id
     **/
    private String ucId;

    /**
     * Only the latest search call is kept. An earlier call is cancelled when a new search starts,
     * and the kept one is cancelled in onDestroy.
     */
    private HttpCall<Result<ListVo<RecommendHolderVo>>> mSearchCall;

    public static void startActivityForResult(Activity context, String id, int type, String delCode, int requestCode) {
        Intent intent = new Intent(context, MaintainerSelectSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", type);
        bundle.putString(DELCODE, delCode);
        intent.putExtras(bundle);

        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before the findViewById calls below can find anything.
        setContentView(R.layout.lease_house_maintainer_search);

        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            mHouseId = bundle.getString("id");
            mDelType = bundle.getInt("type");
            mDelCode = bundle.getString(DELCODE);
        }

        // Stored username from the config preferences, or null when it is absent; it is sent only
        // with the clear-button analytics event.
        ucId = PreferencesUtil.getString(LibConfig.getContext(), "username", null, "config");

        mListView = (ListView) findViewById(R.id.list);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        // The adapter receives mDelCode, so it is built only after the extras have been read.
        mSearchAdapter = new HouseMaintainerAdapter(this, 2, mDelCode);
        mListView.setAdapter(mSearchAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A return of 1 means the analytics bridge consumed the tap.
                if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) {
                    return;
                }

                // position indexes the adapter directly, since this screen adds no header views to
                // the list.
                RecommendHolderVo data = mSearchAdapter.getItem(position);
                inputRecommendReason(data);
            }
        });


        final EditText mSearchText = (EditText) findViewById(R.id.et_search_key);
        final ImageView mClearBtn = (ImageView) findViewById(R.id.iv_clear);

        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }

                // Clearing the text hides the button through the throttled watcher, but no search
                // runs, so the current results stay on screen.
                Editable editable = mSearchText.getText();
                editable.clear();

                HouseDigStaticsManager.postMaintainerRecommendClearEvent(mDelCode, ucId);
            }
        });

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Only the keyboard's search action starts a search; typing alone never does.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String key = StringUtil.trim(mSearchText.getText().toString());
                    goToSearch(key);
                    SoftInputUtil.hideInputWindow(MaintainerSelectSearchActivity.this);
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // runs as well.
                return false;
            }
        });

        Throttle.onAfterTextChangedAction(mSearchText, 300L, new ThrottleObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onSuccess(TextViewAfterTextChangeEvent afterTextChangedEvent) {

                // Example: "  " trims to empty, so the button is hidden; "ab" makes it visible.
                String key = afterTextChangedEvent.editable().toString().trim();

                int visibility = TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE;
                mClearBtn.setVisibility(visibility);
            }

            @Override
            public void onError(Throwable e) {

            }
        });

        mSearchText.setHint(R.string.house_maintainer_search_hnit);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }

                finish();
            }
        });
    }

    /**
     * An empty key returns before the loading state is shown, so whatever was on screen stays
     * there.
     */
    protected void goToSearch(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mProgressLayout.showLoading(false);

        // Cancelling the earlier call keeps a slower response for an old key from overwriting the
        // results for the newer one.
        if (null != mSearchCall && !mSearchCall.isCanceled()) {
            mSearchCall.cancel();
        }

        // Passes 20, the key and "1"; MaintainerSelectActivity calls the same method with 20,
        // null, null.
        mSearchCall = LeaseNetGenerator.createService(HouseSourceApi.class).getHouseSelectHolder(20,key,"1");

        mSearchCall.enqueue(new LinkCallbackAdapter<Result<ListVo<RecommendHolderVo>>>(this) {
            @Override
            public void onResponse(Result<ListVo<RecommendHolderVo>> model, Response<?> response, Throwable throwable) {
                super.onResponse(model, response, throwable);
                // A correct response with rows shows them, a correct one with null data or zero
                // rows shows the no-data text, and any other response shows the network error
                // view.
                if (super.dataCorrect) {
                    if (null != model.data && null != model.data.voList && model.data.voList.size() > 0) {
                        // Rows are converted in place before they reach the adapter.
                        RecommendHolderConvert.convert(model.data.voList);
                        mSearchAdapter.setDatas(model.data.voList);
                        mSearchAdapter.notifyDataSetChanged();
                        mProgressLayout.showContent();
                    }else{
                        mProgressLayout.showNone(getString(R.string.error_no_data));
                    }
                } else {
                    mProgressLayout.showNetError();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The isCanceled check skips a call that was already cancelled.
        if (null != mSearchCall && !mSearchCall.isCanceled()) {
            mSearchCall.cancel();
        }
    }

    /**
     * 输入推荐理由
     *
     * @param data 选中的管家
     */
    private void inputRecommendReason(final RecommendHolderVo data) {

        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(this).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String enterText) {
                // Submits the tapped holder's ucid with the entered reason; in
                // MaintainerRecommendSearchActivity this reaches the overriding method.
                submitRecommend(data.ucid, enterText);
            }

            @Override
            public void onCancel() {
            }
        });

        builder.setHint(getString(R.string.house_recommend_reason_hint));
        builder.setTitle(getString(R.string.house_recommend_reason_title));
        builder.setEmptyAlertText(getString(R.string.house_recommend_reason_error));
        // The reason is capped at 120 characters, has its own empty-input message, and the dialog
        // can't be dismissed by touching outside it.
        builder.setTextMaxLength(120);
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * 确认推荐
     */
    protected void submitRecommend(String ucId, String data) {

        // Passes null as the fourth argument, unlike the "system" sent by
        // MaintainerRecommendActivity; a failed request shows nothing from this method and keeps
        // the screen open.
        lifeCycle(LeaseNetGenerator.createService(HouseSourceApi.class).recommendMaintainer(mDelCode, ucId, data, null)).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is read only after super.onResponse has run for this response.
                if (super.dataCorrect) {
                    ToastUtilWrapper.toast(getString(R.string.house_recommend_maintainer_sucess));
                    goBack();
                }
            }
        });
    }

    /**
     * MaintainerSelectActivity finishes as well when this RESULT_OK arrives for its
     * REQUEST_SEARCH.
     */
    private void goBack() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
