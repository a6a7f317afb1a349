/*
 * Lets the user pick a building within a community. Typing requests suggestions from the server,
 * tapping a suggestion or a history entry posts the choice over the cross-process event bus and
 * closes the screen, and pressing search posts the typed text instead. Picked buildings are kept
 * as a short most-recent-first history in shared storage. searchHistory mirrors that storage and
 * is reloaded on focus changes. refreshView decides whether the history panel or the suggestion
 * list is on screen, based on the suggestion count and the typed text.
 */
package cydetec.link.lease.house.activity;

import android.os.Bundle;
import android.text.Editable;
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

import com.torneza.model.event.PlguinHouseBuildSugSearchEvent;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.house.adapter.SearchHistoryAdapter;
import cydetec.link.lease.house.adapter.SearchSugAdapter;
import cydetec.link.lease.house.bean.BuildingSugItemVo;
import cydetec.link.lease.puzu.api.HouseSourceApi;

import retrofit2.Response;

public class HouseSearchBuildingSugActivity extends PluginBaseActivity implements View.OnClickListener {

    private EditText etSearchKey;
    private TextView tvCancel;
    private TextView tvClearHistory;
    private ImageView ivClear;
    private FrameLayout flContainer;
    private LinearLayout llHistory;
    private ListView lvHistory;
    private ListView lvSug;
    /**
     * Created with the activity; each keystroke sends its own suggestion request through it.
     */
    private HouseSourceApi mHouseSourceApi= LeaseNetGenerator.createService(HouseSourceApi.class);
    private SearchHistoryAdapter<BuildingSugItemVo> historyAdapter;
    private SearchSugAdapter<BuildingSugItemVo> sugAdapter;
    /**
     * Storage key under which the history list is saved and read back.
     */
    private static final String SEARCH_HISTORY = "lease_house_search_build_history";
    private List<BuildingSugItemVo> searchHistory=new ArrayList<>();
    /**
     * Read from the launching intent and sent with every suggestion request; stays null when the
     * intent has no extras.
     */
    private String mCommunityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_search_build_sug_activity);
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            mCommunityId=bundle.getString("communityId");
        }
        initViews();
    }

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
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while there is text; every change, including
                // clearing to empty, also fires a new suggestion request.
                if (s.length() != 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
                getBuildingSugData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSearchKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // History is reloaded from storage both on gaining and on losing focus; the
                // keyboard is hidden only when focus leaves.
                updateSugHistoryData();
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager)
                            getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = etSearchKey.getText().toString().trim();
                    // The trimmed text fills all three string fields of the event because no
                    // building entry was picked, and the screen closes at once.
                    LeaseEventBusIPCUtil.post(new PlguinHouseBuildSugSearchEvent(25, searchKey,searchKey, searchKey));
                    finish();
                    return true;
                }
                return false;
            }
        });
        initAdapter();
        refreshView();
    }

    private void initAdapter() {
        lvHistory = findViewById(R.id.list_search_history);
        historyAdapter = new SearchHistoryAdapter<BuildingSugItemVo>(this) {
            @Override
            public void bindData(ItemHolder holder, BuildingSugItemVo item) {
                holder.mTvSearchName.setText(item.name);
            }
        };
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns early when the analytics bridge reports 1, skipping the pick.
                if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) return;
                BuildingSugItemVo item = historyAdapter.getItem(position);
                if(item != null){
                    etSearchKey.setText(item.name);
                }
                LeaseEventBusIPCUtil.post(new PlguinHouseBuildSugSearchEvent(25, item.name, item.buildingId, item.name));
                // Moves the picked entry to the front of the saved history before the screen
                // closes.
                addSugHistoryData(item);
                finish();
            }
        });
        // The adapter is filled from storage here and again when the history is cleared.
        // searchHistory is loaded separately in updateSugHistoryData.
        historyAdapter.setDatas(getSugHistoryData());
        lvHistory.setAdapter(historyAdapter);

        lvSug = findViewById(R.id.list_search_sug);
        sugAdapter = new SearchSugAdapter<BuildingSugItemVo>(this) {
            @Override
            public void bindData(ItemHolder holder, int position, BuildingSugItemVo item) {
                holder.mTvMainTitle.setText(item.name);
                holder.mTvSubTitle.setVisibility(View.GONE);
            }
        };
        lvSug.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) return;
                BuildingSugItemVo item = sugAdapter.getItem(position);
                // Unlike a typed search, a picked suggestion sends its buildingId in the event's
                // middle field in place of the text.
                LeaseEventBusIPCUtil.post(new PlguinHouseBuildSugSearchEvent(25, item.name, item.buildingId, item.name));
                addSugHistoryData(item);
                finish();
            }
        });
        lvSug.setAdapter(sugAdapter);
    }

    private void getBuildingSugData(final String keyword) {
        // A missing result, data or voList leaves the current suggestions in place, while an empty
        // voList clears them and can bring the history panel back.
        mHouseSourceApi.getBuildingSug(keyword, mCommunityId, SPManager.getInstance().getString("workCityCode", "")).enqueue(new LinkCallbackAdapter<Result<ListVo<BuildingSugItemVo>>>(this) {
                @Override
                public void onResponse(Result<ListVo<BuildingSugItemVo>> t, Response<?> resp, Throwable err) {
                    super.onResponse(t, resp, err);
                    if (t != null && t.data != null && t.data.voList != null) {
                        sugAdapter.setDatas(t.data.voList);
                        // refreshView runs after the new data so the history panel hides or shows
                        // to match the new count.
                        sugAdapter.notifyDataSetChanged();
                        refreshView();
                    }
                }
            });
    }

    private void refreshView() {
        historyAdapter.notifyDataSetChanged();
        sugAdapter.notifyDataSetChanged();
        // History shows only when there are no suggestions and the box is empty; for example, two
        // suggestions, or one typed character with none, hide it.
        llHistory.setVisibility((sugAdapter != null && sugAdapter.getCount() > 0) || etSearchKey.getText().length() > 0? View.GONE : View.VISIBLE);
        // Follows searchHistory rather than the adapter, so the clear button reflects the list
        // last loaded from storage.
        tvClearHistory.setVisibility(searchHistory.isEmpty()?View.GONE:View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.iv_clear) {
            etSearchKey.setText("");
        } else if (v.getId() == R.id.tv_clear_history) {
            deleteSugHistoryData();
        } else if (v.getId() == R.id.et_search_key) {
            // Tapping the box reopens the history panel even while suggestions are showing, until
            // the next refreshView.
            llHistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entries without a buildingId are not saved.
     */
    private void addSugHistoryData(BuildingSugItemVo item) {
        if(item == null ||item.buildingId == null){
            return;
        }
        // An existing equal entry, found with the item's equals, is removed first so it moves to
        // the front rather than appearing twice.
        if (searchHistory.contains(item)) {
            searchHistory.remove(item);
        }
        if (searchHistory.size() > 0) {
            // Caps history at five. With five distinct entries and a new pick, the oldest is
            // dropped before insertion, leaving five. Re-picking an existing entry has already
            // shrunk the list to four, so nothing more is dropped.
            if (searchHistory.size() == 5) {
                searchHistory.remove(searchHistory.size() -1);
            }
        }
        searchHistory.add(0,item);
        // The whole list is rewritten under the same key each time.
        SPManager.getInstance().save(SEARCH_HISTORY, searchHistory);
    }

    private List<BuildingSugItemVo> getSugHistoryData() {
        return SPManager.getInstance().getList(SEARCH_HISTORY, BuildingSugItemVo.class);
    }

    private void updateSugHistoryData() {
        searchHistory.clear();
        // Replaces the in-memory list rather than merging, so it matches storage exactly after
        // each focus change.
        searchHistory.addAll(SPManager.getInstance().getList(SEARCH_HISTORY, BuildingSugItemVo.class));
        refreshView();
    }

    private void deleteSugHistoryData() {
        searchHistory.clear();
        // Saves the empty list and then refills the adapter from storage, so the panel and storage
        // agree.
        SPManager.getInstance().save(SEARCH_HISTORY, searchHistory);
        historyAdapter.setDatas(getSugHistoryData());
        refreshView();
    }
}
