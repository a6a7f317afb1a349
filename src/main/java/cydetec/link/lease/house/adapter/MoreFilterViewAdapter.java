/*
 * Builds the rows of a "more filters" panel: each FilterChildrenBean becomes a business row
 * (district and circle chips), an input row (preset options plus a min/max pair of EditTexts) or a
 * select row (an option grid that can expand and collapse). Choices from each row's nested
 * MoreFilterOptionItemAdapter, typed ranges and district selections are all written into the one
 * shared params map, and after a change the whole map is passed to houseTotalLinstener. Expand
 * state and typed text are kept on the beans themselves, so a rebind after scrolling or
 * notifyDataSetChanged shows the same state. setBusinessSelectedData is the entry point that turns
 * district isSelect flags into params.
 */
package cydetec.link.lease.house.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.FilterClickListener;
import cydetec.link.lease.house.listener.HouseTotalLinstener;
import cydetec.link.lease.house.listener.RemoveDataLinstener;
import cydetec.link.lease.house.utils.SpaceItemDecoration;

/**
 * 更多筛选项adapter
 */
public class MoreFilterViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Event codes passed to listener.onFilterClick from the business row, not view types; they
     * happen to share values with INPUT_ITEM_TYPE and SELECT_ITEM_TYPE, but the two sets are never
     * compared with each other.
     */
    private static final int DEFAULT_TYPE = 1;
    private static final int BUSINESS_ITEM_TYPE = 0;
    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int INPUT_ITEM_TYPE = 1;
    private static final int SELECT_ITEM_TYPE = 2;

    /**
     * Event code sent to listener.onFilterClick when the business row's arrow is tapped.
     */
    private static final int BACK_TYPE = 2;

    private Context mContext;
    private List<FilterChildrenBean> moreFiltersBeanList;
    /**
     * Shared by every row: each key maps to comma-joined option values, "left:right" for a typed
     * range, or "" once cleared. The map itself, not a copy, is handed to houseTotalLinstener.
     */
    private Map<String, String> params = new HashMap<>();
    private FilterClickListener listener;
    private HouseTotalLinstener houseTotalLinstener;
    private RemoveDataLinstener removeDataLinstener;
    /**
     * References to the fields of the holder most recently bound for the "area" and "floor" keys,
     * read through the getters at the end; null until such a row has been bound.
     */
    private EditText areaLeftEt, areaRightEt, floorLeftEt, floorRightEt;

    public MoreFilterViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the rows and redraws them all; params is left as it is.
     */
    public void setData(List<FilterChildrenBean> moreFiltersBeanList) {
        this.moreFiltersBeanList = moreFiltersBeanList;
        notifyDataSetChanged();
    }

    public void setFilterClickListener(FilterClickListener listener) {
        this.listener = listener;
    }

    /**
     * viewType comes from getItemViewType; any value other than 0 or 1 gets the select layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BUSINESS_ITEM_TYPE) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.more_filter_business_layout_item, parent, false);
            return new BusinessViewHolder(layout);
        } else if (viewType == INPUT_ITEM_TYPE) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.more_filter_input_layout_item, parent, false);
            return new InputViewHolder(layout);
        } else {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.more_filter_select_layout_item, parent, false);
            return new SelectViewHolder(layout);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which matches the layout chosen in onCreateViewHolder.
        if (holder instanceof BusinessViewHolder) {
            bindBusinessData((BusinessViewHolder) holder, position);
        } else if (holder instanceof InputViewHolder) {
            bindInputData((InputViewHolder) holder, position);
        } else {
            bindSelectData((SelectViewHolder) holder, position);
        }
    }

    /**
     * 选项点击事件，处理选择item
     */
    private void optionClickData(String key, List<FilterChildrenBean> mlist) {
        // Joins the value of every bean in mlist with commas, e.g. values "1" and "5" give "1,5".
        // An empty list gives "", so the key stays in params with a blank value instead of being
        // removed.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mlist.size(); i++) {
            buffer.append(mlist.get(i).value);
            if (i != mlist.size() - 1) {
                buffer.append(",");
            }
        }
        params.put(key, buffer.toString());
        if (houseTotalLinstener != null) {
            houseTotalLinstener.onHouseTotalLinstener(params);
        }
    }

    private void bindSelectData(SelectViewHolder holder, int position) {
        final FilterChildrenBean selectBean = moreFiltersBeanList.get(position);
        holder.titleTv.setText(selectBean.name);
        // A fresh nested adapter is made on every bind, so a recycled holder never keeps an
        // earlier row's options or click handler; selection state lives on the beans.
        final MoreFilterOptionItemAdapter adapter = new MoreFilterOptionItemAdapter(mContext);
        holder.recyclerView.setAdapter(adapter);
        adapter.setFilterClickListener(new FilterClickListener<List<FilterChildrenBean>>() {
            @Override
            public void onFilterClick(List<FilterChildrenBean> param) {
                //处理点击事件
                holder.topLayout.requestFocus();
                optionClickData(selectBean.key, param);
            }
        });
        // Rows with these keys collapse to their first three options with a "更多/收起" toggle; rows
        // with any other key hide the whole grid behind a "展开/关闭" toggle.
        if (selectBean.key.equals("districtId") || selectBean.key.equals("area") || selectBean.key.equals("orientation")
                || selectBean.key.equals("floor") || selectBean.key.equals("fitment") || selectBean.key.equals("label")
                || selectBean.key.equals("delType")) {
            // The toggle appears only from four children up. With 5 children, the collapsed state
            // shows subList(0, 3), a view of the first three, and "更多"; with 3 or fewer, every
            // option is shown with no toggle.
            if (selectBean.children.size() >= 4) {
                holder.hintTv.setVisibility(View.VISIBLE);
                holder.downIv.setVisibility(View.VISIBLE);
                holder.recyclerView.setVisibility(View.VISIBLE);
                if (selectBean.isOpen) {
                    holder.hintTv.setText("收起");
                    holder.downIv.setBackgroundResource(R.drawable.icon_filtter_more_open);
                    adapter.setData(selectBean.children, selectBean.type, SELECT_ITEM_TYPE, selectBean.key);
                    selectBean.isOpen = true;
                } else {
                    holder.recyclerView.setAdapter(adapter);
                    holder.hintTv.setText("更多");
                    holder.downIv.setBackgroundResource(R.drawable.icon_filtter_more_close);
                    adapter.setData(selectBean.children.subList(0, 3), selectBean.type, SELECT_ITEM_TYPE, selectBean.key);
                }
                // Listener is set again on each bind, so it always closes over the current bean,
                // holder and nested adapter.
                holder.hintTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1 for this click, the handler stops
                        // and nothing changes.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        holder.topLayout.requestFocus();
                        // The branch is chosen by the label currently shown, not by isOpen; isOpen
                        // is then updated so the next bind restores the same state.
                        if (holder.hintTv.getText().equals("更多")) {
                            holder.hintTv.setText("收起");
                            holder.downIv.setBackgroundResource(R.drawable.icon_filtter_more_open);
                            adapter.setData(selectBean.children, selectBean.type, SELECT_ITEM_TYPE, selectBean.key);
                            selectBean.isOpen = true;
                        } else {
                            holder.hintTv.setText("更多");
                            holder.downIv.setBackgroundResource(R.drawable.icon_filtter_more_close);
                            adapter.setData(selectBean.children.subList(0, 3), selectBean.type, SELECT_ITEM_TYPE, selectBean.key);
                            selectBean.isOpen = false;
                        }
                    }
                });
            } else {
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.hintTv.setVisibility(View.GONE);
                holder.downIv.setVisibility(View.GONE);
                adapter.setData(selectBean.children, selectBean.type, SELECT_ITEM_TYPE, selectBean.key);
            }
        } else {
            // Grid visibility is tied to isOpen here: when open, the full children list is shown
            // under "关闭".
            holder.hintTv.setVisibility(View.VISIBLE);
            holder.downIv.setVisibility(View.VISIBLE);
            if (selectBean.isOpen) {
                holder.hintTv.setText("关闭");
                holder.downIv.setBackgroundResource(R.drawable.icon_filtter_more_open);
                holder.recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(selectBean.children, selectBean.type, SELECT_ITEM_TYPE, selectBean.key);
                selectBean.isOpen = true;
            } else {
                holder.hintTv.setText("展开");
                holder.downIv.setBackgroundResource(R.drawable.icon_filtter_more_close);
            }
            holder.hintTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    holder.topLayout.requestFocus();
                    // "展开" shows the full grid and sets isOpen; the other branch hides the grid
                    // while keeping its data.
                    if (holder.hintTv.getText().equals("展开")) {
                        holder.hintTv.setText("关闭");
                        holder.downIv.setBackgroundResource(R.drawable.icon_filtter_more_open);
                        holder.recyclerView.setVisibility(View.VISIBLE);
                        adapter.setData(selectBean.children, selectBean.type, SELECT_ITEM_TYPE, selectBean.key);
                        selectBean.isOpen = true;
                    } else {
                        holder.hintTv.setText("展开");
                        holder.downIv.setBackgroundResource(R.drawable.icon_filtter_more_close);
                        holder.recyclerView.setVisibility(View.GONE);
                        selectBean.isOpen = false;
                    }
                }
            });
        }

    }


    /**
     * Binds a row where a preset option and a typed min/max range write the same params key, so
     * the one applied last wins.
     */
    private void bindInputData(final InputViewHolder holder, int position) {
        final FilterChildrenBean inputBean = moreFiltersBeanList.get(position);
        holder.titleTv.setText(inputBean.name);
        // Restores text saved on the bean, so typed values survive recycling.
        holder.leftEt.setText(inputBean.leftValue);
        holder.rightEt.setText(inputBean.rightValue);
        final MoreFilterOptionItemAdapter adapter = new MoreFilterOptionItemAdapter(mContext);
        holder.recyclerView.setAdapter(adapter);
        adapter.setFilterClickListener(new FilterClickListener<List<FilterChildrenBean>>() {
            @Override
            public void onFilterClick(List<FilterChildrenBean> param) {
                optionClickData(inputBean.key, param);
                holder.topLayout.requestFocus();
                closeInputMethod(holder.leftEt);
                closeInputMethod(holder.rightEt);
                holder.leftEt.setText("");
                holder.rightEt.setText("");
                holder.leftEt.clearFocus();
                holder.rightEt.clearFocus();
                inputBean.rightValue = "";
                inputBean.leftValue = "";
            }
        });

        // Focusing either field clears the preset selection; pressing Done in either one applies
        // the typed range.
        setFocusChangeListener(holder.leftEt, adapter, inputBean.key);
        setFocusChangeListener(holder.rightEt, adapter, inputBean.key);
        setOnEditorActionListener(inputBean, holder.leftEt, holder.rightEt);

        // Same four-or-more rule as the select rows: collapsed shows the first three options under
        // "更多".
        if (inputBean.children.size() >= 4) {
            holder.moreTv.setVisibility(View.VISIBLE);
            holder.downIv.setVisibility(View.VISIBLE);
            if (inputBean.isOpen) {
                holder.moreTv.setText("收起");
                holder.downIv.setBackgroundResource(R.drawable.icon_filtter_more_open);
                adapter.setData(inputBean.children, inputBean.type, INPUT_ITEM_TYPE, inputBean.key);
            } else {
                holder.moreTv.setText("更多");
                holder.downIv.setBackgroundResource(R.drawable.icon_filtter_more_close);
                adapter.setData(inputBean.children.subList(0, 3), inputBean.type, INPUT_ITEM_TYPE, inputBean.key);
            }
            holder.moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    holder.topLayout.requestFocus();
                    // The toggle reads the label text to choose its branch and records the result
                    // in isOpen for later binds.
                    if (holder.moreTv.getText().equals("更多")) {
                        holder.moreTv.setText("收起");
                        holder.downIv.setBackgroundResource(R.drawable.icon_filtter_more_open);
                        adapter.setData(inputBean.children, inputBean.type, INPUT_ITEM_TYPE, inputBean.key);
                        inputBean.isOpen = true;
                    } else {
                        holder.moreTv.setText("更多");
                        holder.downIv.setBackgroundResource(R.drawable.icon_filtter_more_close);
                        adapter.setData(inputBean.children.subList(0, 3), inputBean.type, INPUT_ITEM_TYPE, inputBean.key);
                        inputBean.isOpen = false;
                    }
                }
            });
        } else {
            holder.moreTv.setVisibility(View.GONE);
            holder.downIv.setVisibility(View.GONE);
            adapter.setData(inputBean.children, inputBean.type, INPUT_ITEM_TYPE, inputBean.key);
        }

        // Hints, input type and saved references depend on key, while the choice of this layout in
        // getItemViewType depends on the name "面积" or the key "floor".
        if (inputBean.key.equals("area")) {
            holder.leftEt.setHint("最小面积");
            holder.rightEt.setHint("最大面积");
            holder.leftEt.setInputType(InputType.TYPE_CLASS_NUMBER);//设置当前输入法为数字的
            holder.rightEt.setInputType(InputType.TYPE_CLASS_NUMBER);//设置当前输入法为数字的
            this.areaLeftEt = holder.leftEt;
            this.areaRightEt = holder.rightEt;
        } else if (inputBean.key.equals("floor")) {
            holder.leftEt.setHint("最低楼层");
            holder.rightEt.setHint("最高楼层");
            this.floorLeftEt = holder.leftEt;
            this.floorRightEt = holder.rightEt;
            // The signed flag lets the floor fields accept a minus sign; the area fields accept
            // digits only.
            holder.leftEt.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
            holder.rightEt.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
        }
    }


    /**
     * Shows the chosen circles, or the chosen district when no circle is chosen, as removable
     * chips. With nothing chosen, a "请选择" hint asks the host to open the picker.
     */
    private void bindBusinessData(BusinessViewHolder holder, int position) {
        final FilterChildrenBean businessBean = moreFiltersBeanList.get(position);
        // Reads the selection from the district group at index 0 of the whole list, not from the
        // bean at position.
        final List<FilterChildrenBean> mlist = getSelectBusinessData(moreFiltersBeanList);
        holder.titleTv.setText(businessBean.name);
        holder.hintTv.setText("请选择");
        holder.hintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // Both taps only report an event code to the host; what opens or goes back is
                // decided there.
                if (listener != null) {
                    listener.onFilterClick(DEFAULT_TYPE);
                }
            }
        });
        holder.arrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                if (listener != null) {
                    listener.onFilterClick(BACK_TYPE);
                }
            }
        });

        // Chips are shown only when getSelectBusinessData found something; a null or empty result
        // shows the hint instead.
        if (mlist != null && mlist.size() > 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.hintTv.setVisibility(View.GONE);
            final MoreFilterOptionItemAdapter adapter = new MoreFilterOptionItemAdapter(mContext);
            adapter.setData(mlist, businessBean.type, BUSINESS_ITEM_TYPE, businessBean.key);
            holder.recyclerView.setAdapter(adapter);
            adapter.setFilterClickListener(new FilterClickListener<FilterChildrenBean>() {
                @Override
                public void onFilterClick(FilterChildrenBean param) {
                    holder.topLayout.requestFocus();
                    // mlist is a new list built by getSelectBusinessData, so removing a chip here
                    // leaves the bean's own children lists as they were.
                    mlist.remove(param);
                    adapter.setData(mlist, businessBean.type, BUSINESS_ITEM_TYPE, businessBean.key);

                    // When the last chip goes, the district group falls back to its first child,
                    // districtId is blanked and every row is redrawn.
                    if (mlist.size() == 0) {
                        resetBusinessData();
                        params.put("districtId", "");
                        notifyDataSetChanged();
                    }

                    if (removeDataLinstener != null) {
                        removeDataLinstener.onRemoveDataLinstener(param);
                    }

                    // The remaining chips are written under the removed chip's key. Example:
                    // circles with values "11" and "12", removing "11" writes "12"; removing the
                    // last writes "".
                    optionClickData(param.key, mlist);
                }
            });


        } else {
            holder.recyclerView.setVisibility(View.GONE);
            holder.hintTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: the rows are redrawn, then district and circle params are worked out from the
     * isSelect flags of the same list and sent to houseTotalLinstener. The list must not be empty,
     * since processSelectBusinessData reads index 0.
     */
    public void setBusinessSelectedData(List<FilterChildrenBean> moreFiltersBeanList) {
        this.moreFiltersBeanList = moreFiltersBeanList;
        notifyDataSetChanged();
        // 处理 选中的商圈参数
        processSelectBusinessData(moreFiltersBeanList);

    }


    @Override
    public int getItemCount() {
        // A null list, before any setData call, shows no rows.
        return moreFiltersBeanList == null ? 0 : moreFiltersBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A "districtId" key always wins; input rows are found by the display name "面积" or the key
        // "floor"; everything else is a select row.
        FilterChildrenBean bean = moreFiltersBeanList.get(position);
        if (bean.key.equals("districtId")) {
            return BUSINESS_ITEM_TYPE;
        } else if (bean.name.equals("面积") || bean.key.equals("floor")) {
            return INPUT_ITEM_TYPE;
        } else {
            return SELECT_ITEM_TYPE;
        }
    }

    /**
     * Chips for the business row scroll in one horizontal line.
     */
    class BusinessViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv, hintTv;
        private RecyclerView recyclerView;
        private ImageView arrowIv;
        private LinearLayout topLayout;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.more_filter_business_title_tv);
            hintTv = itemView.findViewById(R.id.more_filter_business_hint_tv);
            arrowIv = itemView.findViewById(R.id.more_filter_business_arrow_iv);
            recyclerView = itemView.findViewById(R.id.more_filter_business_rv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            topLayout = itemView.findViewById(R.id.business_top_layout);
        }
    }


    class InputViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv, moreTv;
        private EditText leftEt, rightEt;
        private RecyclerView recyclerView;
        private ImageView downIv;
        private LinearLayout topLayout;

        /**
         * Layout manager and spacing are set once when the holder is created; adding the
         * decoration on each bind would stack the spacing.
         */
        public InputViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.more_filter_item_input_layout);
            titleTv = itemView.findViewById(R.id.more_filter_input_title_tv);
            moreTv = itemView.findViewById(R.id.more_filter_input_more_tv);
            downIv = itemView.findViewById(R.id.more_filter_input_arrow_iv);
            leftEt = itemView.findViewById(R.id.more_filter_input_left_et);
            rightEt = itemView.findViewById(R.id.more_filter_input_right_et);
            recyclerView = itemView.findViewById(R.id.more_filter_input_rv);
            // Three-column grid with 8dp gaps, converted to pixels for the current screen density.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 8), 3));

        }
    }

    class SelectViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv, hintTv;
        private ImageView downIv;
        private LinearLayout topLayout;
        private RecyclerView recyclerView;

        public SelectViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.more_filter_select_title_tv);
            hintTv = itemView.findViewById(R.id.more_filter_select_more_tv);
            downIv = itemView.findViewById(R.id.more_filter_select_arrow_iv);
            recyclerView = itemView.findViewById(R.id.more_filter_select_rv);
            // Same three-column, 8dp grid as the input rows.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 8), 3));
            topLayout = itemView.findViewById(R.id.select_top_layout);
        }
    }

    /**
     * 关闭输入法操作
     */
    private void closeInputMethod(EditText et) {
        // Hides the keyboard for the field's window only if an input method is active;
        // HIDE_NOT_ALWAYS leaves it open when it was forced open.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 焦点变化
     * 当点击输入框控件，adapter里的所有可以点击控件都处于未点击状态
     */
    private void setFocusChangeListener(EditText et, final MoreFilterOptionItemAdapter adapter, final String key) {
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus acts: every option returned by getCurrentOption has isSelect
                // cleared and the grid is redrawn, so the typed range replaces the preset choice.
                if (hasFocus) {
                    List<FilterChildrenBean> mList = adapter.getCurrentOption();
                    for (FilterChildrenBean bean : mList) {
                        bean.isSelect = false;
                    }
                    adapter.notifyDataSetChanged();
                    // The deselected options' value leaves params too, as deselecting by tap does.
                    if (!mList.isEmpty()) {
                        // getCurrentOption is read again after the flags are cleared, and the
                        // comma-joined values of that list replace the key's entry in params.
                        optionClickData(key, adapter.getCurrentOption());
                    }
                }
            }
        });
    }


    /**
     * 软件盘点击事件操作
     */
    public void setOnEditorActionListener(final FilterChildrenBean bean, final EditText leftEt, final EditText rightEt) {
        // Both fields handle Done the same way: read both texts, save them on the bean so a rebind
        // restores them, then apply the range.
        leftEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String leftString = leftEt.getText().toString();
                    String rightString = rightEt.getText().toString();
                    bean.leftValue = leftString;
                    bean.rightValue = rightString;
                    getHouseTatol(leftString, rightString, bean.key);
                }
                // Returning false leaves the event unconsumed, so the input method's default Done
                // handling still runs.
                return false;
            }
        });

        rightEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String leftString = leftEt.getText().toString();
                    String rightString = rightEt.getText().toString();
                    bean.leftValue = leftString;
                    bean.rightValue = rightString;
                    getHouseTatol(leftString, rightString, bean.key);
                }
                return false;
            }
        });

    }

    private void getHouseTatol(String left, String right, String key) {
        // Both ends are required; if either is empty, a toast is shown and params is unchanged.
        if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
            ToastUtilWrapper.toast("请输入正确数值");
            return;
        }
        // params is written only when a listener is set. Example: left "50", right "90" for key
        // "area" stores "50:90" and logs a custom-area analytics event.
        if (houseTotalLinstener != null) {
            params.put(key, left + ":" + right);
            houseTotalLinstener.onHouseTotalLinstener(params);
            if (key.equals("floor")) {
                HouseDigStaticsManager.postFilterMoreFloor("自定义");
            } else if (key.equals("area")) {
                HouseDigStaticsManager.postFilterMoreArea("自定义");
            }
        }
    }

    /**
     * 重置筛选参数
     */
    public void resetData() {
        // Every value becomes "" but every key stays, so later listener calls still see the keys.
        // No listener is notified, and beans and EditTexts are not touched.
        if (params != null) {
            Iterator<Map.Entry<String, String>>
                    entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                entry.setValue("");
            }
        }
    }

    public void setHouseTotalLinstener(HouseTotalLinstener houseTotalLinstener) {
        this.houseTotalLinstener = houseTotalLinstener;
    }

    public void setRemoveDataLinstener(RemoveDataLinstener removeDataLinstener) {
        this.removeDataLinstener = removeDataLinstener;
    }

    /**
     * 用户选中的商圈
     * 只用被选中的，写入筛选参数
     */
    private void processSelectBusinessData(List<FilterChildrenBean> mList) {
        boolean isSelectedBusinessCircle = false;
        FilterChildrenBean selectedBusiness = null;
        List<FilterChildrenBean> children = null;
        List<FilterChildrenBean> mBizCircleList = new ArrayList<>();
        FilterChildrenBean mDistrictBean = mList.get(0);
        if (mDistrictBean.name.equals("商圈") && mDistrictBean.key.equals("districtId")) {
            children = mDistrictBean.children;
            for (int i = 0; i < children.size(); i++) {
                FilterChildrenBean childrenBean = children.get(i);
                if (childrenBean.isSelect && !childrenBean.name.equals("不限")) {
                    selectedBusiness = childrenBean;
                }
                if (childrenBean.isSelect && !childrenBean.name.equals("不限")) {
                    List<FilterChildrenBean> childList = childrenBean.children;
                    for (int j = 0; j < childList.size(); j++) {
                        FilterChildrenBean bean = childList.get(j);
                        if (bean.isSelect && !bean.name.equals("不限")) {
                            mBizCircleList.add(bean);
                            isSelectedBusinessCircle = true;
                        }
                    }
                    if (!isSelectedBusinessCircle) {
                        params.put("bizCircleId", "");
                    }
                }
            }
        }

        // districtId is written only when a district is selected. Otherwise, when the list has the
        // district group, districtId and bizCircleId are cleared.
        if (selectedBusiness != null) {
            params.put(selectedBusiness.key, selectedBusiness.value);
        } else if (children != null) {
            params.put("districtId", "");
            params.put("bizCircleId", "");
        }
        // Example: district "3" with circles "31" and "32" selected gives districtId "3" and
        // "31,32" under the first circle's key.
        if (mBizCircleList.size() != 0) {
            StringBuilder childBuilder = new StringBuilder();
            for (int i = 0; i < mBizCircleList.size(); i++) {
                childBuilder.append(mBizCircleList.get(i).value);
                if (i != mBizCircleList.size() - 1) {
                    childBuilder.append(",");
                }
            }
            params.put(mBizCircleList.get(0).key, childBuilder.toString());
        }
        // The listener is told even when the first row is not the district group and params was
        // not changed here.
        if (houseTotalLinstener != null) {
            houseTotalLinstener.onHouseTotalLinstener(params);
        }
    }

    /**
     * Returns null for a null or empty list, an empty list when the first row is not the district
     * group, and otherwise the chosen circles. The result is always a new list, so callers may
     * remove from it without changing the beans.
     */
    public List<FilterChildrenBean> getSelectBusinessData(List<FilterChildrenBean> mList) {
        if (CollectionUtil.isEmpty(mList)) {
            return null;
        }
        FilterChildrenBean selectedBusiness = null;
        List<FilterChildrenBean> mBizCircleList = new ArrayList<>();
        FilterChildrenBean mDistrictBean = mList.get(0);
        List<FilterChildrenBean> children = null;
        if (mDistrictBean.name.equals("商圈") && mDistrictBean.key.equals("districtId")) {
            children = mDistrictBean.children;
            for (int i = 0; i < children.size(); i++) {
                FilterChildrenBean childrenBean = children.get(i);
                if (childrenBean.isSelect && !childrenBean.name.equals("不限")) {
                    selectedBusiness = childrenBean;
                }

                if (childrenBean.isSelect && !childrenBean.name.equals("不限")) {
                    List<FilterChildrenBean> childList = childrenBean.children;
                    for (int j = 0; j < childList.size(); j++) {
                        FilterChildrenBean bean = childList.get(j);
                        if (bean.isSelect && !bean.name.equals("不限")) {
                            mBizCircleList.add(bean);
                        }
                    }
                }
            }
            // 如果没有选中商圈，就使用选中的区域
            if (mBizCircleList.size() == 0 && selectedBusiness != null) {
                mBizCircleList.add(selectedBusiness);
            }

        }
        return mBizCircleList;
    }


    /**
     * 商圈不限
     */
    public void resetBusinessData() {
        // Marks the first child of the district group selected and every other child unselected; a
        // group with no children is left unchanged. The row list must be set and non-empty.
        FilterChildrenBean mDistrictBean = moreFiltersBeanList.get(0);
        for (int i = 0; i < mDistrictBean.children.size(); i++) {
            if (i == 0) {
                mDistrictBean.children.get(i).isSelect = true;
            } else {
                mDistrictBean.children.get(i).isSelect = false;
            }
        }
    }


    /**
     * The area and floor getters return the fields saved at the last bind of those rows, or null
     * if none has been bound yet.
     */
    public EditText getAreaLeftEt() {
        return areaLeftEt;
    }

    public EditText getAreaRightEt() {
        return areaRightEt;
    }


    public EditText getFloorLeftEt() {
        return floorLeftEt;
    }

    public EditText getFloorRightEt() {
        return floorRightEt;
    }


}
