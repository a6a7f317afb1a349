/*
 * Shows a horizontal row of quick filter items from a MapQuickFilterViewAdapter. An item click is
 * forwarded to the registered OnMapQuickFilterClickListener along with its position, its data and
 * this view's whole item list, leaving selection handling to the listener. setQuickList replaces
 * the list contents, keeps the same list object and hands it to the adapter.
 */
package cydetec.link.lease.puzu.house_map_v2.filter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.filter.adapter.MapQuickFilterViewAdapter;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.OnMapQuickFilterClickListener;

public class MapQuickFilterView extends LinearLayout {

    private MapQuickFilterViewAdapter quickFilterViewAdapter;
    private List<ConfigVo> quickList = new ArrayList<>();
    private List<ConfigVo> chooseList = new ArrayList<>();

    private OnMapQuickFilterClickListener mListener;

    public MapQuickFilterView(Context context) {
        this(context, null);
    }

    public MapQuickFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.map_house_new_quick_filter_layout, this);
        RecyclerView recyclerView = view.findViewById(R.id.map_house_new_quick_filter_rv);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item except the first gets a 12dp left gap, so no space sits before the
                // first item.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.set(DensityUtil.dip2px(getContext(), 12), 0, 0, 0);
                }
            }
        });

        if (quickFilterViewAdapter == null) {
            quickFilterViewAdapter = new MapQuickFilterViewAdapter(getContext());
        }
        recyclerView.setAdapter(quickFilterViewAdapter);
        // The listener receives the live quickList, so changes it makes to those items are seen by
        // this view and the adapter list.
        quickFilterViewAdapter.setOnMapInnerQuickFilterClickListener((position, dataBean) -> {
            if (mListener != null) {
                mListener.onQuickFilterDataChange(position, dataBean, quickList);
            }
        });
    }

    public void setOnMapQuickFilterClickListener(OnMapQuickFilterClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns the internal list itself rather than a copy; changing it changes this view's data
     * without notifying the adapter.
     */
    public List<ConfigVo> getQuickList() {
        return quickList;
    }

    public void setQuickList(List<ConfigVo> quickList) {
        // The input is copied before clear(), so passing the list from getQuickList still works;
        // without the copy, clearing would empty the source before addAll.
        List<ConfigVo> source = quickList == null ? null : new ArrayList<>(quickList);
        this.quickList.clear();
        if (CollectionUtil.isNotEmpty(source)) {
            this.quickList.addAll(source);
        }
        quickFilterViewAdapter.initList(this.quickList);
    }
}
