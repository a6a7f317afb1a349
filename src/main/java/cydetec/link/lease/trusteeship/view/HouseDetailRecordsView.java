/*
 * Wires a single row so that a click opens the dispute records page through the router, passing
 * the house's bizCode as delCode. Only a click listener is set, so nothing on screen changes with
 * the data.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetec.router2.Router;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class HouseDetailRecordsView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {
    private RelativeLayout recordsLayout;

    public HouseDetailRecordsView(Context context) {
        super(context);
    }

    public HouseDetailRecordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailRecordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void init() {
        View.inflate(getContext(), R.layout.trusteeship_house_detail_records_layout, this);
        recordsLayout = findViewById(R.id.rl_records);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo trusteeshipHouseDetailVo) {
        // A null row, as before init or when the layout has no rl_records, skips the bind.
        if (recordsLayout != null) {
            // bizCode is read when the click happens, not at bind time, so the passed detail must
            // be non-null for as long as this listener stays on the row.
            recordsLayout.setOnClickListener(v -> Router.create("lianjiaalliance://flutter/prirevio/container")
                    .with("flutter_url", "lease/tts_house_dispute_records_list_page")
                    .with("delCode", trusteeshipHouseDetailVo.bizCode)
                    .navigate(getActivity()));
        }
    }
}
