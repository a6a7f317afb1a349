/*
 * Builds one filter section per CheckFiltersEntity: a title, a three-column grid of options backed
 * by a SubFilterAdapter, and numeric min/max price fields when the entity has a range. Typed
 * prices are written back into the entity's range objects. They are also copied into the public
 * mMinPrice/mMaxPrice fields, next to the range keys and the range section's position, where the
 * owner of this adapter can read them. Choosing a grid option clears both price fields and the
 * stored range prices and hides the keyboard.
 */
package cydetec.link.lease.puzu.map.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.base.adapter.BaseListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.bean.data.CheckFiltersEntity;
import cydetec.link.lease.puzu.map.listener.FilterOptionItemClickListener;
import cydetec.link.lease.puzu.map.view.NoScrollGridView;

public class FilterAdapter extends BaseListAdapter<CheckFiltersEntity> {

    /**
     * These fields hold the keys and typed values of the most recently bound range section.
     * getView sets the keys and the text watchers set the values.
     */
    public String mMinPriceKey;
    public String mMaxPriceKey;
    public String mMinPrice;
    public String mMaxPrice;

    /**
     * Position of the section that has a range. It stays 0 until such a section is bound.
     */
    public int mRangePriceIndex = 0;

    public FilterAdapter(Context context) {
        super(context);
    }

    static class ViewHolder {
        TextView mTvTitle;
        NoScrollGridView mGvFilter;
        LinearLayout mlPriceRange;
        LinearLayout mTopLayout;
        EditText mEtLowPrice;
        EditText mEtHighPrice;

        ViewHolder(View view) {
            mTvTitle = view.findViewById(R.id.tv_title);
            mGvFilter = view.findViewById(R.id.gv_filter);
            mEtLowPrice = view.findViewById(R.id.et_low_price);
            mEtHighPrice = view.findViewById(R.id.et_high_price);
            mlPriceRange = view.findViewById(R.id.ll_price_range);
            mTopLayout = view.findViewById(R.id.map_house_filter_top_layout);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        // A fresh row is inflated on every call and convertView is never reused. Each bind
        // therefore starts with price fields that have no earlier TextWatchers.
        convertView = mInflater.inflate(R.layout.house_map_filter_option_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        SubFilterAdapter subFilterAdapter = new SubFilterAdapter(context);
        final CheckFiltersEntity dataEntity = getItem(position);
        if (dataEntity != null) {
            SensitiveDataMonitor.monitor(dataEntity.name);
            holder.mTvTitle.setText(dataEntity.name);
            // With no options, the grid gets no adapter and stays empty.
            if (CollectionUtil.isNotEmpty(dataEntity.options)) {
                subFilterAdapter.setDatas(dataEntity.options);
                holder.mGvFilter.setAdapter(subFilterAdapter);
                holder.mGvFilter.setNumColumns(3);
            }
            subFilterAdapter.setOptionClick(new FilterOptionItemClickListener() {
                @Override
                public void optionItemClick() {
                    // Clears the range prices in the model first. setText("") below then fires the
                    // price watchers, so the stored prices and mMinPrice/mMaxPrice end up as ""
                    // rather than null.
                    if (dataEntity.range != null) {
                        dataEntity.range.min.price = null;
                        dataEntity.range.max.price = null;
                    }
                    holder.mTopLayout.requestLayout();

                    // Hides the keyboard and drops focus so the cleared fields do not stay in edit
                    // mode after an option is picked.
                    closeInputMethod(holder.mEtLowPrice);
                    closeInputMethod(holder.mEtHighPrice);

                    holder.mEtLowPrice.setText("");
                    holder.mEtHighPrice.setText("");

                    holder.mEtLowPrice.clearFocus();
                    holder.mEtHighPrice.clearFocus();
                }
            });
            if (dataEntity.range != null) {
                mRangePriceIndex = position;
                holder.mlPriceRange.setVisibility(View.VISIBLE);
                if (dataEntity.range.min != null) {
                    mMinPriceKey = dataEntity.range.min.key;
                    // setText runs before the watcher is added, so restoring the saved price does
                    // not write it back again.
                    holder.mEtLowPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
                    holder.mEtLowPrice.setHint(dataEntity.range.min.name);
                    holder.mEtLowPrice.setText(dataEntity.range.min.price);
                    holder.mEtLowPrice.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each edit writes through to the entity, so the value survives
                            // getView rebuilding this row from the same entity.
                            mMinPrice = s.toString();
                            dataEntity.range.min.price = mMinPrice;
                        }
                    });
                }
                if (dataEntity.range.max != null) {
                    mMaxPriceKey = dataEntity.range.max.key;
                    holder.mEtHighPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
                    holder.mEtHighPrice.setHint(dataEntity.range.max.name);
                    holder.mEtHighPrice.setText(dataEntity.range.max.price);
                    holder.mEtHighPrice.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            mMaxPrice = s.toString();
                            dataEntity.range.max.price = mMaxPrice;
                        }
                    });
                }
            } else {
                holder.mlPriceRange.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * The no-argument isActive() reports whether any view in the app holds the input method. Only
     * then is hiding tried, using this field's window token.
     */
    private void closeInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
