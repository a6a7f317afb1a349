/*
 * Filter picker with two RecyclerView columns: the first lists options, and the second is shown
 * only when the first option has children. setData and UpdateData choose single or two-column mode
 * from the first element of the list, wire the clicks of both adapters, and set selection flags.
 * Single-mode clicks and second-column clicks go to the listener given to
 * setFilterViewClickListener. getCurrentData reads the isSelect flags back out of the last list
 * given. The beans are changed in place, so the caller's list holds the same selection state.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.house.adapter.AutoMultiListFirstAdapter;
import cydetec.link.lease.house.adapter.AutoMultiListSecondAdapter;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.FilterClickListener;

public class AutoMultiListView extends FrameLayout {

    private Context mContext;
    private RecyclerView firstView;
    private RecyclerView secondView;
    private AutoMultiListFirstAdapter firstAdapter;
    private AutoMultiListSecondAdapter secondAdapter;
    /**
     * Read by the click listeners when a click happens, so they always follow the mode chosen by
     * the most recent setData or UpdateData.
     */
    private boolean hasSecondData = false;
    private FilterClickListener clickListener;
    /**
     * Last non-empty list given to setData or UpdateData; getCurrentData scans it.
     */
    private List<FilterChildrenBean> allFilterListBean;

    public AutoMultiListView(Context context) {
        super(context);
        mContext = context;
        initView(mContext);
    }

    public AutoMultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(mContext);
    }


    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.auto_multi_list_view, this);
        firstView = view.findViewById(R.id.auto_first_list);
        firstAdapter = new AutoMultiListFirstAdapter(mContext);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        firstView.setLayoutManager(manager);
        firstView.setAdapter(firstAdapter);

        secondView = view.findViewById(R.id.auto_second_list);
        secondAdapter = new AutoMultiListSecondAdapter(mContext);
        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        secondView.setLayoutManager(manager2);
        secondView.setAdapter(secondAdapter);
    }

    public void setData(List<FilterChildrenBean> list, final String key) {
        // A null or empty list is ignored, and the previous data, mode and listeners stay in
        // place.
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        allFilterListBean = list;
        hasSecondData = checkSecondData(list);
        if (hasSecondData) {
            secondView.setVisibility(View.VISIBLE);
        } else {
            secondView.setVisibility(View.GONE);
        }
        firstAdapter.setFilterClickListener(new FilterClickListener<List<FilterChildrenBean>>() {
            @Override
            public void onFilterClick(List<FilterChildrenBean> t) {
                if (!hasSecondData) {
                    // In single mode the first adapter sends a list and only its first element is
                    // forwarded. clickListener is called here without a check, so
                    // setFilterViewClickListener must be called before any click.
                    clickListener.onFilterClick(t.get(0));
                } else {
                    for (FilterChildrenBean filterChildrenBean : t) {
                        // In two-column mode the chosen option's children are cleared of selection
                        // before they fill the second column, so that column starts with nothing
                        // selected.
                        filterChildrenBean.isSelect = false;
                    }
                    secondAdapter.setData(t, key);

                }
            }
        });

        secondAdapter.setFilterClickListener(new FilterClickListener<FilterChildrenBean>() {
            @Override
            public void onFilterClick(FilterChildrenBean t) {
                if (clickListener != null) {
                    clickListener.onFilterClick(t);
                }

            }
        });

        if (!hasSecondData) {
            singleListFunction(list, key);
        } else {
            multiListFunction(list, key);
        }

    }

    /**
     * 单列表
     */
    private void singleListFunction(List<FilterChildrenBean> list, String key) {
        // Single mode selects only the first item and gives every item the column key and
        // houseSearchType 0.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list.get(i).isSelect = true;
                list.get(i).key = key;
                list.get(i).houseSearchType = 0;
            } else {
                list.get(i).isSelect = false;
                list.get(i).key = key;
                list.get(i).houseSearchType = 0;
            }
        }
        firstAdapter.setData(list, hasSecondData);
    }

    /**
     * 多列表
     */
    private void multiListFunction(List<FilterChildrenBean> list, String key) {
        // The first option and its children get houseSearchType 1, and every other option and its
        // children get 2. For example, [A, B, C] gives A selected with type 1, and B and C
        // unselected with type 2.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list.get(i).isSelect = true;
                list.get(i).key = key;
                list.get(i).houseSearchType = 1;
                if (CollectionUtil.isNotEmpty(list.get(i).children)) {
                    for (FilterChildrenBean bean : list.get(i).children) {
                        bean.houseSearchType = 1;
                    }
                }
            } else {
                list.get(i).isSelect = false;
                list.get(i).key = key;
                list.get(i).houseSearchType = 2;
                if (CollectionUtil.isNotEmpty(list.get(i).children)) {
                    for (FilterChildrenBean bean : list.get(i).children) {
                        bean.houseSearchType = 2;
                    }
                }
            }
        }
        firstAdapter.setData(list, hasSecondData);
        List<FilterChildrenBean> beanList = null;
        // Looks through the first option's children for a selected entry; the loop does not stop
        // early, so the last selected child wins. Its own children fill the second column, and if
        // there are none, the first option's children are used instead.
        for (FilterChildrenBean bean : list.get(0).children) {
            if (bean.isSelect) {
                beanList = bean.children;
            }
        }
        if (!CollectionUtil.isEmpty(beanList)) {
            secondAdapter.setData(beanList, key);
        } else {
            secondAdapter.setData(list.get(0).children, key);
        }
    }

    //判断是否存在第二列的数据
    private boolean checkSecondData(List<FilterChildrenBean> list) {
        // Only the first element decides the mode: [A without children, B with children] gives
        // single mode.
        if (CollectionUtil.isNotEmpty(list)
                && CollectionUtil.isNotEmpty(list.get(0).children)) {
            return true;
        }
        return false;
    }

    public void setFilterViewClickListener(FilterClickListener listener) {
        clickListener = listener;
    }

    /**
     * Works like setData but leaves the existing isSelect, key and houseSearchType values alone,
     * so a selection made earlier survives. In two-column mode, when a selected child with its own
     * children is found, only the second column is refreshed.
     */
    public void UpdateData(List<FilterChildrenBean> list, final String key) {
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        allFilterListBean = list;
        hasSecondData = checkSecondData(list);
        if (hasSecondData) {
            secondView.setVisibility(View.VISIBLE);
        } else {
            secondView.setVisibility(View.GONE);
        }
        firstAdapter.setFilterClickListener(new FilterClickListener<List<FilterChildrenBean>>() {
            @Override
            public void onFilterClick(List<FilterChildrenBean> t) {
                if (!hasSecondData) {
                    clickListener.onFilterClick(t.get(0));
                } else {
                    for (FilterChildrenBean filterChildrenBean : t) {
                        filterChildrenBean.isSelect = false;
                    }
                    secondAdapter.setData(t, key);

                }
            }
        });

        secondAdapter.setFilterClickListener(new FilterClickListener<FilterChildrenBean>() {
            @Override
            public void onFilterClick(FilterChildrenBean t) {
                if (clickListener != null) {
                    clickListener.onFilterClick(t);
                }

            }
        });
        if (!hasSecondData) {
            firstAdapter.setData(list, hasSecondData);
        } else {
            List<FilterChildrenBean> beanList = null;
            for (FilterChildrenBean bean : list.get(0).children) {
                if (bean.isSelect) {
                    beanList = bean.children;
                }
            }

            if (!CollectionUtil.isEmpty(beanList)) {
                secondAdapter.setData(beanList, key);
            } else {
                firstAdapter.setData(list, hasSecondData);
                secondAdapter.setData(list.get(0).children, key);
            }

        }

    }


    /**
     * Must run after setData or UpdateData has stored a list. A selected option with type 1 gives
     * type 1, and any other type, including the single-mode 0, gives 2. value is the last selected
     * child's value, or null when none is selected, and if several options are selected the last
     * one wins.
     */
    public FilterChildrenBean getCurrentData() {
        FilterChildrenBean selectedBean = new FilterChildrenBean();
        for (FilterChildrenBean bean : allFilterListBean) {
            if (bean.isSelect) {
                if (bean.houseSearchType == 1) {
                    selectedBean.houseSearchType = 1;
                } else {
                    selectedBean.houseSearchType = 2;
                }
                selectedBean.key = bean.key;
                if (bean.children != null) {
                    for (FilterChildrenBean child : bean.children) {
                        if (child.isSelect) {
                            selectedBean.value = child.value;
                        }
                    }
                }
            }

        }
        return selectedBean;
    }

}
