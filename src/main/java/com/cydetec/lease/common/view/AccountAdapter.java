/*
 * Binds a list of account entries to buttons in a RecyclerView, one button per entry, labelled
 * with the account and its city. Tapping a button passes that entry's account to the Listener set
 * through setListener, unless the analytics bridge consumes the click.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.VH> {

    private Context context;
    private List<SwitchUserPage.AccountItem> data;
    private Listener listener;

    public AccountAdapter(Context context, List<SwitchUserPage.AccountItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.account_item, parent, false);
        return new VH(inflate);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        String account = data.get(position).account;
        String city = data.get(position).city;
        // A null or empty city is replaced by a fixed placeholder text, so the label always has a
        // city part after the two dashes.
        if (city == null || "".equals(city)) {
            city = "????";
        }
        holder.mBtGo.setText(account + "--" + city);
        holder.mBtGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge stops the click here, so the listener is
                // not told.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // setListener must have been called before any tap, because the listener is used
                // without a null check. The account is read again at tap time, using the position
                // captured when the row was bound.
                listener.onClick(data.get(position).account);
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 设置监听
     *
     * @param listener Listener
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        /**
         * 帐号快速切换
         *
         * @param account 新帐号
         */
        void onClick(String account);
    }

    /**
     * Holds the single button from the account_item layout, which both shows the label and takes
     * the tap.
     */
    public class VH extends RecyclerView.ViewHolder {
        public Button mBtGo;

        public VH(View view) {
            super(view);

            mBtGo = (Button) view.findViewById(R.id.btn_go);

        }
    }
}
