/*
 * Shows an "other information" section as a vertical list when the detail data has a non-empty
 * otherListInfo. init inflates the layout, and setData reveals the section and fills the list.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.HouseDetailOtherAdapter;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * 其它信息
 */
public class HouseDetailOtherInfoView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {

    public HouseDetailOtherInfoView(Context context) {
        super(context);
    }

    public HouseDetailOtherInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailOtherInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.trusteeship_detail_other_layout, this);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo data) {
        // For null data or an empty list nothing is changed, so the section keeps whatever
        // visibility the layout gives it.
        if(data != null && data.otherListInfo != null && data.otherListInfo.size() > 0) {
            findViewById(R.id.rl_others).setVisibility(VISIBLE);

            RecyclerView rvList = findViewById(R.id.rv_list);
            // The adapter gets bizCode as well as the entries. Each call creates a new adapter and
            // layout manager, replacing the previous ones.
            HouseDetailOtherAdapter otherAdapter = new HouseDetailOtherAdapter(getContext(), data.otherListInfo, data.bizCode);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvList.setLayoutManager(layoutManager);
            rvList.setAdapter(otherAdapter);
        }
    }
}
