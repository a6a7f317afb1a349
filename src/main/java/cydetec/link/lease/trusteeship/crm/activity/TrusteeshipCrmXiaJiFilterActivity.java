/*
 * A three-level subordinate picker that returns one chosen item to the caller. onCreate builds the
 * API service and views, reads the source and tab type from the intent, and requests the first
 * level for the stored ucid. Each response fills one ListView. Clicking an item marks it as the
 * only selected entry in its list and stores it in currentSelectBean. When the item's validStatus
 * is true, the next level is requested for that item's ucid. Reset clears the selection and
 * reloads level one; confirm returns the current selection as JSON.
 */
package cydetec.link.lease.trusteeship.crm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmXiaJiFilterFirstListAdapter;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmXiaJiSecondListAdapter;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmXiaJiThirdListAdapter;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmXiaJiFilterEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmXiaJiFilterEntry.SubordinatBean;
import cydetec.link.lease.trusteeship.crm.callback.ClickCallBack;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

import retrofit2.Response;

public class TrusteeshipCrmXiaJiFilterActivity extends PluginBaseActivity {

    /**
     * Intent extra key for the source value, which is sent as the "source" parameter on every
     * request.
     */
    public static String TYPE_SOURCE = "source";

    /**
     * When the intent's tab_type equals this value, each request also carries showUpperLimit=true.
     */
    private int TAB_TYPE_OTHERS = 10;

    private String currentUcId;
    private int typeSource;
    private int tabType;

    private int level;
    /**
     * Level constants passed to requestData; they choose both the loading indicator and which list
     * the response fills.
     */
    public static int FIRST_LEVEL = 1;
    public static int SECOND_LEVEL = 2;
    public static int THIRD_LEVEL = 3;

    private ListView firstRv;
    private ListView secondRv;
    private ListView thirdRv;
    private TextView resetTv;
    private TextView sureTv;

    private TrusteeshipCrmXiaJiFilterFirstListAdapter firstListAdapter;
    private TrusteeshipCrmXiaJiSecondListAdapter secondListAdapter;
    private TrusteeshipCrmXiaJiThirdListAdapter thirdListAdapter;

    private ZeusTitleBar zeusTitleBar;

    private TrusteeshipSourceApi trusteeshipSourceApi;
    private ProgressLayout progressLayout;
    private ProgressBar myProgressBar;

    /**
     * The item last clicked at any level; null before the first click and after reset.
     */
    private SubordinatBean currentSelectBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_crm_xiaji_filter_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service must exist before getIntentData runs, because it calls requestData straight
        // away.
        trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        // initView must run before getIntentData, since the response handlers use the list views
        // and adapters without null checks.
        initView();
        getIntentData();
    }


    private void initView() {
        myProgressBar = findViewById(R.id.xiaji_progressBar);

        zeusTitleBar = findViewById(R.id.xaiji_title_bar);
        ZeusTitle zeusTitle = new ZeusTitle(this);
        zeusTitle.setTitle(getResources().getString(R.string.lower_level));
        zeusTitleBar.addZeusTitle(zeusTitle, true);
        new ZeusReturnView(this).setOnClickListener(v -> {
        });
        zeusTitleBar.addZeusChild(new ZeusReturnView(this), 0);

        progressLayout = (ProgressLayout) findViewById(R.id.xiaji_progress_layout);

        // All three lists start hidden; a list is shown only when its level returns a non-empty
        // list.
        firstRv = findViewById(R.id.filter_list_1_view);
        firstRv.setVisibility(View.GONE);
        secondRv = findViewById(R.id.filter_list_2_view);
        secondRv.setVisibility(View.GONE);
        thirdRv = findViewById(R.id.filter_list_3_view);
        thirdRv.setVisibility(View.GONE);

        resetTv = findViewById(R.id.xiaji_filter_reset);
        // Reloading level one also hides the second and third lists, because loadFirstLv hides
        // them on every load.
        resetTv.setOnClickListener(v -> {
            currentSelectBean = null;
            requestData(FIRST_LEVEL, currentUcId, typeSource);
        });

        sureTv = findViewById(R.id.xiaji_filter_sure);
        sureTv.setOnClickListener(v -> {
            submitData();
        });
    }

    private void getIntentData() {
        // With no intent the error layout is shown, and its retry then requests with a null ucid
        // and source 0.
        if (getIntent() == null) {
            showFieldLayout();
            return;
        }

        // Missing extras default to 0, so tabType 0 never adds showUpperLimit.
        typeSource = getIntent().getIntExtra(TYPE_SOURCE, 0);
        tabType = getIntent().getIntExtra("tab_type", 0);
        // Only the first level uses the stored ucid; deeper levels use the ucid of the clicked
        // item.
        currentUcId = PersonalConfigSP.getUcid();
        requestData(FIRST_LEVEL, currentUcId, typeSource);
    }

    /**
     * The first level uses the full-page ProgressLayout and the deeper levels use the small
     * ProgressBar. Example: clicking a first-level item whose validStatus is true calls
     * requestData(2, its ucid, typeSource), shows the bar, and on success passes the data to
     * loadSecondLv.
     */
    private void requestData(int level, String ucId, int source) {
        if (level == FIRST_LEVEL) {
            showLoadingLayout();
        } else {
            showProgressBar();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("ucid", ucId);
        map.put("source", source);

        if (tabType == TAB_TYPE_OTHERS) {
            map.put("showUpperLimit", true);
        }

        trusteeshipSourceApi.getSubordinates(map).enqueue(new LinkCallbackAdapter<Result<TrusteeshipCrmXiaJiFilterEntry>>(this) {
            @Override
            public void onResponse(Result<TrusteeshipCrmXiaJiFilterEntry> result, Response<?> response, Throwable throwable) {
                // The base adapter handles the response first; its dataCorrect flag is read only
                // after that.
                super.onResponse(result, response, throwable);
                if (dataCorrect && result != null && result.data != null) {
                    if (level == FIRST_LEVEL) {
                        showContentLayout();
                    } else {
                        hideProgressBar();
                    }

                    TrusteeshipCrmXiaJiFilterEntry entry = result.data;

                    if (level == FIRST_LEVEL) {
                        loadFirstLv(entry);
                    } else if (level == SECOND_LEVEL) {
                        loadSecondLv(entry);
                    } else if (level == THIRD_LEVEL) {
                        loadThirdLv(entry);
                    }
                } else {
                    // A failure at any level replaces the page with the error layout, and its
                    // retry always restarts from the first level.
                    hideProgressBar();
                    showFieldLayout();
                }
            }
        });
    }

    private void loadFirstLv(TrusteeshipCrmXiaJiFilterEntry entry) {
        if (entry == null) {
            return;
        }

        // The adapter is created once and then reused; later loads only replace its data and its
        // click callback.
        if (firstListAdapter == null) {
            firstListAdapter = new TrusteeshipCrmXiaJiFilterFirstListAdapter(this);
            firstRv.setAdapter(firstListAdapter);
        }

        // The callback is replaced on every load so that it captures this response's entry, and
        // selection updates apply to the list now shown.
        firstListAdapter.setClickCallBack(new ClickCallBack() {
            @Override
            public void clickCallBack(SubordinatBean bean) {
                currentSelectBean = bean;
                updateSelectState(bean, entry.subordinates);
                // A new first-level pick hides the second and third lists. The second list is
                // shown again when its response arrives.
                secondRv.setVisibility(View.GONE);
                thirdRv.setVisibility(View.GONE);
                firstListAdapter.notifyDataSetChanged();

                // 有二级时需要调用接口获取，否则默认选中当前item
                if (bean.validStatus) {
                    requestData(SECOND_LEVEL, bean.ucid + "", typeSource);
                }
            }
        });

        // A null or empty result hides the list but leaves the adapter's earlier data in place.
        if (entry.subordinates != null && !entry.subordinates.isEmpty()) {
            firstListAdapter.setDatas(entry.subordinates);
            firstRv.setVisibility(View.VISIBLE);
        } else {
            firstRv.setVisibility(View.GONE);
        }
        // Hiding the lower lists here keeps second- and third-level items from a previous pick
        // from staying on screen.
        secondRv.setVisibility(View.GONE);
        thirdRv.setVisibility(View.GONE);
        firstListAdapter.notifyDataSetChanged();
    }

    private void loadSecondLv(TrusteeshipCrmXiaJiFilterEntry entry) {
        if (entry == null) {
            return;
        }

        // Same reuse pattern as the first level: one adapter, with its data and callback swapped
        // on each load.
        if (secondListAdapter == null) {
            secondListAdapter = new TrusteeshipCrmXiaJiSecondListAdapter(this);
            secondRv.setAdapter(secondListAdapter);
        }

        secondListAdapter.setClickCallBack(new ClickCallBack() {
            @Override
            public void clickCallBack(SubordinatBean bean) {
                currentSelectBean = bean;
                updateSelectState(bean, entry.subordinates);
                thirdRv.setVisibility(View.GONE);
                secondListAdapter.notifyDataSetChanged();

                // 有三级时需要再次调用接口，否则默认选中当前item即可
                if (bean.validStatus) {
                    requestData(THIRD_LEVEL, bean.ucid + "", typeSource);
                }
            }
        });

        // The second list is shown only when this response has subordinates; a click on an item
        // without validStatus ends the drill-down at this level.
        if (entry.subordinates != null && !entry.subordinates.isEmpty()) {
            secondRv.setVisibility(View.VISIBLE);
            secondListAdapter.setDatas(entry.subordinates);
        } else {
            secondRv.setVisibility(View.GONE);
        }
        secondListAdapter.notifyDataSetChanged();
    }

    private void loadThirdLv(TrusteeshipCrmXiaJiFilterEntry entry) {
        if (entry == null) {
            return;
        }

        if (thirdListAdapter == null) {
            thirdListAdapter = new TrusteeshipCrmXiaJiThirdListAdapter(this);
            thirdRv.setAdapter(thirdListAdapter);
        }

        // The third level is the deepest, so a click here only updates the selection and requests
        // nothing.
        thirdListAdapter.setClickCallBack(new ClickCallBack() {
            @Override
            public void clickCallBack(SubordinatBean bean) {
                currentSelectBean = bean;
                updateSelectState(bean, entry.subordinates);
                thirdListAdapter.notifyDataSetChanged();
            }
        });

        // The visibility rule is the same as for the other levels: shown only when the list is
        // non-empty.
        if (entry.subordinates != null && !entry.subordinates.isEmpty()) {
            thirdListAdapter.setDatas(entry.subordinates);
            thirdRv.setVisibility(View.VISIBLE);
        } else {
            thirdRv.setVisibility(View.GONE);
        }
        thirdListAdapter.notifyDataSetChanged();
    }

    /**
     * Single-select by ucid, compared with ==. Example: for ucids 5, 7 and 9, clicking 7 sets
     * hasSelect true on 7 only. The list must be non-null, because it is iterated without a check.
     */
    private void updateSelectState(SubordinatBean bean, List<SubordinatBean> list) {
        for (SubordinatBean entry : list) {
            if (bean.ucid == entry.ucid) {
                entry.hasSelect = true;
            } else {
                entry.hasSelect = false;
            }
        }
    }

    /**
     * Returns whichever item was clicked last, which may sit above the deepest level loaded. If
     * there was no click or a reset, currentSelectBean is null when it is serialized.
     */
    private void submitData() {
        Intent intent = new Intent();
        String content = GsonUtils.toJson(currentSelectBean);
        intent.putExtra("data", content);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Shows the network-error state and sets a retry that reloads the first level with the current
     * ucid and source.
     */
    private void showFieldLayout() {
        if (progressLayout != null) {
            progressLayout.showNetError();
            progressLayout.setOnRetryClickListener(view -> requestData(FIRST_LEVEL, currentUcId, typeSource));
        }
    }

    /**
     * Full-page loading state, used only for first-level requests.
     */
    private void showLoadingLayout() {
        if (progressLayout != null) {
            progressLayout.showLoading();
        }
    }

    /**
     * Called only after a successful first-level response.
     */
    private void showContentLayout() {
        if (progressLayout != null) {
            progressLayout.showContent();
        }
    }

    /**
     * The small bar is used for second- and third-level loads so that the lists already shown stay
     * visible.
     */
    private void showProgressBar() {
        if (myProgressBar != null) {
            myProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hidden after a successful deeper-level load and on any failure.
     */
    private void hideProgressBar() {
        if (myProgressBar != null) {
            myProgressBar.setVisibility(View.GONE);
        }
    }
}
