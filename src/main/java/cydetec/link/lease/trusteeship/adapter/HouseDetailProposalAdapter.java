/*
 * Binds each proposal string to the content text view of the row layout handed to the base list
 * adapter.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;

/**
 * 房源详情盘点建议列表，每行一条建议。
 */
public class HouseDetailProposalAdapter extends ResourceListAdapter<String> {

    public HouseDetailProposalAdapter(Context context) {
        super(context, R.layout.trusteeship_detail_proposal_item);
    }

    @Override
    public void bindView(View view, int position, String item) {
        TextView tvProposal = view.findViewById(R.id.tv_proposal_content);
        // Each string is passed to SensitiveDataMonitor before it is displayed.
        SensitiveDataMonitor.monitor(item);
        tvProposal.setText(item);
    }
}
