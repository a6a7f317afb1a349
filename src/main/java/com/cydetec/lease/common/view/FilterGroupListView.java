/*
 * A three-level filter picker. The first list shows the groups in the ConfigVo data. The second
 * list shows the chosen group's children, using a single-choice, multi-choice, numeric range or
 * date adapter picked from the types of its first and last child. The third list appears only when
 * a single-choice child has children of its own. Picks are kept in three SparseArrays keyed by
 * first-level index, and each change calls refreshTags, which rebuilds removable tag views from
 * them; getSelected flattens the same arrays for callers. setData must run before refreshTags,
 * getSelected or the clear-all button, since each of them reads mData.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.view.selection.MultiChoiceItemListAdapter;
import com.cydetec.lease.common.view.selection.MultiSelectionListAdapter;
import com.cydetec.lease.common.view.selection.MultiSelfdesignListAdapter;
import com.cydetec.lease.common.view.selection.SelfDateSelectionListAdapter;
import com.cydetec.lease.common.view.selection.SelfdesignSelectionListAdapter;
import com.cydetec.lease.common.view.selection.SingleChoiceItemListAdapter;
import com.cydetec.lease.common.view.selection.SingleSelectionListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 对于列表展示的标识
 * type checkbox  表示多选
 * range 表示自定义条件
 * date
 */
public class FilterGroupListView extends LinearLayout implements View.OnClickListener {

    private RecyclerView mFirstList;
    private RecyclerView mSecondList;
    /**
     * Third-level list; it is made visible only while the picked second-level item has children.
     */
    private RecyclerView mThridList;
    /**
     * Holds one tag view per current pick; refreshTags rebuilds it from the three selection maps.
     */
    private ViewGroup mTagsContainer;
    /**
     * Clear-all button; it is shown and hidden together with the tag container.
     */
    private View mClearAll;
    private String mFirstConfigName = "";
    /**
     * Index of the first-level group whose children are currently shown. Every second- and
     * third-level listener reads it at click time, so a pick is filed under the group on screen
     * when it is made. It starts at 0.
     */
    private int mFirstListIndex;
    /**
     * Full filter tree given to setData; group indexes in the selection maps index into this list.
     */
    private List<ConfigVo> mData;
    /**
     * Single second-level pick per group, keyed by group index; each entry's mPosition is {group,
     * row}, and a new pick replaces the old one.
     */
    private SparseArray<FilterItem> mSecondSingleNode = new SparseArray<>();
    /**
     * Single third-level pick per group, keyed by group index, with mPosition {group, secondRow,
     * thirdRow}.
     */
    private SparseArray<FilterItem> mThridSingleNode = new SparseArray<>();
    /**
     * Multi-choice picks: the outer key is the group index and the inner key the second-level row,
     * so each row appears at most once per group.
     */
    private SparseArray<SparseArray<FilterItem>> mMultiNode = new SparseArray<>();
    private String mDelType;
    private SingleSelectionListAdapter mFirstAdapter;

    /**
     * Inflates the layout into this view and gives each list a vertical LinearLayoutManager; the
     * lists stay empty until setData builds their adapters.
     */
    public FilterGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.filter_group_listview_lease, this);
        mFirstList = findViewById(R.id.first_list);
        mFirstList.setLayoutManager(new LinearLayoutManager(context));
        mSecondList = findViewById(R.id.second_list);
        mSecondList.setLayoutManager(new LinearLayoutManager(context));
        mThridList = findViewById(R.id.thrid_list);
        mThridList.setLayoutManager(new LinearLayoutManager(context));
        mTagsContainer = findViewById(R.id.tag_container);
        mClearAll = findViewById(R.id.clear_all);
        mClearAll.setOnClickListener(this);
    }

    /**
     * @param data     筛选数据源
     * @param selected 已经选中的数据
     */
    public void setData(final List<ConfigVo> data, ArrayList<FilterItem> selected, final String delType) {
        mData = data;
        mDelType = delType;

        // Restores earlier picks by their stored positions: multi items go into the nested map,
        // two-part single positions into the second-level map, and any other length into the
        // third-level map.
        if (selected != null) {
            for (FilterItem item : selected) {
                if (item.mIsMulti) {
                    SparseArray<FilterItem> child = mMultiNode.get(item.mPosition[0]);
                    if (child == null) {
                        child = new SparseArray<>();
                        mMultiNode.put(item.mPosition[0], child);
                    }
                    child.put(item.mPosition[1], item);
                } else {
                    if (item.mPosition.length == 2) {
                        mSecondSingleNode.put(item.mPosition[0], item);
                    } else {
                        mThridSingleNode.put(item.mPosition[0], item);
                    }
                }
            }
        } else {
            // With nothing restored, each group that has children and a non-empty defaultValue
            // pre-selects its first child whose value equals that default. For example,
            // defaultValue "2" with child values "1","2","3" stores position {i, 1}, and the break
            // stops at the first match.
            for (int i = 0; i < data.size(); i++) {
                ConfigVo configVo = data.get(i);
                if (configVo.children == null || configVo.children.size() <= 0) {
                    continue;
                }
                if (TextUtils.isEmpty(configVo.defaultValue)) {
                    continue;
                }
                int childrenSize = configVo.children.size();
                for (int j = 0; j < childrenSize; j++) {
                    ConfigVo child = configVo.children.get(j);
                    if (TextUtils.equals(configVo.defaultValue, child.value)) {
                        FilterItem filterItem = new FilterItem();
                        filterItem.mConfigVo = child;
                        filterItem.mKey = configVo.key;
                        filterItem.mPosition = new int[]{i, j};
                        mSecondSingleNode.put(i, filterItem);
                        break;
                    }
                }
            }
        }
        // Tags are built before the adapters so restored or default picks show as tags at once.
        refreshTags();
        mFirstAdapter = new SingleSelectionListAdapter(mFirstList, R.layout.filter_first_item, getNodeTitles(data),
                new SingleChoiceItemListAdapter.ListClickListener() {

                    // First-level click: records the group and shows its children, or clears the
                    // second list and hides the third when the group has none.
                    @Override
                    public void onItemClick(int position) {
                        mFirstConfigName = data.get(position).name;
                        mFirstListIndex = position;
                        List<ConfigVo> children = data.get(position).children;
                        if (children != null && children.size() > 0) {
                            setSecondAdapter(children);
                        } else {
                            mSecondList.setAdapter(null);
                            hideThridList();
                        }
                    }
                });
        // Only the visual highlight is set here; the second list below is built for whatever
        // mFirstListIndex already holds.
        mFirstAdapter.setInitSelected(0);
        mFirstList.setAdapter(mFirstAdapter);
        // data must hold at least one group; an empty list makes get throw.
        setSecondAdapter(data.get(mFirstListIndex).children);
    }

    /**
     * Picks the adapter from the types of the last and first child. For example, [checkbox,
     * checkbox, range] gives the multi-plus-range adapter, [x, y, range] the single-plus-range
     * one, any list ending in date the date adapter, a leading checkbox a plain multi list, and
     * anything else a single list. A null or empty list returns early and leaves the current
     * second-list adapter in place.
     */
    private void setSecondAdapter(final List<ConfigVo> data) {
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        if (TextUtils.equals(data.get(data.size() - 1).type, "range")
                && !TextUtils.equals(data.get(0).type, "checkbox")) {
            //自定义
            setRangeAdapter(data);
        } else if (TextUtils.equals(data.get(data.size() - 1).type, "range")
                && TextUtils.equals(data.get(0).type, "checkbox")) {
            //多选加自定义
            setMutiRangeAdapter(data);
        } else if (TextUtils.equals(data.get(data.size() - 1).type, "date")) {
            //自定义日期
            setDateAdapter(data);
        } else if (TextUtils.equals(data.get(0).type, "checkbox")) {
            //多选列表
            setMutiSelectAdapter(data);
        } else {
            //单选列表
            setSingleSelectAdapter(data);
        }
    }

    /**
     * The last child is the custom range entry. Its ext min and max are converted to ints, and its
     * unit is appended to the custom label. The preset rows are every child but the last, so the
     * custom pick is filed at key data.size() - 1 and never collides with a preset row.
     */
    private void setMutiRangeAdapter(final List<ConfigVo> data) {
        final ConfigVo configVo = data.get(data.size() - 1);
        int min = TypeConvertUtils.strConvertInt(configVo.ext.min);
        int max = TypeConvertUtils.strConvertInt(configVo.ext.max);
        final String unit = configVo.ext.unit;
        List<ConfigVo> children = data.subList(0, data.size() - 1);
        MultiSelfdesignListAdapter adapter = new MultiSelfdesignListAdapter(mSecondList, getNodeTitles(children), min, max, unit, new MultiChoiceItemListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, boolean isSelected) {
                // Creates the group's inner map on first use so later puts and removes have a
                // target.
                SparseArray<FilterItem> selected = mMultiNode.get(mFirstListIndex);
                if (selected == null) {
                    selected = new SparseArray<>();
                    mMultiNode.put(mFirstListIndex, selected);
                }
                if (isSelected) {
                    FilterItem filterItem = new FilterItem();
                    filterItem.mKey = mData.get(mFirstListIndex).key;
                    filterItem.mConfigVo = data.get(position);
                    filterItem.mPosition = new int[]{mFirstListIndex, position};
                    filterItem.mIsMulti = true;
                    selected.put(position, filterItem);
                } else {
                    // Unchecking removes only this row; other rows checked in the same group stay.
                    selected.remove(position);
                }
                refreshTags();
            }
        }, new MultiSelfdesignListAdapter.OnSelfDesignCompletedListener() {
            @Override
            public void onSelfDesignCompleted(int minValue, int maxValue) {
                SparseArray<FilterItem> selected = mMultiNode.get(mFirstListIndex);
                if (selected == null) {
                    selected = new SparseArray<>();
                    mMultiNode.put(mFirstListIndex, selected);
                }
                final FilterItem filterItem = new FilterItem();
                filterItem.mKey = mData.get(mFirstListIndex).key;
                filterItem.mConfigVo = data.get(data.size() - 1);
                // Writes the entered range into the last ConfigVo object itself, which is the same
                // object held in mData, so any FilterItem referencing it sees the latest range.
                // For example, 3 and 10 with unit "km" give value "3:10" and name "3-10km".
                filterItem.mConfigVo.value = minValue + ":" + maxValue;
                filterItem.mConfigVo.name = minValue + "-" + maxValue + unit;
                filterItem.mPosition = new int[]{mFirstListIndex, data.size() - 1};
                filterItem.mIsMulti = true;
                selected.put(data.size() - 1, filterItem);
                refreshTags();
            }
        });
        // Re-checks the rows saved for this group before attaching, so switching groups and coming
        // back keeps the checks.
        SparseArray<FilterItem> item = mMultiNode.get(mFirstListIndex);
        if (item != null) {
            for (int i = 0, size = item.size(); i < size; i++) {
                adapter.setInitSelectedItem(item.keyAt(i), true);
            }
        }
        mSecondList.setAdapter(adapter);
        hideThridList();
    }

    /**
     * Single-choice list. Clicking the row already picked returns early. A new pick replaces the
     * group's second-level entry and drops its third-level entry, which belonged to the old parent
     * row, then shows the new row's children in the third list when it has any.
     */
    private void setSingleSelectAdapter(final List<ConfigVo> data) {
        final SingleSelectionListAdapter adapter = new SingleSelectionListAdapter(mSecondList, R.layout.popwindow_list_item,
                getNodeTitles(data), new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                FilterItem singleSelected = mSecondSingleNode.get(mFirstListIndex);
                if (singleSelected != null && singleSelected.mPosition[1] == position) {
                    return;
                }
                FilterItem secondItem = new FilterItem();
                secondItem.mKey = mData.get(mFirstListIndex).key;
                ConfigVo configVo = data.get(position);
                secondItem.mConfigVo = configVo;
                secondItem.mPosition = new int[]{mFirstListIndex, position};
                mSecondSingleNode.put(mFirstListIndex, secondItem);
                mThridSingleNode.remove(mFirstListIndex);
                if (secondItem.mConfigVo.children != null && secondItem.mConfigVo.children.size() > 0) {
                    setThridAdapter(secondItem.mConfigVo, position, secondItem.mConfigVo.children);
                } else {
                    hideThridList();
                }
                refreshTags();
            }
        });
        // Restores the highlight, and below it the third list, from the group's saved second-level
        // pick.
        FilterItem singleSelected = mSecondSingleNode.get(mFirstListIndex);
        if (singleSelected != null) {
            adapter.setInitSelected(singleSelected.mPosition[1]);
        }
        mSecondList.setAdapter(adapter);
        if (singleSelected != null) {
            int indext = singleSelected.mPosition[1];
            ConfigVo configVo = data.get(indext);
            List<ConfigVo> children = configVo.children;
            if (children != null && children.size() > 0) {
                setThridAdapter(configVo, indext, children);
            } else {
                hideThridList();
            }
        } else {
            hideThridList();
        }
    }

    /**
     * Plain multi-choice list. Picks are filed in mMultiNode under the group and row, the same way
     * as in the multi-plus-range adapter but without a custom entry.
     */
    private void setMutiSelectAdapter(final List<ConfigVo> data) {
        MultiSelectionListAdapter adapter = new MultiSelectionListAdapter(mSecondList, getNodeTitles(data), new MultiChoiceItemListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, boolean isSelected) {
                SparseArray<FilterItem> selected = mMultiNode.get(mFirstListIndex);
                if (selected == null) {
                    selected = new SparseArray<>();
                    mMultiNode.put(mFirstListIndex, selected);
                }
                if (isSelected) {
                    FilterItem filterItem = new FilterItem();
                    filterItem.mKey = mData.get(mFirstListIndex).key;
                    filterItem.mConfigVo = data.get(position);
                    filterItem.mIsMulti = true;
                    filterItem.mPosition = new int[]{mFirstListIndex, position};
                    selected.put(position, filterItem);
                } else {
                    selected.remove(position);
                }
                refreshTags();
            }
        });
        SparseArray<FilterItem> selected = mMultiNode.get(mFirstListIndex);
        if (selected != null) {
            for (int i = 0, size = selected.size(); i < size; i++) {
                adapter.setInitSelectedItem(selected.keyAt(i), true);
            }
        }
        mSecondList.setAdapter(adapter);
        hideThridList();
    }

    /**
     * The last child is the date entry, and its ext min and max are passed on as strings. The
     * preset rows and the custom date both write to mSecondSingleNode, so a custom date replaces a
     * preset pick and the other way round.
     */
    private void setDateAdapter(final List<ConfigVo> data) {
        ConfigVo config = data.get(data.size() - 1);
        String min = config.ext.min;
        String max = config.ext.max;
        SelfDateSelectionListAdapter selfDateSelectionListAdapter = new SelfDateSelectionListAdapter(
                mSecondList,
                getNodeTitles(data.subList(0, data.size() - 1)),
                min, max,
                new SingleChoiceItemListAdapter.ListClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        FilterItem singleSelected = mSecondSingleNode.get(mFirstListIndex);
                        if (singleSelected != null && singleSelected.mPosition[1] == position) {
                            return;
                        }
                        FilterItem secondItem = new FilterItem();
                        secondItem.mKey = mData.get(mFirstListIndex).key;
                        ConfigVo configVo = data.get(position);
                        secondItem.mConfigVo = configVo;
                        secondItem.mPosition = new int[]{mFirstListIndex, position};
                        mSecondSingleNode.put(mFirstListIndex, secondItem);
                        refreshTags();
                    }
                },
                new SelfDateSelectionListAdapter.OnSelfDesignCompletedListener() {
                    @Override
                    public void onSelfDesignCompleted(String name, String value) {
                        FilterItem filterItem = new FilterItem();
                        filterItem.mKey = mData.get(mFirstListIndex).key;
                        filterItem.mConfigVo = data.get(data.size() - 1);
                        // As with ranges, the entered date's name and value are stored on the
                        // shared last ConfigVo.
                        filterItem.mConfigVo.value = value;
                        filterItem.mConfigVo.name = name;
                        filterItem.mPosition = new int[]{mFirstListIndex, data.size() - 1};
                        mSecondSingleNode.put(mFirstListIndex, filterItem);
                        refreshTags();
                    }
                });
        // A saved pick whose type is "date" is the custom entry, so its label is restored along
        // with its row; any other pick restores just the preset row.
        FilterItem singleSelected = mSecondSingleNode.get(mFirstListIndex);
        if (singleSelected != null) {
            if (TextUtils.equals(singleSelected.mConfigVo.type, "date")) {
                selfDateSelectionListAdapter.setInitSelectedState(singleSelected.mConfigVo.name, singleSelected.mPosition[1]);
            } else {
                selfDateSelectionListAdapter.setInitSelected(singleSelected.mPosition[1]);
            }
        }
        mSecondList.setAdapter(selfDateSelectionListAdapter);
        hideThridList();
    }


    /**
     * Single choice plus one custom numeric range. A preset row and the custom range replace each
     * other in mSecondSingleNode, and the custom range is filed at row data.size() - 1.
     */
    private void setRangeAdapter(final List<ConfigVo> data) {
        final ConfigVo configVo = data.get(data.size() - 1);
        int min = TypeConvertUtils.strConvertInt(configVo.ext.min);
        int max = TypeConvertUtils.strConvertInt(configVo.ext.max);
        final String unit = configVo.ext.unit;
        List<ConfigVo> children = data.subList(0, data.size() - 1);
        SelfdesignSelectionListAdapter selfDesingAdapter = new SelfdesignSelectionListAdapter(mSecondList, getNodeTitles(children), min, max, unit, new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                FilterItem singleSelected = mSecondSingleNode.get(mFirstListIndex);
                if (singleSelected != null && singleSelected.mPosition[1] == position) {
                    return;
                }
                ConfigVo configVo = data.get(position);
                FilterItem filterItem = new FilterItem();
                filterItem.mKey = mData.get(mFirstListIndex).key;
                filterItem.mConfigVo = configVo;
                filterItem.mPosition = new int[]{mFirstListIndex, position};
                mSecondSingleNode.put(mFirstListIndex, filterItem);
                refreshTags();
            }
        }, new SelfdesignSelectionListAdapter.OnSelfDesignCompletedListener() {
            @Override
            public void onSelfDesignCompleted(int minValue, int maxValue) {
                FilterItem filterItem = new FilterItem();
                filterItem.mKey = mData.get(mFirstListIndex).key;
                filterItem.mConfigVo = data.get(data.size() - 1);
                // For example, 100 and 500 with unit "m" give value "100:500" and name "100-500m".
                filterItem.mConfigVo.value = minValue + ":" + maxValue;
                filterItem.mConfigVo.name = minValue + "-" + maxValue + unit;
                filterItem.mPosition = new int[]{mFirstListIndex, data.size() - 1};
                mSecondSingleNode.put(mFirstListIndex, filterItem);
                refreshTags();
            }
        });
        FilterItem singleSelected = mSecondSingleNode.get(mFirstListIndex);
        if (singleSelected != null) {
            selfDesingAdapter.setInitSelected(singleSelected.mPosition[1]);
        }
        mSecondList.setAdapter(selfDesingAdapter);
        hideThridList();
    }

    /**
     * GONE removes the third list from layout as well as hiding it.
     */
    private void hideThridList() {
        mThridList.setVisibility(GONE);
    }

    /**
     * Shows the children of the picked second-level row. A pick is stored per group with a
     * three-part position, and its key comes from the parent row's ConfigVo rather than from the
     * group.
     */
    private void setThridAdapter(final ConfigVo parentConfigVo,
                                 final int secondPosition, final List<ConfigVo> data) {
        mThridList.setVisibility(VISIBLE);
        final SingleSelectionListAdapter adapter = new SingleSelectionListAdapter(mThridList, R.layout.popwindow_list_item,
                getNodeTitles(data), new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                FilterItem singleSelected = mThridSingleNode.get(mFirstListIndex);
                if (singleSelected != null && singleSelected.mPosition[2] == position) {
                    return;
                }
                FilterItem thridItem = new FilterItem();
                thridItem.mKey = parentConfigVo.key;
                ConfigVo configVo = data.get(position);
                thridItem.mConfigVo = configVo;
                thridItem.mPosition = new int[]{mFirstListIndex, secondPosition, position};
                mThridSingleNode.put(mFirstListIndex, thridItem);
                String name = "";
                if (mSecondSingleNode != null && mSecondSingleNode.get(mFirstListIndex).mConfigVo != null) {
                    name = mSecondSingleNode.get(mFirstListIndex).mConfigVo.name;
                }
                refreshTags();
            }
        });

        // Highlights the saved third-level row only when it belongs to this parent. For example, a
        // saved {0, 2, 1} with secondPosition 2 highlights row 1, while secondPosition 3
        // highlights nothing.
        FilterItem singleSelected = mThridSingleNode.get(mFirstListIndex);
        if (singleSelected != null) {
            if (secondPosition == singleSelected.mPosition[1]) {
                adapter.setInitSelected(mThridSingleNode.get(mFirstListIndex).mPosition[2]);
            }
        }
        mThridList.setAdapter(adapter);
    }

    /**
     * Returns the names in list order, in an array as long as the list; an empty list gives an
     * empty array.
     */
    public String[] getNodeTitles(List<ConfigVo> data) {
        String[] titles = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            titles[i] = data.get(i).name;
        }
        return titles;
    }

    /**
     * Rebuilds every tag from the selection maps, walking groups in mData order. For a group with
     * a second-level pick, the third-level pick replaces it as the tag when present; otherwise the
     * group's multi picks are added in ascending row order. A group with a single pick shows no
     * multi tags.
     */
    public void refreshTags() {
        mTagsContainer.removeAllViews();
        final ArrayList<FilterGroupListView.FilterItem> itemList = new ArrayList<>();
        for (int i = 0, size = mData.size(); i < size; i++) {
            FilterItem firstItem = mSecondSingleNode.get(
                    i);
            if (firstItem != null) {
                FilterItem thridItem = mThridSingleNode.get(i);
                if (thridItem != null) {
                    firstItem = thridItem;
                }
                itemList.add(firstItem);
            } else {
                SparseArray<FilterItem> multiItem = mMultiNode.get(i);
                if (multiItem != null && multiItem.size() > 0) {
                    for (int j = 0, size1 = multiItem.size(); j < size1; j++) {
                        itemList.add(multiItem.get(multiItem.keyAt(j)));
                    }
                }
            }
        }
        // With no picks, the tag container and clear-all are both hidden.
        if (itemList.size() == 0) {
            mClearAll.setVisibility(GONE);
            mTagsContainer.setVisibility(GONE);
        } else {
            mClearAll.setVisibility(VISIBLE);
            mTagsContainer.setVisibility(VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Tag click removes the tag and deletes its pick. For single picks, both the second-
            // and third-level entries of that group are dropped.
            OnClickListener deleteAction = new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    mTagsContainer.removeView(view);
                    if (mTagsContainer.getChildCount() == 0) {
                        mTagsContainer.setVisibility(GONE);
                        mClearAll.setVisibility(GONE);
                    }
                    // The view tag is the index into itemList fixed when the tags were built;
                    // removing a view leaves itemList unchanged, so the remaining tags still map
                    // to their items.
                    FilterItem item = itemList.get((Integer)view.getTag());
                    if (item.mIsMulti) {
                        mMultiNode.get(item.mPosition[0]).remove(item.mPosition[1]);
                    } else {
                        mSecondSingleNode.remove(item.mPosition[0]);
                        mThridSingleNode.remove(item.mPosition[0]);
                    }

                    // Only the group on screen needs its list redrawn; other groups rebuild their
                    // state from the maps when next opened.
                    if (item.mPosition[0] == mFirstListIndex) {
                        resetSecondList(item.mPosition[1]);
                    }
                }
            };
            for (int i = 0; i < itemList.size(); i++) {
                // Inflating without attaching lets the container's layout params apply, and
                // addView then attaches the tag.
                TextView filter = (TextView)inflater.inflate(R.layout.item_tag, mTagsContainer, false);
                filter.setText(itemList.get(i).mConfigVo.name);
                filter.setSelected(true);
                filter.setTag(i);
                filter.setOnClickListener(deleteAction);
                mTagsContainer.addView(filter);
            }
        }
    }

    /**
     * Clears one row's visual state. It hides the third list, unchecks the given row on multi
     * adapters, and sets -1 on any other adapter, which is cast to SingleChoiceItemListAdapter,
     * then redraws.
     */
    private void resetSecondList(int position) {
        hideThridList();
        RecyclerView.Adapter adapter = mSecondList.getAdapter();
        if (adapter instanceof MultiSelectionListAdapter) {
            ((MultiSelectionListAdapter)adapter).setInitSelectedItem(position, false);
        } else if (adapter instanceof MultiSelfdesignListAdapter) {
            ((MultiSelfdesignListAdapter)adapter).setInitSelectedItem(position, false);
        } else {
            ((SingleChoiceItemListAdapter)adapter).setInitSelected(-1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1 for this click, it is not handled further.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        // Clear all empties the three maps, lets refreshTags hide the tags, and rebuilds the
        // current group's second list so no row stays highlighted.
        if (view.getId() == R.id.clear_all) {
            mSecondSingleNode.clear();
            mThridSingleNode.clear();
            mMultiNode.clear();
            refreshTags();
            setSecondAdapter(mData.get(mFirstListIndex).children);
        }
    }

    /**
     * Returns all second-level picks, then all third-level picks, then multi picks by group and
     * row. Unlike the tags, a second-level pick is listed even when its group also has a
     * third-level pick.
     */
    public ArrayList<FilterItem> getSelected() {
        ArrayList<FilterItem> selected = new ArrayList<>();
        for (int i = 0, size = mSecondSingleNode.size(); i < size; i++) {
            selected.add(mSecondSingleNode.valueAt(
                    i));
        }
        for (int i = 0, size = mThridSingleNode.size(); i < size; i++) {
            selected.add(mThridSingleNode.valueAt(
                    i));
        }
        for (int i = 0, size = mMultiNode.size(); i < size; i++) {
            SparseArray<FilterItem> array = mMultiNode.valueAt(i);
            for (int j = 0, sizeNode = array.size(); j < sizeNode; j++) {
                selected.add(array.valueAt(j));
            }
        }
        // 选中项带上所属分组的名称（埋点等用）
        for (FilterItem item : selected) {
            // Sets mTabName on the stored items themselves, using the name of the group at
            // mPosition[0].
            item.mTabName = mData.get(item.mPosition[0]).name;
        }
        return selected;
    }

    /**
     * One pick. mPosition has two parts for second-level and multi picks and three for third-level
     * picks, and mIsMulti decides which map a restore or delete uses. mKey is the group's key, or
     * the parent row's key for third-level picks.
     */
    public static class FilterItem implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized items readable after class changes that would
         * otherwise alter the computed value.
         */
        private static final long serialVersionUID = -7666540481397570487L;
        public String mKey;
        public ConfigVo mConfigVo;
        public int[] mPosition;
        public boolean mIsMulti;
        /**
         * 所属分组（一级）的名称
         */
        public String mTabName;
    }
}
