/*
 * Shows a popup list of selectable menu items over an Activity, either pinned near the top-right
 * of the window or placed below a given anchor view. Callers fill the list with add, may register
 * a listener, then call show. Show sizes the window from the widest title through preShow, binds a
 * fresh adapter over the shared item list and positions the popup. Selection lives in each item's
 * hasSelect flag, so a tap updates the shared list and the next show highlights that item;
 * cleanItemData empties the list.
 */
package cydetec.link.lease.puzu.house_map_v2.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;

/**
 * Description: 地图新样式弹窗
 */

public class MapCityPopView {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private LayoutInflater mInflater;
    private WindowManager mWindowManager;
    private float mScale;
    private int mWidth = 160;
    /**
     * Items in display order. The adapter, the width measurement and the click handler all read
     * this one list, so changes appear on the next show call.
     */
    private List<PopMenuItem> mItems;
    /**
     * Measures titles at a 16dp text size so preShow can size the popup width.
     */
    private Paint measurePaint;
    private View mContentView;
    private ListView mItemsView;
    private OnItemSelectedListener mListener;

    public interface OnItemSelectedListener {
        void onItemSelected(PopMenuItem item);
    }


    public MapCityPopView(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScale = dm.scaledDensity;
        mItems = new ArrayList<>();
        mPopupWindow = new PopupWindow(context);
        // Taps outside the popup dismiss it and are consumed; every other touch is passed on to
        // the content.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        setContentView(mInflater.inflate(R.layout.map_house_new_pop_city_list, null));
        measurePaint = new Paint();
        measurePaint.setTextSize(DensityUtil.dip2px(mContext, 16f));
    }

    private void setContentView(View contentView) {
        mContentView = contentView;
        // The inflated layout must contain a ListView with this id, because show binds the adapter
        // to it.
        mItemsView = ((ListView) contentView.findViewById(R.id.map_house_new_items));
        mPopupWindow.setContentView(contentView);
    }

    /**
     * Adds an unselected item whose title comes from a string resource; the caller can still
     * adjust the returned item before show.
     */
    public PopMenuItem add(int itemId, int resId) {
        PopMenuItem item = new PopMenuItem();

        item.itemId = itemId;
        item.title = mContext.getString(resId);
        mItems.add(item);
        return item;
    }

    public PopMenuItem add(int itemId, String title, boolean isSelect) {
        PopMenuItem item = new PopMenuItem();
        item.itemId = itemId;
        item.title = title;
        item.hasSelect = isSelect;
        mItems.add(item);
        return item;
    }

    public void show() {
        show(null);
    }

    public void show(View anchor) {
        // With no items nothing is shown, including after cleanItemData.
        if (mItems.size() == 0) {
            return;
        }

        preShow();

        MenuItemAdapter actionItemsAdapter = new MenuItemAdapter(mContext, mItems);
        mItemsView.setAdapter(actionItemsAdapter);
        // The popup closes first, then the selection flags are updated, then the listener is told.
        mItemsView.setOnItemClickListener((parent, view, position, id) -> {
            mPopupWindow.dismiss();
            // Only one item stays selected: every flag is cleared before the tapped one is set.
            for (PopMenuItem item : mItems) {
                item.hasSelect = false;
            }
            mItems.get(position).hasSelect = true;
            if (mListener != null) {
                mListener.onItemSelected(mItems.get(position));
            }
        });
        if (anchor == null) {
            // Without an anchor the context must be an Activity, because its decor view is the
            // parent. The popup then sits at the top-right, 16dp from the right edge and 90dp from
            // the top.
            View rootView = ((Activity) mContext).getWindow().getDecorView();
            mPopupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(mContext, 16), DensityUtil.dip2px(mContext, 90));
        } else {
            int[] l = new int[2];
            anchor.getLocationOnScreen(l);
            Rect anchorRect = new Rect(l[0], l[1], l[0]
                    + anchor.getWidth(), l[1] + anchor.getHeight());
            mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mContentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Puts the popup 10dp left of the anchor's left edge. For an anchor at x=100 with
            // width 200, centerX 200 minus 100 gives 100, then 10dp is subtracted. The popup's top
            // lines up with the anchor's bottom.
            int xPos = anchorRect.centerX()
                    - anchorRect.width() / 2 - DensityUtil.dip2px(mContext, 10f);
            int yPos = anchorRect.bottom;
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        }
    }

    /**
     * Builds one text row per item and colours it by its selection flag.
     */
    private class MenuItemAdapter extends ArrayAdapter<PopMenuItem> {
        public MenuItemAdapter(Context context, List<PopMenuItem> list) {
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            View view = convertView;
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // ViewHolder keeps the title view in the tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.map_house_new_pop_menu_item, null);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.map_house_new_title_menu);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            PopMenuItem item = getItem(position);
            if (item != null) {
                SensitiveDataMonitor.monitor(item.title);
                holder.title.setText(item.title);
            }
            // Both branches set a colour, because a recycled row still carries the colour of the
            // item it showed before.
            if (item.hasSelect) {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.color_3072F6));
            } else {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            }

            return view;
        }
    }

    /**
     * Returns the widest title in pixels plus 70dp of padding, or 0 when there are no items or no
     * paint.
     */
    private float measureMaxWidth() {
        float maxWidth = 0;
        if (!CollectionUtil.isNotEmpty(mItems) || measurePaint == null) {
            return maxWidth;
        }
        for (int i = 0; i < mItems.size(); i++) {
            String title = mItems.get(i).title;
            float width = measurePaint.measureText(title);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        maxWidth = maxWidth + DensityUtil.dip2px(mContext, 70);
        return maxWidth;
    }

    // 弹出列表的宽、高配置，以及其他配置
    private void preShow() {
        // 宽度
        float maxWidth = measureMaxWidth();
        // A measured width of 0 falls back to a fixed 150dp.
        if (maxWidth > 0) {
            int width = (int) maxWidth;
            // A width larger than the screen is cut to four fifths of it. For example, screen 1080
            // and width 1200 give 1080 / 5 * 4 = 864.
            int targetWidth = width > DeviceUtil.getScreenWidth(mContext) ? DeviceUtil.getScreenWidth(mContext) / 5 * 4 : width;
            mPopupWindow.setWidth(targetWidth);
        } else {
            mPopupWindow.setWidth(DensityUtil.dip2px(mContext, 150));
        }
        // 高度
        if (mItems != null && mItems.size() > 10) {
            mPopupWindow.setHeight(DensityUtil.dip2px(mContext, 360));
        } else {
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    static class ViewHolder {
        TextView title;
    }

    public void dismiss() {
        // Dismisses only when the popup is currently showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void cleanItemData() {
        if (CollectionUtil.isNotEmpty(mItems)) {
            mItems.clear();
        }
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * Receives the tapped item after the popup has closed and the flags are updated; with no
     * listener a tap only changes the selection.
     */
    public void setOnItemSelectedListener(MapCityPopView.OnItemSelectedListener listener) {
        mListener = listener;
    }
}
