/*
 * Builds a wrap-content PopupWindow whose content is a vertical RecyclerView with one row per
 * given string. The private Adapter keeps both the popup and the caller's listener, so tapping a
 * row first dismisses the popup and then reports the row's text and position. Holder caches the
 * row's TextView, so binding only sets text and a click handler. create only configures the
 * window; the caller still has to show it.
 */
package com.zeus.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.zeus.ui.R;

import java.util.List;

public class ZeusPopupWindowFactory {

    /**
     * The layout is inflated with a null parent, so its root's own layout params are not applied,
     * and the window's size comes only from the two WRAP_CONTENT calls.
     */
    public static PopupWindow create(Context context, final List<String> items, final OnItemClickListener listener) {
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(R.layout.zeus_popup_window_layout, null);
        popupWindow.setContentView(contentView);
        final RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.zeus_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new Adapter(popupWindow, items, listener));
        // The window background is a transparent color, so only the inflated layout's own drawing
        // is visible around the list.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    public interface OnItemClickListener {

        void onClick(String item, int index);

    }

    /**
     * Gets the popup so that a row click can close it; all three fields are set once in the
     * constructor.
     */
    private static class Adapter extends RecyclerView.Adapter<Holder> {

        private PopupWindow popupWindow;

        private List<String> items;

        private OnItemClickListener listener;

        public Adapter(PopupWindow popupWindow, List<String> items, OnItemClickListener listener) {
            this.popupWindow = popupWindow;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View contentView = inflater.inflate(R.layout.zeus_popup_window_item_layout, parent, false);
            return new Holder(contentView);
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            final String item = items.get(position);
            SensitiveDataMonitor.monitor(item);
            holder.tvItem.setText(item);

            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismissal comes before the callback, so a listener that opens
                            // another popup or changes the screen does so after this window is
                            // gone. position is the value captured when the row was bound.
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            if (listener != null) {
                                listener.onClick(item, position);
                            }
                        }
                    }
            );
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, so the popup shows no rows instead of failing.
            return null != items ? items.size() : 0;
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {

        TextView tvItem;

        public Holder(View view) {
            super(view);
            tvItem = (TextView) view.findViewById(R.id.tv_item);
        }
    }
}
