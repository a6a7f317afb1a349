/*
 * Search screen that keeps up to five recent keywords in SPManager and lists them while the field
 * is tapped. Matching contracts are shown in a CantactListFragment placed in fl_container. A
 * search starts from the keyboard search action or from a history tap. Both paths go through
 * searchContractByKey, which updates and saves the history, hides the history panel, and either
 * creates the result fragment or refreshes the existing one. refreshHistory reloads the saved list
 * on every focus change of the field.
 */
package cydetec.link.lease.trusteeship.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.HistoryAdapter;
import cydetec.link.lease.trusteeship.fragment.CantactListFragment;

@PageId("tg_linkapp_htss")
@Pid("alliance_app_rent")
public class SearchContractActivity extends PluginBaseActivity implements View.OnClickListener {
    private TextView tvCancel;
    private ImageView ivClear;
    private FrameLayout flContainer;
    private LinearLayout llHistory;
    private TextView tvClearHistory;
    private ListView lvHistory;
    private HistoryAdapter adapter;
    private EditText etSearchKey;

    /**
     * Key under which the keyword list is saved. The fragment tag below lets later searches find
     * and reuse the same result fragment.
     */
    private static final String SEARCH_HISTORY = "trusteeship_contract_search_history";
    private static final String TAG_SEARCH_RESULT = "tag_search_history";

    /**
     * Passed to HistoryAdapter via setDatas; refreshHistory and searchContractByKey change this
     * list in place rather than assigning a new one.
     */
    private List<String> searchHistory = new ArrayList<>();
    /**
     * One map is reused for every search, and each call overwrites its searchField entry.
     */
    private HashMap<String, String> searchMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trusteeship_search_contract_layout);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        ivClear = findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        flContainer = findViewById(R.id.fl_container);
        llHistory = findViewById(R.id.ll_search_history);
        tvClearHistory = findViewById(R.id.tv_clear_history);
        tvClearHistory.setOnClickListener(this);
        etSearchKey = findViewById(R.id.et_search_key);
        etSearchKey.setOnClickListener(this);
        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field has text.
                if (s.length() != 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearchKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reloads the history when focus is gained and when it is lost; on loss the soft
                // keyboard is also hidden.
                refreshHistory();
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Clearing focus afterwards fires the focus
                // listener, which reloads the history and hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = etSearchKey.getText().toString().trim();
                    //查询
                    searchContractByKey(searchKey);
                    etSearchKey.clearFocus();
                    return true;
                }
                return false;
            }
        });

        lvHistory = findViewById(R.id.list_search_history);
        adapter = new HistoryAdapter(this);
        adapter.setDatas(searchHistory);
        lvHistory.setAdapter(adapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    case 1:
                        return;
                }

                // Setting the text also shows the clear icon through the text watcher; the stored
                // keyword is then searched as is.
                etSearchKey.setText(searchHistory.get(position));
                searchContractByKey(searchHistory.get(position));
            }
        });
        refreshHistory();
    }

    /**
     * 保存搜索关键词至SP，并根据搜索关键词查询合同
     */
    private void searchContractByKey(String searchKey) {
        // Removing the key first moves a repeated keyword to the front instead of duplicating it.
        // With [a,b,c,d,e], searching f drops e and gives [f,a,b,c,d]. Searching c gives
        // [c,a,b,d,e] with nothing dropped, because the removal brought the size down to 4.
        searchHistory.remove(searchKey);
        if (!TextUtils.isEmpty(searchKey) && searchHistory.size() > 0 && searchHistory.size() == 5) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        // An empty key is never stored, but the list is still saved and the search still runs with
        // an empty searchField.
        if (!TextUtils.isEmpty(searchKey)) {
            searchHistory.add(0, searchKey);
        }
        SPManager.getInstance().save(SEARCH_HISTORY, searchHistory);

        //刷新搜索结果列表
        llHistory.setVisibility(View.GONE);

        searchMap.put("searchField", searchKey);
        // The first search adds the fragment with its tabs hidden; later searches find it by tag
        // and refresh it with the updated map.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SEARCH_RESULT);
        if (fragment == null) {
            fragment = CantactListFragment.newInstanceWithParameters(searchMap);
            ((CantactListFragment)fragment).setIsHideTabView(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG_SEARCH_RESULT).commit();
        } else {
            ((CantactListFragment)fragment).onRefreshActionWithSearchConfig(searchMap);
        }
    }

    /**
     * 加载SP中保存的搜索关键词
     */
    private void refreshHistory() {
        // Replaces the in-memory list with the saved one. The clear-history link is hidden when
        // nothing is stored.
        searchHistory.clear();
        searchHistory.addAll(SPManager.getInstance().getList(SEARCH_HISTORY, String.class));
        tvClearHistory.setVisibility(searchHistory.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Any click is dropped when the analytics bridge returns 1.
        switch (AnalyticsEventsBridge.onViewClick(v, this)) {
            case 1:
                return;
        }

        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.iv_clear) {
            etSearchKey.setText("");
        } else if (v.getId() == R.id.tv_clear_history) {
            // Saves the empty list before reloading, so refreshHistory reads back nothing and
            // hides the clear link.
            searchHistory.clear();
            SPManager.getInstance().save(SEARCH_HISTORY, searchHistory);
            refreshHistory();
        } else if (v.getId() == R.id.et_search_key) {
            // Tapping the field shows the history panel again; searchContractByKey hides it.
            llHistory.setVisibility(View.VISIBLE);
        }
    }
}
