/*
 * Shows a bottom-sheet list of sort options and reports the one the user picks. createWithTitle
 * builds the sheet once. Each showDialog call attaches a new Adapter over the given list. The
 * adapter's click listener rewrites the isSelected flags and then calls back into the helper. The
 * helper keeps the chosen position in currentIndex across calls, passes the new item to its
 * Callback and closes the sheet.
 */
package cydetec.link.lease.apartment.helper;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.lease.common.view.dialog.BottomSheetDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.bean.ApartmentHouseSortConfig;

public class ApartmentHouseSortHelper {
    /**
     * Position of the selected item in the current list. It starts at 0 and keeps its last value
     * when a new list has no flagged item.
     */
    private int currentIndex;

    private BottomSheetDialog orderDialog;
    private Context context;
    private RecyclerView recyclerView;
    private Callback callback;

    public static ApartmentHouseSortHelper createWithTitle(Context context, String title) {
        return new ApartmentHouseSortHelper(context, title);
    }

    private ApartmentHouseSortHelper(Context context, String title) {
        this.context = context;
        View orderView = LayoutInflater.from(context).inflate(R.layout.apartment_source_order_dialog_layout, null, false);
        ((TextView) orderView.findViewById(R.id.title)).setText(title);
        recyclerView = orderView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        orderDialog = new BottomSheetDialog(context);
        // The sheet is full width with a fixed height of 350 dp, converted to pixels for the
        // device.
        orderDialog.setContentView(orderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 350.f)));
    }

    public void showDialog(final List<ApartmentHouseSortConfig.Config> items) {
        // A null or empty list shows nothing and leaves any open sheet as it is.
        if (items == null || items.size() <= 0) {
            return;
        }

        //关闭之前的pop
        if (orderDialog.isShowing()) {
            orderDialog.dismiss();
        }

        // Takes the first item flagged isSelected and ignores any later flagged items. When no
        // item is flagged, the old currentIndex stays.
        int i = 0;
        for (int size = items.size(); i < size; i++) {
            if (items.get(i).isSelected) {
                currentIndex = i;
                break;
            }
        }

        Adapter adapter = new Adapter(context, items);
        adapter.setCallback(new Adapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // Tapping the row that is already selected does nothing here, so the sheet stays
                // open and no callback fires.
                if (currentIndex == position) {
                    return;
                }
                // currentIndex may come from a longer earlier list. For example, it is 4 after a
                // five-item list; with a new three-item list that has no flagged item, this check
                // skips the clear rather than indexing past the end.
                if (currentIndex < items.size()) {
                    items.get(currentIndex).isSelected = false;
                }
                currentIndex = position;
                items.get(currentIndex).isSelected = true;

                if (callback != null) {
                    callback.onSubmitClick(items.get(currentIndex));
                }
                // The sheet closes after a new choice whether or not a Callback has been set.
                orderDialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        orderDialog.show();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onSubmitClick(ApartmentHouseSortConfig.Config item);
    }

    private static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private Context context;
        private List<ApartmentHouseSortConfig.Config> items;

        public Adapter(Context context, List<ApartmentHouseSortConfig.Config> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.apartment_source_order_dialog_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            TextView textView = holder.textView;
            // The position is read once, at bind time, and captured for the click listener below.
            final int index = holder.getAdapterPosition();
            ApartmentHouseSortConfig.Config item = items.get(index);

            textView.setText(item.name);

            // 选中效果
            if (item.isSelected) {
                textView.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.main_text));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the analytics bridge's onViewClick returns 1, the click is dropped and
                    // the selection is left unchanged.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // Marks only the tapped row as selected before notifying the helper. This
                    // relies on the adapter's callback being set, which showDialog does before
                    // attaching the adapter.
                    for (int i = 0, size = items.size(); i < size; i++) {
                        items.get(i).isSelected = i == index;
                    }
                    callback.onItemClick(index);
                    // Rebinds every row so the selected text color moves to the tapped item.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.house_order_dialog_item_tv);
            }
        }

        interface Callback {
            void onItemClick(int position);
        }

        private Callback callback;

        void setCallback(Callback callback) {
            this.callback = callback;
        }
    }
}
