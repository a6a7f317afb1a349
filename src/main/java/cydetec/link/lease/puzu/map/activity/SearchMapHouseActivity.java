/*
 * Search-input screen opened for a result. Typed text is trimmed and passed to a hosted
 * MapSearchHouseSugFragment, which shows suggestions in R.id.search_content_layout; a 300 ms
 * throttle limits how often this happens. When the fragment reports a picked suggestion through
 * its Callback, the MapSearchSugResultVo is returned with
 * MapConstantUtil.MAP_SUGGGEST_SEARCH_RESULTCODE. The keyboard is then hidden and the screen
 * finishes. The clear icon empties the field, which runs the same observer and hides the icon and
 * the suggestion content; cancel finishes without setting a result.
 */
package cydetec.link.lease.puzu.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.util.StatusBarUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.bean.data.MapSearchSugResultVo;
import cydetec.link.lease.puzu.map.fragment.MapSearchHouseSugFragment;
import cydetec.link.lease.puzu.map.util.MapConstantUtil;

/**
 * 地图上搜索书写界面
 */
public class SearchMapHouseActivity extends PluginBaseActivity
        implements View.OnClickListener, MapSearchHouseSugFragment.Callback {
    private EditText mSearchEt;
    private ImageView mClearIv;
    private TextView mTvCancel;
    private MapSearchHouseSugFragment mapSugFragment;

    /**
     * A null activity is ignored. The caller gets the pick in onActivityResult under requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, SearchMapHouseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_map_house_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        if (StatusBarUtil.isFlyme()) {
            StatusBarUtil.statusBarLightMode(this, 2);
        } else if (StatusBarUtil.isMIUI()) {
            StatusBarUtil.statusBarLightMode(this, 1);
        } else {
            StatusBarUtil.statusBarLightMode(this, 3);
        }
    }

    private void initView() {
        findViewById(R.id.rl_search_bar);
        mClearIv = (ImageView) findViewById(R.id.iv_clear);
        mClearIv.setOnClickListener(this);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mSearchEt = (EditText) findViewById(R.id.et_search_key);
        // Registers throttleObserver for after-text-change events with a 300 ms window, so fast
        // typing does not ask for suggestions on every keystroke.
        Throttle.onAfterTextChangedAction(mSearchEt, 300L, throttleObserver);
        createSugFragment();
    }


    /**
     * 创建sug fragment
     */
    private void createSugFragment() {
        // A MapSearchHouseSugFragment already in the container is reused and re-wired to this
        // activity. This keeps a second fragment from being added on top of a restored one.
        if (mapSugFragment == null) {
            if (getSupportFragmentManager().findFragmentById(R.id.search_content_layout) instanceof MapSearchHouseSugFragment) {
                mapSugFragment = (MapSearchHouseSugFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.search_content_layout);
                mapSugFragment.setCallback(this);
                return;
            }
            mapSugFragment = MapSearchHouseSugFragment.newInstance();
            mapSugFragment.setCallback(this);
            getSupportFragmentManager().beginTransaction().add(R.id.search_content_layout, mapSugFragment).commit();
            // Runs the add at once, so getSearchSug reaches an attached fragment even for the
            // first keystroke.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge consumes the click and skips both handlers.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.iv_clear) {
            // The empty text reaches throttleObserver, which hides the clear icon and the
            // suggestion content.
            mSearchEt.setText("");
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    private void getSearchSug(String key) {
        if (mapSugFragment != null) {
            // Suggestion content is shown only for a non-empty key. The only caller passes a key
            // that is already trimmed and non-empty.
            mapSugFragment.updateContentVisible(!TextUtils.isEmpty(key));
            mapSugFragment.getSearchSug(key);
        }
    }

    @Override
    public void onItemClick(String key, MapSearchSugResultVo mapSearchResultVo) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("sug_data_info", mapSearchResultVo);
        intent.putExtra("sug_data_info", bundle);
        // The Bundle and the serializable inside it share the key "sug_data_info". The receiver
        // must call getBundleExtra("sug_data_info") and then getSerializable("sug_data_info").
        setResult(MapConstantUtil.MAP_SUGGGEST_SEARCH_RESULTCODE, intent);
        // Hides the keyboard while the focused view still has a window token, before finish()
        // tears the window down.
        closeInputMethod(this);
        finish();
    }


    private ThrottleObserver<TextViewAfterTextChangeEvent> throttleObserver = new ThrottleObserver<TextViewAfterTextChangeEvent>() {
        @Override
        public void onSuccess(TextViewAfterTextChangeEvent event) {
            // Trimming makes whitespace-only input count as empty. For example, "  ab " requests
            // suggestions for "ab".
            String sKey = StringUtil.trim(event.editable().toString());
            boolean isEmpty = TextUtils.isEmpty(sKey);
            if (!isEmpty) {
                mClearIv.setVisibility(View.VISIBLE);
                getSearchSug(sKey);
            } else {
                mClearIv.setVisibility(View.GONE);
                if (mapSugFragment != null) {
                    mapSugFragment.updateContentVisible(!isEmpty);
                }
            }
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    /**
     * Each step may yield null: no focused view, no window token or no service. Any of these
     * leaves the keyboard as it is.
     */
    private void closeInputMethod(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }
}
