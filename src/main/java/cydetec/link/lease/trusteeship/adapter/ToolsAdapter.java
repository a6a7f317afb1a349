/*
 * Shows a list of buttons labelled from the given strings; the button's position, not its label,
 * picks what opens: 0 the environment switch page, 1 the user switch page, 2 the proxy switch
 * page, 3 the plugin base info page, and higher positions do nothing. Each page is started with
 * the plugin context from LjPlugin rather than the adapter's context.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ke.ljplugin.LjPlugin;
import com.cydetec.lease.common.view.PluginBaseInfoPage;
import com.cydetec.lease.common.view.SwitchEnvPage;
import com.cydetec.lease.common.view.SwitchProxyPage;
import com.cydetec.lease.common.view.SwitchUserPage;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.VH> {

    private Context context;
    /**
     * These are only the button labels; their order has to match the positions in
     * onBindViewHolder's switch, or a label will open the wrong page.
     */
    private List<String> data;

    public ToolsAdapter(Context context, List<String> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tools_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        holder.mBtGo.setText(data.get(position));
        // The bound position is captured in the listener, so reordering data changes which label
        // opens which page.
        holder.mBtGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

                switch (position){
                    case 0:
                        // The page is started with LjPlugin.getPluginContext(), not the stored
                        // context, and the same holds for the other cases.
                        SwitchEnvPage.start(LjPlugin.getPluginContext());
                        break;

                    case 1:
                        SwitchUserPage.star(LjPlugin.getPluginContext());
                        break;

                    case 2:
                        SwitchProxyPage.start(LjPlugin.getPluginContext());
                        break;

                    case 3:
                        PluginBaseInfoPage.start(LjPlugin.getPluginContext());
                        break;

                    // Any position from 4 upward has a button but opens nothing.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the one button of each row, whose text and click action are set in onBindViewHolder.
     */
    public class VH extends RecyclerView.ViewHolder {

        public Button mBtGo;

        public VH(View itemView) {
            super(itemView);
            mBtGo = (Button) itemView.findViewById(R.id.btn_go);
        }
    }
}
