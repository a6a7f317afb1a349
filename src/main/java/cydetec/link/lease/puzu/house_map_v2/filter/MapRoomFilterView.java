/*
 * Builds a vertical stack of MapMultiFilterView rows, one per room config group, each set to
 * multiple choice. Reset, confirm and the read methods all walk the rows in layout order. They
 * cast every child to MapMultiFilterView, relying on setData having filled the layout only with
 * such rows. Confirm sends the listener only those rows whose current choice has at least one
 * child item. Hiding the view with GONE tells every row to update its data before the visibility
 * changes.
 */
package cydetec.link.lease.puzu.house_map_v2.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.MapFilterClickListener;

public class MapRoomFilterView extends LinearLayout {
    private Context mContext;
    private LinearLayout mFilterLayout;

    private List<ConfigVo> mRoomList;

    /**
     * 确认筛选
     */
    private MapFilterClickListener<List<ConfigVo>> mClickListener;


    public MapRoomFilterView(Context context) {
        this(context, null);
    }


    public MapRoomFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = inflate(context, R.layout.map_house_new_room_filter_choose, this);
        mFilterLayout = view.findViewById(R.id.map_house_new_ll_room_filter_layout);

        TextView mFilterResetText = view.findViewById(R.id.map_house_new_tv_filter_reset);
        mFilterResetText.setOnClickListener(v -> resetStatus());

        TextView mFilterSureText = view.findViewById(R.id.map_house_new_tv_filter_sure);
        mFilterSureText.setOnClickListener(v -> filterClick());
    }

    public void setFilterClickListener(MapFilterClickListener<List<ConfigVo>> filterClickListener) {
        mClickListener = filterClickListener;
    }

    public void setData(List<ConfigVo> filterList) {
        if (CollectionUtil.isEmpty(filterList)) {
            return;
        }
        mRoomList = filterList;

        mFilterLayout.removeAllViews();
        // Rows are rebuilt from scratch on every call, and each config is flagged multi-choice
        // before its row binds it.
        for (ConfigVo roomVo : mRoomList) {
            MapMultiFilterView multiFilterView = new MapMultiFilterView(mContext);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            multiFilterView.setLayoutParams(params);
            roomVo.is_multi = true;
            multiFilterView.setData(roomVo);
            mFilterLayout.addView(multiFilterView);
        }
    }

    public void notifyDataChange(List<ConfigVo> roomList) {

        if (CollectionUtil.isEmpty(roomList)) {
            return;
        }

        // Updates are applied only when the new list has the same number of groups as the rows
        // shown; otherwise the call is ignored.
        if (mFilterLayout.getChildCount() != roomList.size()) {
            return;
        }

        mRoomList = roomList;
        // An exception inside the loop ends it quietly, so rows after the failing one keep their
        // old data.
        try {
            for (int roomIndex = 0; roomIndex < roomList.size(); roomIndex++) {
                MapMultiFilterView view = (MapMultiFilterView) mFilterLayout.getChildAt(roomIndex);
                view.resetData(roomList.get(roomIndex).children);
            }
        } catch (Exception ignore) {

        }

    }

    /**
     * Calls resetData on each row in turn and does not notify the listener.
     */
    public void resetStatus() {
        if (mFilterLayout.getChildCount() > 0) {
            for (int index = 0; index < mFilterLayout.getChildCount(); index++) {
                ((MapMultiFilterView) mFilterLayout.getChildAt(index)).resetData();
            }
        }
    }

    /**
     * Without a listener nothing is collected; with one, the listener is called even when no row
     * has a choice, receiving an empty list.
     */
    private void filterClick() {
        List<ConfigVo> dataBeans = new ArrayList<>();
        if (mClickListener != null) {
            if (mFilterLayout.getChildCount() <= 0) {
                return;
            }
            for (int index = 0; index < mFilterLayout.getChildCount(); index++) {
                MapMultiFilterView view = (MapMultiFilterView) mFilterLayout.getChildAt(index);
                // getCurrentChooseOptions is called twice per row; the first call only decides
                // whether the row has any chosen child.
                if (view.getCurrentChooseOptions().children.size()>0){
                    dataBeans.add(view.getCurrentChooseOptions());
                }
            }
            mClickListener.onFilterClick(dataBeans, false);
        }
    }

    /**
     * 获取选中data
     */
    public List<ConfigVo> getFilterChooseData() {
        // Unlike the confirm path, a row whose choice has an empty but non-null children list is
        // still included here.
        List<ConfigVo> chooseBeanList = new ArrayList<>();
        if (mFilterLayout != null && mFilterLayout.getChildCount() > 0) {
            for (int index = 0; index < mFilterLayout.getChildCount(); index++) {
                MapMultiFilterView view = (MapMultiFilterView) mFilterLayout.getChildAt(index);
                ConfigVo value = view.getCurrentChooseOptions();
                if (value.children != null) {
                    chooseBeanList.add(value);
                }
            }
        }

        return chooseBeanList;
    }

    /**
     * Same walk as getFilterChooseData but uses each row's getCurrentOptions, skipping rows whose
     * result has null children.
     */
    public List<ConfigVo> getFilterData() {
        List<ConfigVo> chooseBeanList = new ArrayList<>();
        if (mFilterLayout != null && mFilterLayout.getChildCount() > 0) {
            for (int index = 0; index < mFilterLayout.getChildCount(); index++) {
                MapMultiFilterView view = (MapMultiFilterView) mFilterLayout.getChildAt(index);
                ConfigVo value = view.getCurrentOptions();
                if (value.children != null) {
                    chooseBeanList.add(value);
                }
            }
        }

        return chooseBeanList;
    }

    //记录上次选中状态
    @Override
    public void setVisibility(int visibility) {
        // Rows are updated before super.setVisibility so the change is made before the view is
        // hidden.
        if (visibility == View.GONE) {
            if (mFilterLayout.getChildCount() > 0) {
                for (int index = 0; index < mFilterLayout.getChildCount(); index++) {
                    MapMultiFilterView view = (MapMultiFilterView) mFilterLayout.getChildAt(index);
                    view.updateData();
                }
            }
        }
        super.setVisibility(visibility);
    }


}
