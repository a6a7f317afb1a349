/*
 * Lets the user search for a store and hands the chosen one back to the caller. The box is
 * prefilled with the given name, and text changes go through Throttle with a 300 ms window before
 * reaching searchAction. searchAction cancels any running search, clears the list for empty text,
 * or queries HouseSourceApi, converts the result and fills the adapter. Tapping a row returns that
 * item under "data" with RESULT_OK. The cancel button finishes without setting a result.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import java.util.Collections;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.adapter.HouseStoreSearchAdapter;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseKeyInfoVo;
import cydetec.link.lease.puzu.bean.HouseSearchStoreConvert;
import cydetec.link.lease.puzu.bean.search.HouseSearchStoreVo;

import retrofit2.Response;

public class HouseStoreSearchActivity extends PluginBaseActivity {

    /**
     * 门店名称
     */
    private static final String KEY_STORE_NAME = "key_store_name";

    private HouseSourceApi houseSourceApi;

    /**
     * The caller gets the picked HouseKeyInfoVo.CustomerOptions in onActivityResult under the
     * "data" key, with RESULT_OK and this request code.
     */
    public static void startForResult(Activity activity, String storeName, int requestCode) {
        Intent intent = new Intent(activity, HouseStoreSearchActivity.class);
        intent.putExtra(KEY_STORE_NAME, storeName);
        activity.startActivityForResult(intent, requestCode);
    }

    private HouseStoreSearchAdapter adapter;

    private HttpCall<Result<HouseSearchStoreVo>> searchCall;//检索门店请求

    private ProgressLayout progressLayout;

    /**
     * The service is created in the constructor, so it exists before onCreate and before any
     * search can run.
     */
    public HouseStoreSearchActivity() {
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_house_store_search_layout);
        initView();
    }

    private void initView() {
        String storeName = getIntent().getStringExtra(KEY_STORE_NAME);//门店名称
        //取消
        findViewById(R.id.house_store_search_layout_cancel_tv)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is consumed and the page
                    // stays open.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    finish();
                }
            });
        progressLayout = findViewById(R.id.house_store_search_layout_pl);
        EditText searchEt = findViewById(R.id.house_store_search_layout_search_et);//搜索栏
        searchEt.setText(storeName);
        RecyclerView recyclerView =
            findViewById(R.id.house_store_search_layout_cancel_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HouseStoreSearchAdapter(this);
        adapter.setCallback(new HouseStoreSearchAdapter.Callback() {
            @Override
            public void onItemClick(int position, HouseKeyInfoVo.CustomerOptions item) {
                Intent intent = new Intent();
                // The caller reads the chosen item from the "data" key.
                intent.putExtra("data", item);
                setResult(RESULT_OK, intent);//选择
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // The 300 ms window sits between typing and searchAction, so a fast burst of keystrokes
        // does not start one request per character.
        Throttle.onAfterTextChangedAction(searchEt, 300L,
            new ThrottleObserver<TextViewAfterTextChangeEvent>() {
                @Override
                public void onSuccess(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                    searchAction(textViewAfterTextChangeEvent.editable().toString());
                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
    }

    private void searchAction(String storeName) {
        // The previous request is cancelled first, so a slow reply for older text cannot overwrite
        // results for newer text.
        if (null != searchCall && !searchCall.isCanceled()) {
            searchCall.cancel();
        }
        // Cleared text empties the list without a request. The cancel above has already stopped
        // any pending search for the old text.
        if (TextUtils.isEmpty(storeName)) {
            adapter.setItems(Collections.emptyList());
            return;
        }
        searchCall = houseSourceApi.searchHouseStore(storeName);
        // The loading state is replaced by showContent or showFailed when the callback runs.
        progressLayout.showLoading();
        lifeCycle(searchCall).enqueue(
            new LinkCallbackAdapter<Result<HouseSearchStoreVo>>(this) {
                @Override
                public void onResponse(Result<HouseSearchStoreVo> linkData,
                    Response<?> originResponse, Throwable throwable) {
                    // super.onResponse sets the inherited dataCorrect flag, so it must run before
                    // the flag is read.
                    super.onResponse(linkData, originResponse, throwable);
                    if (dataCorrect) {
                        progressLayout.showContent();
                        // The converter is called for its effect on linkData.data before that
                        // object's list is given to the adapter.
                        HouseSearchStoreConvert.convert(linkData.data);
                        adapter.setItems(linkData.data.list);
                    } else {
                        progressLayout.showFailed();
                    }
                }
            });
    }
}
