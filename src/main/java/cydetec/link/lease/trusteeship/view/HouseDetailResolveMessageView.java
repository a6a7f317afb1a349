/*
 * Fills four value texts about a tenant violation from a house detail: the rule, the start time, a
 * look count and a sublet state. Each field falls back to the placeholder "--" when its source is
 * missing. Each shown string is passed to SensitiveDataMonitor.monitor right before setText. The
 * views looked up in init must exist before setData runs.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class HouseDetailResolveMessageView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {
    private TextView ruleTv;
    private TextView timeTv;
    private TextView takeTv;
    private TextView subletTv;

    public HouseDetailResolveMessageView(Context context) {
        super(context);
    }

    public HouseDetailResolveMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailResolveMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.trusteeship_detail_house_resolve_message_layout, this);
        ruleTv = findViewById(R.id.house_source_detail_layout_resolve_rule_value);
        timeTv = findViewById(R.id.house_source_detail_layout_resolve_time_value);
        takeTv = findViewById(R.id.house_source_detail_layout_resolve_take_value);
        subletTv = findViewById(R.id.house_source_detail_layout_resolve_sublet_value);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo data) {
        // A null detail, extInfo or violateTenantInfo leaves all four texts as they were.
        // violateRule sits on extInfo, yet it is only shown when violateTenantInfo exists.
        if (data == null) return;
        if (data.extInfo != null && data.extInfo.violateTenantInfo != null) {
            if (!TextUtils.isEmpty(data.extInfo.violateRule)) {
                SensitiveDataMonitor.monitor(data.extInfo.violateRule);
                ruleTv.setText(data.extInfo.violateRule);
            } else {
                SensitiveDataMonitor.monitor("--");
                ruleTv.setText("--");
            }
            if (!TextUtils.isEmpty(data.extInfo.violateTenantInfo.initiateTime)) {
                SensitiveDataMonitor.monitor(data.extInfo.violateTenantInfo.initiateTime);
                timeTv.setText(data.extInfo.violateTenantInfo.initiateTime);
            } else {
                SensitiveDataMonitor.monitor("--");
                timeTv.setText("--");
            }
            // lookNum is a nullable object. With lookNum 3, concatenation makes the text 共3组.
            if (data.extInfo.violateTenantInfo.lookNum != null) {
                String lookText = "共" + data.extInfo.violateTenantInfo.lookNum + "组";
                SensitiveDataMonitor.monitor(lookText);
                takeTv.setText(lookText);
            } else {
                SensitiveDataMonitor.monitor("--");
                takeTv.setText("--");
            }
            // subletInfo is compared as a number. 1 and 0 select the two fixed labels, and any
            // other value, such as 2 or -1, shows "--".
            if (data.extInfo.violateTenantInfo.subletInfo == 1) {
                SensitiveDataMonitor.monitor("已转租");
                subletTv.setText("已转租");
            } else if (data.extInfo.violateTenantInfo.subletInfo == 0) {
                SensitiveDataMonitor.monitor("未转租");
                subletTv.setText("未转租");
            } else {
                SensitiveDataMonitor.monitor("--");
                subletTv.setText("--");
            }
        }
    }
}
