/*
 * Hosts a selection tab fragment and, once that finishes loading, a list fragment chosen by the
 * type argument, then relays filter changes from one to the other. Keyword and type come from the
 * arguments set by newInstanceWithKeyWord, and onViewCreated puts the tab fragment in place.
 * Callbacks from the implemented listener interfaces drive the rest: initOnCompleted creates the
 * list, initOnError shows a failure state, and onConfigsChange or onRefreshAction push
 * requestParams to the list. Activity results are forwarded to both children.
 */
package cydetec.link.lease.apartment.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.view.ProgressLayout;

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;
import cydetec.link.lease.puzu.listener.HouseSelectionConfigListener;
import cydetec.link.lease.puzu.listener.HouseSourceGroupedListener;

public class ApartmentFilterFragment extends PluginBaseFragment implements HouseSourceGroupedListener, HouseSelectionConfigListener {
    private static final String TAG = ApartmentFilterFragment.class.getSimpleName();
    private static final String KEY_KEYWORD = "keyWord";

    private String keyword;
    private ProgressLayout progressLayout;
    private Fragment selectionTabFragment;
    private Map<String, String> requestParams;
    private Fragment listFragment;
    private String type;
    private static final String KEY_TYPE = "type";

    public static Fragment newInstanceWithKeyWord(String keywords, String type) {
        ApartmentFilterFragment fragment = new ApartmentFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORD, keywords);
        bundle.putString(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPluginName() {
        return "alliance";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // A missing keyword becomes an empty string, but a missing type stays null; with no
            // arguments at all, both fields stay null.
            keyword = extras.getString(KEY_KEYWORD, "");
            type = extras.getString(KEY_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.apartment_source_group_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        //init tab panel
        selectionTabFragment = ApartmentSelectionTabFragment.newInstance(type);
        // commitNow attaches the tab fragment synchronously, so it is in place when onViewCreated
        // returns.
        getChildFragmentManager().beginTransaction().replace(R.id.house_source_layout_search_tab_placeholder, selectionTabFragment).commitNow();


    }

    @Override
    public boolean canChangeConfigs() {
        return false;
    }

    @Override
    public void onConfigsChange(Map<String, String> configs) {
        // requestParams is rebuilt on every change, so it holds only the latest configs plus the
        // keyword. Because the keyword goes in first, a keyWord entry in configs replaces it:
        // keyword "a" with configs {keyWord: "b", price: "1"} gives {keyWord: "b", price: "1"}.
        requestParams = new HashMap<>();
        requestParams.put(KEY_KEYWORD, keyword);
        requestParams.putAll(configs);
        refreshList();
    }


    @Override
    public void initOnCompleted(String businessSystemCode) {
        progressLayout.showContent();
        // The type string picks the list: "分散式" gives the following list and "集中式" the central
        // list, each seeded with the same keyword.
        if (TextUtils.equals(type, "分散式")) {
            listFragment = ApartmentHouseFollowingListFragment.newInstanceWithKeyword(keyword);
        } else if (TextUtils.equals(type, "集中式")) {
            listFragment = ApartmentHouseCentralListFragment.newInstanceWithKeyword(keyword);
        }
        // commitAllowingStateLoss lets the swap go through even after the host state has been
        // saved.
        getChildFragmentManager().beginTransaction().replace(R.id.house_source_grouped_layout_placeholder, listFragment).commitAllowingStateLoss();
    }

    @Override
    public void initOnError() {
        progressLayout.showFailed();
    }

    @Override
    public void onRefreshAction() {
        refreshList();
    }

    private void refreshList() {
        // Refreshes are dropped until a list fragment exists, is added and implements
        // HouseListRefreshListener. requestParams is still null if no config change has arrived
        // yet.
        if (listFragment != null && listFragment.isAdded() && listFragment instanceof HouseListRefreshListener) {
            ((HouseListRefreshListener) listFragment).onRefreshActionWithSearchConfig(requestParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The tab fragment receives results only while it is not detached; the list fragment
        // receives them once it has been created.
        if (selectionTabFragment != null && !selectionTabFragment.isDetached()) {
            selectionTabFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (listFragment != null) {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

}
