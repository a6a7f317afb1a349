/*
 * Wraps MapPriceFilterInputView with a reset button and a confirm button. Confirm reads the chosen
 * price items, wraps them with the config key in a MapPriceRequestBean and passes it to the
 * registered MapFilterClickListener. Reset only restores the input view to defaults and reports
 * nothing. Hiding this view with GONE throws away chip taps that were never confirmed.
 */
package cydetec.link.lease.puzu.house_map_v2.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapPriceRequestBean;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.MapFilterClickListener;

public class MapPriceFilterView extends RelativeLayout {
    private ConfigVo mPriceConfigVo;

    private MapPriceFilterInputView mPriceInputView;
    private TextView mFilterResetText;
    private RoundTextView mFilterSureText;

    private Context mContext;

    private MapFilterClickListener<MapPriceRequestBean> mFilterClickListener;

    public MapPriceFilterView(Context context) {
        super(context, null);
        initView(context);
    }

    public MapPriceFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View inflate = View.inflate(context, R.layout.map_house_new_price_filter_view, this);
        mPriceInputView = inflate.findViewById(R.id.map_house_new_price_input_view);

        mFilterResetText = inflate.findViewById(R.id.map_house_new_tv_filter_reset);
        // Reset restores the default chips and empties the typed fields without notifying the
        // listener.
        mFilterResetText.setOnClickListener(v -> mPriceInputView.resetData());

        mFilterSureText = inflate.findViewById(R.id.map_house_new_tv_filter_sure);
        mFilterSureText.setOnClickListener(v -> clickSure(mPriceInputView));
    }

    public void setData(List<ConfigVo> priceList) {
        if (CollectionUtil.isEmpty(priceList)) {
            return;
        }

        // Only the first config in the list is used as the price group; later entries are ignored.
        mPriceConfigVo = priceList.get(0);
        mPriceInputView.setPriceEtHint("最低价格", "最高价格");
        mPriceInputView.setData(mPriceConfigVo);
    }

    private void clickSure(MapPriceFilterInputView mPriceInputView) {
        // Confirm does nothing until setData has supplied a config with children.
        if (mPriceConfigVo == null || CollectionUtil.isEmpty(mPriceConfigVo.children)) {
            return;
        }
        List<ConfigVo> chooseList = mPriceInputView.getChooseData();
        MapPriceRequestBean priceRequestBean = new MapPriceRequestBean();
        priceRequestBean.key = mPriceConfigVo.key;
        priceRequestBean.mList = chooseList;
        // A null list means the typed minimum exceeded the maximum; the input view has already
        // shown a toast, so the listener is not called.
        if (priceRequestBean.mList == null) {
            return;
        }
        if (mFilterClickListener != null) {
            mFilterClickListener.onFilterClick(priceRequestBean, false);
        }
    }

    public void resetStatus() {
        mPriceInputView.resetStatus();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the panel rolls pending chip flags back to the last confirmed state, so reopening
        // shows what was last applied.
        if (visibility == View.GONE) {
            mPriceInputView.refreshView();
        }
    }

    public void setFilterClickListener(MapFilterClickListener<MapPriceRequestBean> filterClickListener) {
        mFilterClickListener = filterClickListener;
    }
}
