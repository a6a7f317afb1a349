/*
 * Lets the user pick rent-type options from two four-column grids and turns the picks into one
 * request value. Each grid's TypeFilterViewAdapter reports clicks, which rebuild zzStringBuffer or
 * hzStringBuffer and call processOptionData; that method merges both into value and then either
 * asks for a house count through getHouseTatol or clears the request parameter. setData must run
 * before any click, because the click handlers, processOptionData and the confirm button all read
 * rentTypeBean. Confirming copies rentTypeBean into backValueRentTypeBean and sends a
 * FilterChildrenBean to the listener. Hiding the view with GONE restores both grids, the buffers
 * and value from that copy.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.lease.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.adapter.TypeFilterViewAdapter;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.bean.HouseListFilterBean;
import cydetec.link.lease.house.listener.FilterClickListener;
import cydetec.link.lease.house.utils.SpaceItemDecoration;

/**
 * 租赁类型过滤自定义布局
 */

public class TypeFilterSelectView extends BaseFilterView {
    private RecyclerView mZZRecyclerView;
    private RecyclerView mHZRecyclerView;
    private TextView mZZTitleTextView;
    private TextView mHZTitleTextView;
    private Context mContext;
    private TypeFilterViewAdapter zzFilterViewAdapter;
    private TypeFilterViewAdapter hzFilterViewAdapter;
    private FilterClickListener listener;

    /**
     * Live data from the last setData call; the zrNum part feeds the zz grid and the hrNum part
     * feeds the hz grid.
     */
    private HouseListFilterBean.RentTypeBean rentTypeBean;
    /**
     * Holds the zz selection as "prefix-child,child" (for example "Z-1,2"), or is empty when
     * nothing is picked; hzStringBuffer uses the same format for the hz grid.
     */
    private StringBuffer zzStringBuffer = new StringBuffer();
    private StringBuffer hzStringBuffer = new StringBuffer();

    /**
     * Copy of the options as they were at setData or at the last confirm; setVisibility(GONE)
     * restores the grids from it.
     */
    private HouseListFilterBean.RentTypeBean backValueRentTypeBean;
    /**
     * Merged request value: the non-empty buffers joined by ";", or "" when both are empty.
     */
    private String value = "";
    /**
     * The tag records what the text shows: 1 for the default text, 2 after
     * onFilterHouseTotalListener has put a count in it.
     */
    private RoundTextView filterTv;

    public TypeFilterSelectView(Context context) {
        super(context, null);
    }

    public TypeFilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // lookups below search that layout.
        View view = View.inflate(mContext, R.layout.type_filter_view, this);
        mZZTitleTextView = view.findViewById(R.id.zz_rent_type_title_tv);
        mZZRecyclerView = view.findViewById(R.id.zz_rent_type_rv);
        setRecyclerViewStyle(mZZRecyclerView);
        mHZTitleTextView = view.findViewById(R.id.hz_rent_type_title_tv);
        mHZRecyclerView = view.findViewById(R.id.hz_rent_type_rv);
        setRecyclerViewStyle(mHZRecyclerView);

        zzFilterViewAdapter = new TypeFilterViewAdapter(mContext);
        mZZRecyclerView.setAdapter(zzFilterViewAdapter);

        hzFilterViewAdapter = new TypeFilterViewAdapter(mContext);
        mHZRecyclerView.setAdapter(hzFilterViewAdapter);

        // The handler rebuilds zzStringBuffer from scratch on each click, using the full list of
        // currently picked children that the adapter passes in.
        zzFilterViewAdapter.setFilterClickListener(new FilterClickListener<List<FilterChildrenBean>>() {
            @Override
            public void onFilterClick(List<FilterChildrenBean> childrenBeans) {
                //整租
                zzStringBuffer.setLength(0);
                // The zrNum value is added as a prefix only when at least one child is picked, so
                // an empty pick leaves the buffer empty and processOptionData treats the zz side
                // as unset.
                if (!CollectionUtil.isEmpty(childrenBeans) && childrenBeans.size() > 0) {
                    zzStringBuffer.append(rentTypeBean.getZrNum().value).append("-");
                }
                // Joins child values with commas and no trailing comma: prefix "Z" with children
                // "1" and "3" gives "Z-1,3".
                for (int i = 0; i < childrenBeans.size(); i++) {
                    FilterChildrenBean bean = childrenBeans.get(i);
                    zzStringBuffer.append(bean.value);
                    if (i != (childrenBeans.size() - 1)) {
                        zzStringBuffer.append(",");
                    }
                }
                processOptionData();
            }
        });

        hzFilterViewAdapter.setFilterClickListener(new FilterClickListener<List<FilterChildrenBean>>() {
            @Override
            public void onFilterClick(List<FilterChildrenBean> childrenBeans) {
                //合租
                hzStringBuffer.setLength(0);
                if (!CollectionUtil.isEmpty(childrenBeans) && childrenBeans.size() > 0) {
                    hzStringBuffer.append(rentTypeBean.getHrNum().value).append("-");
                }
                for (int i = 0; i < childrenBeans.size(); i++) {
                    FilterChildrenBean bean = childrenBeans.get(i);
                    hzStringBuffer.append(bean.value);
                    if (i != (childrenBeans.size() - 1)) {
                        hzStringBuffer.append(",");
                    }
                }
                processOptionData();
            }
        });
        // Tag 1 starts the button in the no-count state that the click handler checks.
        filterTv = view.findViewById(R.id.filter_ok_tv);
        filterTv.setTag(1);
        filterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes a copy of the options at confirm time, so that hiding the view later
                // restores this confirmed state and not the one from setData.
                upateBackData(rentTypeBean);
                // The tag is 2 only after onFilterHouseTotalListener has shown a count, so the
                // statistics event is posted only when a count was shown.
                int type = (int) filterTv.getTag();
                if (type == 2) {
                    //埋点
                    HouseDigStaticsManager.postNewHouseListAndFilter("30771");
                }
                if (listener != null) {
                    FilterChildrenBean bean = new FilterChildrenBean();
                    // Picks the label from which buffers are non-empty; the four branches cover
                    // every empty and non-empty combination.
                    if (zzStringBuffer.length() == 0 && hzStringBuffer.length() == 0){
                        //不限
                        bean.name = "\u4e0d\u9650";
                    }else if(zzStringBuffer.length() > 0 && hzStringBuffer.length() > 0){
                        bean.name = "\u6574\u79df\u5408\u79df";
                    }else if(zzStringBuffer.length() == 0){
                        //合租
                        bean.name = "\u5408\u79df";
                    }else if(hzStringBuffer.length() == 0){
                        //整租
                        bean.name = "\u6574\u79df";
                    }
                    bean.value = value;
                    // The key comes from hrNum, the same key that processOptionData and
                    // getBackDataSelect use for the request parameter.
                    bean.key = rentTypeBean.hrNum.key;
                    listener.onFilterClick(bean);
                }
            }
        });
    }

    /**
     * Turns the two buffers into value: "Z-1,2" and "H-3" give "Z-1,2;H-3", and a single non-empty
     * buffer is used as it is.
     */
    private void processOptionData() {
        Map<String, String> map = new HashMap<>();
        String zzValue = zzStringBuffer.toString();
        String hzValue = hzStringBuffer.toString();
        if (zzStringBuffer.length() != 0 && hzStringBuffer.length() != 0) {
            //zzValue和hzValue都不为空
            value = zzValue + ";" + hzValue;
        } else if (zzStringBuffer.length() != 0 && hzStringBuffer.length() == 0) {
            //zzValue不为空，hzValue为空
            value = zzValue;
        } else if (hzStringBuffer.length() != 0 && zzStringBuffer.length() == 0) {
            //zzValue为空，hzValue不为空
            value = hzValue;
        } else if (zzStringBuffer.length() == 0 && hzStringBuffer.length() == 0) {
            value = "";
        }
        // The map sent for the count query holds only this filter's key.
        map.put(rentTypeBean.getHrNum().key, value);
        // When nothing is picked, the key is dropped from the local map and from the shared
        // request params, and no count is requested; the button goes back to its default text and
        // tag 1.
        if (zzStringBuffer.length() == 0 && hzStringBuffer.length() == 0) {
            //重置请求参数
            map.remove(rentTypeBean.getHrNum().key);
            if (getRequestParams() != null) {
                getRequestParams().remove(rentTypeBean.getHrNum().key);
            }
            filterTv.setText("\u67e5\u770b\u623f\u6e90");
            filterTv.setTag(1);
        } else {
            // The count result is expected back through onFilterHouseTotalListener, which updates
            // the button text and tag.
            getHouseTatol(map);
        }
    }

    @Override
    public void setData(HouseListFilterBean.RentTypeBean rentTypeBean) {
        // The snapshot is built from the argument before the field is set, so hiding the view
        // without confirming restores the options exactly as they were passed in.
        processBackTypeData(rentTypeBean);
        this.rentTypeBean = rentTypeBean;
        zzFilterViewAdapter.setData(rentTypeBean.getZrNum().children, rentTypeBean.getZrNum().key, rentTypeBean.zrNum.value);
        hzFilterViewAdapter.setData(rentTypeBean.getHrNum().children, rentTypeBean.getHrNum().key, rentTypeBean.hrNum.value);
        mZZTitleTextView.setText(rentTypeBean.getZrNum().name);
        mHZTitleTextView.setText(rentTypeBean.getHrNum().name);
        filterTv.setText("\u67e5\u770b\u623f\u6e90");
        filterTv.setTag(1);
    }


    /**
     * Copies name, type, value and key of both groups, and name, type, value and isSelect of every
     * child, into new objects. The grids can then change while this copy stays as it was.
     */
    private void processBackTypeData(HouseListFilterBean.RentTypeBean bean) {
        backValueRentTypeBean = new HouseListFilterBean.RentTypeBean();
        FilterChildrenBean backZzBean = new FilterChildrenBean();
        backZzBean.name = bean.zrNum.name;
        backZzBean.type = bean.zrNum.type;
        backZzBean.value = bean.zrNum.value;
        backZzBean.key = bean.zrNum.key;
        List<FilterChildrenBean> zzBackChildrenBeans = new ArrayList<>();
        for (int i = 0; i < bean.zrNum.children.size(); i++) {
            FilterChildrenBean backChildZzBean = new FilterChildrenBean();
            FilterChildrenBean filterChildrenBean = bean.zrNum.children.get(i);
            backChildZzBean.name = filterChildrenBean.name;
            backChildZzBean.type = filterChildrenBean.type;
            // TextUtils.isEmpty treats null as empty, so a null child value is stored as "".
            if (TextUtils.isEmpty(filterChildrenBean.value)) {
                backChildZzBean.value = "";
            } else {
                backChildZzBean.value = filterChildrenBean.value;
            }
            backChildZzBean.isSelect = filterChildrenBean.isSelect;
            zzBackChildrenBeans.add(backChildZzBean);
        }
        backZzBean.children = zzBackChildrenBeans;
        FilterChildrenBean backHzBean = new FilterChildrenBean();
        backHzBean.name = bean.hrNum.name;
        backHzBean.type = bean.hrNum.type;
        backHzBean.value = bean.hrNum.value;
        backHzBean.key = bean.hrNum.key;

        List<FilterChildrenBean> hzBackChildrenBeans = new ArrayList<>();
        for (int i = 0; i < bean.hrNum.children.size(); i++) {
            FilterChildrenBean backChildHzBean = new FilterChildrenBean();
            FilterChildrenBean filterChildrenBean = bean.hrNum.children.get(i);
            backChildHzBean.name = filterChildrenBean.name;
            backChildHzBean.type = filterChildrenBean.type;
            if (TextUtils.isEmpty(filterChildrenBean.value)) {
                backChildHzBean.value = "";
            } else {
                backChildHzBean.value = filterChildrenBean.value;
            }
            backChildHzBean.isSelect = filterChildrenBean.isSelect;
            hzBackChildrenBeans.add(backChildHzBean);
        }
        backHzBean.children = hzBackChildrenBeans;
        backValueRentTypeBean.hrNum = backHzBean;
        backValueRentTypeBean.zrNum = backZzBean;
    }

    /**
     * Builds the same kind of copy as processBackTypeData, but from the options at confirm time.
     */
    private void upateBackData(HouseListFilterBean.RentTypeBean bean) {
        backValueRentTypeBean = new HouseListFilterBean.RentTypeBean();
        FilterChildrenBean backZzBean = new FilterChildrenBean();
        backZzBean.name = bean.zrNum.name;
        backZzBean.type = bean.zrNum.type;
        backZzBean.value = bean.zrNum.value;
        backZzBean.key = bean.zrNum.key;
        List<FilterChildrenBean> zzBackChildrenBeans = new ArrayList<>();
        for (int i = 0; i < bean.zrNum.children.size(); i++) {
            FilterChildrenBean backChildZzBean = new FilterChildrenBean();
            FilterChildrenBean filterChildrenBean = bean.zrNum.children.get(i);
            backChildZzBean.name = filterChildrenBean.name;
            backChildZzBean.type = filterChildrenBean.type;
            if (TextUtils.isEmpty(filterChildrenBean.value)) {
                backChildZzBean.value = "";
            } else {
                backChildZzBean.value = filterChildrenBean.value;
            }
            backChildZzBean.isSelect = filterChildrenBean.isSelect;
            zzBackChildrenBeans.add(backChildZzBean);
        }
        backZzBean.children = zzBackChildrenBeans;
        FilterChildrenBean backHzBean = new FilterChildrenBean();
        backHzBean.name = bean.hrNum.name;
        backHzBean.type = bean.hrNum.type;
        backHzBean.value = bean.hrNum.value;
        backHzBean.key = bean.hrNum.key;

        List<FilterChildrenBean> hzBackChildrenBeans = new ArrayList<>();
        for (int i = 0; i < bean.hrNum.children.size(); i++) {
            FilterChildrenBean backChildHzBean = new FilterChildrenBean();
            FilterChildrenBean filterChildrenBean = bean.hrNum.children.get(i);
            backChildHzBean.name = filterChildrenBean.name;
            backChildHzBean.type = filterChildrenBean.type;
            if (TextUtils.isEmpty(filterChildrenBean.value)) {
                backChildHzBean.value = "";
            } else {
                backChildHzBean.value = filterChildrenBean.value;
            }
            backChildHzBean.isSelect = filterChildrenBean.isSelect;
            hzBackChildrenBeans.add(backChildHzBean);
        }
        backHzBean.children = hzBackChildrenBeans;
        backValueRentTypeBean.hrNum = backHzBean;
        backValueRentTypeBean.zrNum = backZzBean;
    }

    /**
     * Empty because this view takes its data through the RentTypeBean overload.
     */
    @Override
    public void setData(List<FilterChildrenBean> filterChildrenBeans, String key) {

    }

    @Override
    public void setFilterClickListener(FilterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the house count for the current selection; tag 2 marks that the button text now
     * includes that count.
     */
    @Override
    public void onFilterHouseTotalListener(int nums) {
        filterTv.setText("\u67e5\u770b" + nums + "\u5957\u623f\u6e90");
        filterTv.setTag(2);
    }

    private void setRecyclerViewStyle(RecyclerView recyclerView) {
        // Both grids use four columns, and the decoration gets an 8dp gap converted to pixels
        // along with the same column count.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 8), 4));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The only branch that acts is GONE. It needs backValueRentTypeBean, which is set only by
        // setData and by the confirm click, so one of them must have run first.
        if (visibility == View.GONE) {
            zzFilterViewAdapter.setUpdateData(backValueRentTypeBean.zrNum.children, backValueRentTypeBean.zrNum.key, backValueRentTypeBean.zrNum.value);
            hzFilterViewAdapter.setUpdateData(backValueRentTypeBean.hrNum.children, backValueRentTypeBean.hrNum.key, backValueRentTypeBean.hrNum.value);
            filterTv.setText("\u67e5\u770b\u623f\u6e90");
            filterTv.setTag(1);
            // Rebuilding from the snapshot keeps the buffers and value in line with the grids that
            // were just restored.
            getBackDataSelect(backValueRentTypeBean);
        }
    }

    /**
     * Rebuilds the buffers and value from the isSelect flags in the snapshot, in the same
     * "prefix-child,child" format the click handlers produce. For example, zrNum value "Z" with
     * children "1" and "3" selected gives "Z-1,3".
     */
    private void getBackDataSelect(HouseListFilterBean.RentTypeBean rTypeBean) {
        //整租
        List<FilterChildrenBean> zrChildren = rTypeBean.zrNum.children;
        StringBuffer zbffer = new StringBuffer();
        StringBuffer cbffer = new StringBuffer();
        boolean hasSelected = false;
        // A comma goes in only when cbffer already holds a value, so the first selected child
        // never starts with a comma.
        for (int i = 0; i < zrChildren.size(); i++) {
            if (zrChildren.get(i).isSelect) {
                if (cbffer.length() > 0) {
                    cbffer.append(",");
                }
                cbffer.append(zrChildren.get(i).value);
                hasSelected = true;
            }
        }
        // The zrNum value is added as a prefix only when some child is selected, matching the
        // click handlers, where an empty selection leaves the buffer empty.
        if (hasSelected) {
            zbffer.append(rTypeBean.zrNum.value).append("-").append(cbffer);
        }
        // Replaces the field with a new buffer instead of clearing it; the click handlers read the
        // field each time, so later clicks use the new buffer.
        zzStringBuffer = zbffer;

        //合租
        List<FilterChildrenBean> hrChildren = rTypeBean.hrNum.children;
        StringBuffer zffer = new StringBuffer();
        StringBuffer cffer = new StringBuffer();
        boolean hasSelected2 = false;
        for (int i = 0; i < hrChildren.size(); i++) {
            if (hrChildren.get(i).isSelect) {
                if (cffer.length() > 0) {
                    cffer.append(",");
                }
                cffer.append(hrChildren.get(i).value);
                hasSelected2 = true;
            }
        }
        if (hasSelected2) {
            zffer.append(rTypeBean.hrNum.value).append("-").append(cffer);
        }
        hzStringBuffer = zffer;


        String hzValue = "";
        String zzValue = "";
        value = "";
        // Combines the two sides with ";" the same way processOptionData does; value was reset to
        // "" above, so the case where both are empty also leaves it empty.
        if (zbffer.length() != 0 && zffer.length() != 0) {
            //整租和合租两个都不为空
            zzValue = zbffer.toString();
            hzValue = zffer.toString();
            value = zzValue + ";" + hzValue;
            zzStringBuffer = zbffer;
            hzStringBuffer = zffer;
        } else if (zbffer.length() != 0 && zffer.length() == 0) {
            //整租不为空，合租为空
            value = zbffer.toString();
            zzStringBuffer = zbffer;
        } else if (zffer.length() != 0 && zbffer.length() == 0) {
            //整租为空，合租不为空
            value = zffer.toString();
            hzStringBuffer = zffer;
        } else if (zbffer.length() == 0 && zffer.length() == 0) {
            value = "";
        }
        // Writes value under the hrNum key with put even when value is "", unlike
        // processOptionData, which removes the key when nothing is picked.
        if (getRequestParams() != null) {
            getRequestParams().put(rTypeBean.getHrNum().key, value);
        }

    }
}
