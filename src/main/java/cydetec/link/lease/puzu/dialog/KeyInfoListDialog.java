/*
 * Shows a bottom-anchored dialog listing where each house key is held. The constructor stores the
 * key list, inflates a layout with a close button and a vertical list, and then stretches the
 * window to full width at the bottom. The inner adapter reads the shared key list by position,
 * labels each row, picks which person to show, and sends a row tap to that person's user page.
 */
package cydetec.link.lease.puzu.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.view.dialog.SafeDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Locale;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.HouseDetailVo;

/**
 * 钥匙
 */
public class KeyInfoListDialog extends SafeDialog {

    private Context mContext;
    /**
     * Read by the adapter when rows are bound; it may be null, which getItemCount treats as an
     * empty list.
     */
    private List<HouseDetailVo.KeyInfo> mKeyInfoList;

    public KeyInfoListDialog(Context context, List<HouseDetailVo.KeyInfo> keyList) {
        super(context, R.style.dialog_at_bottom);
        mContext = context;
        mKeyInfoList = keyList;
        initView(context);
        initWindowPosition();
    }

    /**
     * Sets the window to the full screen width and pins it to the bottom edge, on top of the
     * bottom style passed to the constructor.
     */
    private void initWindowPosition() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void initView(Context context) {
        View root_view = LayoutInflater.from(context).inflate(R.layout.lease_house_dialog_key_list, null);
        View view_close = root_view.findViewById(R.id.tv_close);
        view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the handler returns early and the dialog
                // stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                dismiss();
            }
        });
        RecyclerView keyInfoListView = root_view.findViewById(R.id.recyclerview_key_list);
        keyInfoListView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        });
        keyInfoListView.setAdapter(new KeyListAdapter());
        setContentView(root_view);
    }

    private class KeyListViewHolder extends RecyclerView.ViewHolder {

        private TextView keyNumber;
        private TextView keyInfo;
        private TextView keyUser;

        public KeyListViewHolder(View itemView) {
            super(itemView);
            keyNumber = itemView.findViewById(R.id.tv_key_number);
            keyInfo = itemView.findViewById(R.id.tv_key_info);
            keyUser = itemView.findViewById(R.id.tv_key_user);
        }
    }

    private class KeyListAdapter extends RecyclerView.Adapter<KeyListViewHolder> {

        @NonNull
        @Override
        public KeyListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View keyInfoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lease_house_dialog_item_key_info, null);
            return new KeyListViewHolder(keyInfoView);
        }

        @Override
        public void onBindViewHolder(@NonNull KeyListViewHolder holder, final int position) {
            final HouseDetailVo.KeyInfo keyInfo = mKeyInfoList.get(position);
            // A single key gets an unnumbered label. Otherwise rows are numbered from 1, so with
            // three keys position 0 shows 钥匙1在： and position 2 shows 钥匙3在：.
            if (mKeyInfoList.size() == 1) {
                holder.keyNumber.setText("钥匙在：");
            } else {
                holder.keyNumber.setText(String.format(Locale.getDefault(), "钥匙%d在：", position + 1));
            }
            holder.keyInfo.setText(String.format("%s · ", keyInfo.orgName));
            //展示实际持有者名称，userId 为空或为 0 时展示创建者名称
            holder.keyUser.setText(!StringUtil.isBlanks(keyInfo.userId) && !"0".equals(keyInfo.userId) ? keyInfo.userName : keyInfo.keyCreatorName);
            // The holder name is always drawn in the main colour, whichever person was picked
            // above.
            holder.keyUser.setTextColor(getContext().getResources().getColor(R.color.main_color));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // Uses the same holder test as the displayed name, so a tap opens the page of
                    // the person the row shows: userId when it is set and not "0", otherwise
                    // keyCreatorId.
                    PluginCommonRouter.goToUserActivity(mContext, !StringUtil.isBlanks(keyInfo.userId) && !"0".equals(keyInfo.userId) ? keyInfo.userId : keyInfo.keyCreatorId);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so onBindViewHolder is never asked to read it.
            return mKeyInfoList != null ? mKeyInfoList.size() : 0;
        }
    }
}
