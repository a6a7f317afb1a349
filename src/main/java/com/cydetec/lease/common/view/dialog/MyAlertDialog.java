/*
 * Builds a themed alert dialog whose content is collected by chained setters into one
 * AlertDialogInfo and only turned into views when onCreate runs. Each part of the layout is shown
 * when its value is set and hidden otherwise: the icon, the two buttons, the subtitle and message,
 * an item list or adapter, and a custom view. Setters therefore have to be called before the
 * dialog is first shown. Button and list clicks come back through onClick and onItemClick, which
 * close the dialog and then pass the event on to the stored DialogInterface listeners. show and
 * dismiss do nothing while the Activity behind the dialog is finishing.
 */
package com.cydetec.lease.common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.base.plugin.PluginDialogContext;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Arrays;
import java.util.List;

public class MyAlertDialog extends SafeDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds every value passed to the setters. The views read it once, in onCreate, so later
     * changes only reach the listeners, which the click handlers read at click time.
     */
    private AlertDialogInfo mAlertDialogInfo = new AlertDialogInfo();
    /**
     * When false, the positive button and list items leave the dialog open. The negative button
     * cancels either way.
     */
    private boolean isAutoDismiss = true;//默认点击后自动消失

    /**
     * The PluginDialogContext keeps the Activity reachable through getActivity, so the finishing
     * check below still works when the dialog runs on that wrapped context.
     */
    public MyAlertDialog(Activity activity, Context context) {
        super(new PluginDialogContext(activity, context), R.style.dialog);
    }

    public MyAlertDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the init steps, because each of them finds its views
        // with findViewById. initIcon must run before initListDialog, which reads the icon's
        // visibility to decide on the horizontal divider.
        setContentView(R.layout.lib_dialog_alert);
        initIcon(mAlertDialogInfo);//标题图标
        initButton(mAlertDialogInfo);//确定，取消按钮
        initMessageDialog(mAlertDialogInfo);//提示文字信息
        initListDialog(mAlertDialogInfo);//内容列表对话框
        initCustomViewDialog(mAlertDialogInfo);//自定义View内容对话框
    }

    @Override
    public void show() {
        // super.show goes through SafeDialog, which runs its own finishing check and catches
        // exceptions from the platform call.
        if (isActivityFinish()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (isActivityFinish()) {
            return;
        }
        super.dismiss();
    }

    /**
     * Looks for the Activity behind the dialog's context in three places: the context itself, the
     * base context of one ContextThemeWrapper, or a PluginDialogContext. Returns true only if that
     * Activity is finishing; any other context counts as not finishing.
     */
    private boolean isActivityFinish() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
        } else if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return true;
                }
            }
        }
        // Runs after the unwrap above, so a PluginDialogContext is found both as the direct
        // context and as the base of a ContextThemeWrapper. If getActivity returns null, the
        // result is false.
        if (context instanceof PluginDialogContext) {
            Activity activity = ((PluginDialogContext) context).getActivity();
            if (activity != null && activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 自定义View内容对话框
     */
    private void initCustomViewDialog(AlertDialogInfo alertDialogInfo) {
        // The container starts visible and is hidden only when neither a layout resource nor a
        // View was given. A positive layoutResId wins over a View set with setView.
        LinearLayout view_container = (LinearLayout) findViewById(R.id.ll_view_container);
        view_container.setVisibility(View.VISIBLE);
        if (alertDialogInfo.layoutResId > 0) {
            initLayoutDialog(alertDialogInfo, view_container);
        } else if (alertDialogInfo.view != null) {
            initViewLayout(alertDialogInfo, alertDialogInfo.view, view_container);
        } else {
            view_container.setVisibility(View.GONE);
        }
    }

    /**
     * 内容列表对话框
     */
    private void initListDialog(AlertDialogInfo alertDialogInfo) {
        ListView lv_content = (ListView) findViewById(R.id.lv_content);
        lv_content.setVisibility(View.VISIBLE);
        // A non-zero height replaces the list's layout height, in pixels. For example, 600 fixes
        // the list at 600 px, and negative constants such as MATCH_PARENT pass straight through.
        if (alertDialogInfo.listViewHeight != 0) {
            ViewGroup.LayoutParams params = lv_content.getLayoutParams();
            params.height = alertDialogInfo.listViewHeight;
            lv_content.setLayoutParams(params);
        }
        // An items array wins over an adapter when both are set. With neither, the list is hidden
        // and the divider check below is skipped.
        if (alertDialogInfo.items == null && alertDialogInfo.adapter == null) {
            lv_content.setVisibility(View.GONE);
            return;
        }
        if (alertDialogInfo.items != null) {
            initItemDialog(alertDialogInfo, lv_content);
        } else if (alertDialogInfo.adapter != null) {
            initAdapterDialog(alertDialogInfo, alertDialogInfo.adapter, lv_content);
        }
        // When a list is shown and the icon is hidden, the horizontal divider is hidden too. This
        // depends on initIcon having already set the icon's visibility.
        if (findViewById(R.id.iv_icon).getVisibility() == View.GONE)
            findViewById(R.id.iv_divider_horizontal).setVisibility(View.GONE);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
    }

    /**
     * 提示文字信息
     */
    private void initMessageDialog(AlertDialogInfo alertDialogInfo) {
        LinearLayout ll_message_container = (LinearLayout) findViewById(R.id.ll_message_container);
        // Both init calls run before the check, so each text view gets its own visibility. The
        // container stays visible if either text exists.
        boolean existSubTitle = initSubTitle(mAlertDialogInfo);
        boolean existMsg = initMessage(mAlertDialogInfo);
        if (!existSubTitle && !existMsg) {
            ll_message_container.setVisibility(View.GONE);
        } else {
            ll_message_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化列表
     */

    private void initItemDialog(AlertDialogInfo alertDialogInfo, ListView lv_content) {
        // Arrays.asList wraps the array as a fixed-size list, which feeds the built-in row
        // adapter.
        List<CharSequence> items = Arrays.asList(alertDialogInfo.items);
        AlertListAdapter adapter = new AlertListAdapter(getContext());
        adapter.setDatas(items);
        initAdapterDialog(alertDialogInfo, adapter, lv_content);
    }

    /**
     * 初始化自定义列表内容
     */

    private void initAdapterDialog(AlertDialogInfo alertDialogInfo, ListAdapter adapter, ListView lv_content) {
        lv_content.setAdapter(adapter);
        // Both list paths send item clicks to onItemClick. It passes the position to whichever
        // listener was last set by setItems or setAdapter.
        lv_content.setOnItemClickListener(this);
    }

    private void initLayoutDialog(AlertDialogInfo alertDialogInfo, LinearLayout container) {
        // The view is inflated without a parent, so the root's own layout params are dropped.
        // initViewLayout then supplies match-parent width and wrap-content height.
        View view = LayoutInflater.from(getContext()).inflate(alertDialogInfo.layoutResId, null);
        initViewLayout(alertDialogInfo, view, container);
    }

    private void initViewLayout(AlertDialogInfo alertDialogInfo, View view, LinearLayout container) {
        // addView throws IllegalStateException if the view already has a parent, so a View given
        // to setView must not be attached anywhere else.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initIcon(AlertDialogInfo alertDialogInfo) {
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        // Only a positive resource id shows the icon. Zero, the default, hides it.
        if (alertDialogInfo.iconResId > 0) {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(alertDialogInfo.iconResId);
        } else {
            iv_icon.setVisibility(View.GONE);
        }
    }

    private boolean initSubTitle(AlertDialogInfo alertDialogInfo) {
        TextView tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        if (alertDialogInfo.subTitle != null) {
            tv_sub_title.setVisibility(View.VISIBLE);
            tv_sub_title.setText(alertDialogInfo.subTitle);
            return true;
        } else {
            tv_sub_title.setVisibility(View.GONE);
            return false;
        }
    }

    private boolean initMessage(AlertDialogInfo alertDialogInfo) {
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        if (alertDialogInfo.message != null) {
            tv_content.setVisibility(View.VISIBLE);
            // Makes a message longer than the text view's bounds scrollable.
            tv_content.setMovementMethod(new ScrollingMovementMethod());
            tv_content.setText(alertDialogInfo.message);
            // Zero means unset, so the layout's color stays. Any other value is applied directly
            // as a color value.
            if (alertDialogInfo.msgColor != 0) {
                tv_content.setTextColor(alertDialogInfo.msgColor);
            }
            return true;
        } else {
            tv_content.setVisibility(View.GONE);
            return false;
        }
    }

    private void initButton(AlertDialogInfo alertDialogInfo) {
        TextView btn_sure = (TextView) findViewById(R.id.btn_sure);
        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        ImageView iv_vertical = (ImageView) findViewById(R.id.iv_divider_vertical);
        // Counts the visible buttons, which decides the vertical divider and the button
        // backgrounds below.
        int counts = 0;
        if (alertDialogInfo.positiveButtonText != null) {
            btn_sure.setText(alertDialogInfo.positiveButtonText);
            btn_sure.setOnClickListener(this);
            if (alertDialogInfo.positiveButtonColor != 0) {
                // This color goes through UIUtils.getColor, while confirmTextColor further down is
                // applied directly as a color value.
                btn_sure.setTextColor(UIUtils.getColor(alertDialogInfo.positiveButtonColor));
            }
            counts++;
        } else {
            btn_sure.setVisibility(View.GONE);
        }

        if (alertDialogInfo.negativeButtonText != null) {
            btn_cancel.setText(alertDialogInfo.negativeButtonText);
            btn_cancel.setOnClickListener(this);
            counts++;
        } else {
            btn_cancel.setVisibility(View.GONE);
        }

        // With zero or one button, the vertical divider is hidden. With exactly one, that button
        // gets the item_selector background. For example, calling only setPositiveButton gives
        // counts 1, so only btn_sure is restyled.
        if (counts == 0) {
            iv_vertical.setVisibility(View.GONE);
        } else if (counts == 1) {
            iv_vertical.setVisibility(View.GONE);
            if (btn_sure.getVisibility() == View.VISIBLE)
                btn_sure.setBackgroundResource(R.drawable.item_selector);
            if (btn_cancel.getVisibility() == View.VISIBLE)
                btn_cancel.setBackgroundResource(R.drawable.item_selector);
        }
        // These colors are applied last. confirmTextColor overrides the positiveButtonColor text,
        // and the background colors replace the item_selector set above. A value of zero leaves
        // each one unchanged.
        if (mAlertDialogInfo.confirmTextColor != 0) {
            btn_sure.setTextColor(mAlertDialogInfo.confirmTextColor);
        }
        if (mAlertDialogInfo.confirmBackgroundColor != 0) {
            btn_sure.setBackgroundColor(mAlertDialogInfo.confirmBackgroundColor);
        }
        if (mAlertDialogInfo.cancelBackgroundColor != 0) {
            btn_cancel.setBackgroundColor(mAlertDialogInfo.cancelBackgroundColor);
        }
        if (mAlertDialogInfo.cancelTextColor != 0) {
            btn_cancel.setTextColor(mAlertDialogInfo.cancelTextColor);
        }
    }

    @Override
    public void onClick(View v) {
        // If the analytics bridge returns 1, the click is not handled further. The same check
        // guards onItemClick.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1)
            return;
        int viewId = v.getId();
        if (viewId == R.id.btn_sure) {
            // The dialog is dismissed before the listener runs, so with auto-dismiss on, the
            // listener sees an already-closed dialog.
            if (isAutoDismiss)
                dismiss();
            if (mAlertDialogInfo.positiveButtonListener != null) {
                mAlertDialogInfo.positiveButtonListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }

        } else if (viewId == R.id.btn_cancel) {
            // The negative button always cancels, whatever isAutoDismiss says. Dialog.cancel also
            // fires any cancel listener before its listener here runs.
            cancel();
            if (mAlertDialogInfo.negativeButtonListener != null) {
                mAlertDialogInfo.negativeButtonListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        if (isAutoDismiss)
            dismiss();
        if (mAlertDialogInfo.listener != null) {
            // The position is the row index in the ListView. For setItems, that is the index into
            // the items array.
            mAlertDialogInfo.listener.onClick(MyAlertDialog.this, position);
        }
    }

    /**
     * Every setter only stores its value and returns this, so calls can be chained. For int
     * values, zero is read as unset.
     */
    public MyAlertDialog setIcon(int resId) {
        mAlertDialogInfo.iconResId = resId;
        return this;
    }

    public MyAlertDialog setSubTitle(int resId) {
        // Resource text is resolved right away from the dialog's context, not at onCreate.
        mAlertDialogInfo.subTitle = getContext().getText(resId);
        return this;
    }

    public MyAlertDialog setSubTitle(CharSequence text) {
        mAlertDialogInfo.subTitle = text;
        return this;
    }

    public MyAlertDialog setMessage(int resId) {
        mAlertDialogInfo.message = getContext().getText(resId);
        return this;
    }

    public MyAlertDialog setMessage(CharSequence message) {
        mAlertDialogInfo.message = message;
        return this;
    }

    public MyAlertDialog setMessageColor(int color) {
        mAlertDialogInfo.msgColor = color;
        return this;
    }

    public MyAlertDialog setConfirmTextColor(int color) {
        mAlertDialogInfo.confirmTextColor = color;
        return this;
    }

    public MyAlertDialog setConfirmBackgroun(int color) {
        mAlertDialogInfo.confirmBackgroundColor = color;
        return this;
    }

    public MyAlertDialog setCancelTextColor(int color) {
        mAlertDialogInfo.cancelTextColor = color;
        return this;
    }

    public MyAlertDialog setCancelBackgroun(int color) {
        mAlertDialogInfo.cancelBackgroundColor = color;
        return this;
    }

    public MyAlertDialog setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        // Passes color 0, which initButton treats as no custom text color.
        setPositiveButton(resId, 0, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(int resId, int textColorId, DialogInterface.OnClickListener listener) {
        setPositiveButton(getContext().getText(resId), textColorId, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, 0, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(CharSequence text, int textColorId, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.positiveButtonText = text;
        mAlertDialogInfo.positiveButtonColor = textColorId;
        mAlertDialogInfo.positiveButtonListener = listener;
        return this;
    }

    public MyAlertDialog setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.negativeButtonText = getContext().getText(resId);
        mAlertDialogInfo.negativeButtonListener = listener;
        return this;
    }

    public MyAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.negativeButtonText = text;
        mAlertDialogInfo.negativeButtonListener = listener;
        return this;
    }

    /**
     * setItems and setAdapter share one listener, and the one called last keeps it. If both were
     * called, initListDialog still shows the items.
     */
    public MyAlertDialog setItems(int resId, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.items = getContext().getResources().getTextArray(resId);
        mAlertDialogInfo.listener = listener;
        return this;
    }

    public MyAlertDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.items = items;
        mAlertDialogInfo.listener = listener;
        return this;
    }

    public MyAlertDialog setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.adapter = adapter;
        mAlertDialogInfo.listener = listener;
        return this;
    }

    /**
     * Height in pixels for the list. The default 0 keeps the height from the layout.
     */
    public MyAlertDialog setListViewHeight(int height) {
        mAlertDialogInfo.listViewHeight = height;
        return this;
    }

    /**
     * A positive layout id is inflated in onCreate, and any View given to the other setView is
     * then ignored.
     */
    public MyAlertDialog setView(int resId) {
        mAlertDialogInfo.layoutResId = resId;
        return this;
    }

    public MyAlertDialog setView(View view) {
        mAlertDialogInfo.view = view;
        return this;
    }

    /**
     * Plain holder of the setter values. Zero ints and null references mean unset everywhere they
     * are read.
     */
    public class AlertDialogInfo {

        public int iconResId;
        public CharSequence subTitle;
        public CharSequence message;
        public CharSequence positiveButtonText;
        public int positiveButtonColor;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public DialogInterface.OnClickListener listener;

        public CharSequence[] items;
        int listViewHeight;
        public ListAdapter adapter;

        public int layoutResId;
        public View view;

        public int msgColor;
        int cancelTextColor;
        int cancelBackgroundColor;
        int confirmBackgroundColor;
        int confirmTextColor;


    }


    /**
     * Row adapter used by setItems. Each CharSequence is shown in the text view of the
     * lib_dialog_alert_list_item layout.
     */
    public class AlertListAdapter extends ResourceListAdapter<CharSequence> {

        public AlertListAdapter(Context context) {
            super(context,R.layout.lib_dialog_alert_list_item);
        }

        @Override
        public void bindView(View view, int position, CharSequence item) {

            // On first bind, the row's views are cached in the view's tag, so reused rows skip
            // findViewById.
            ItemHolder itemHolder = (ItemHolder) view.getTag();
            if (view.getTag() == null) {
                itemHolder = new ItemHolder(view);
                view.setTag(itemHolder);
            }
            itemHolder.tv_item.setText(getItem(position));
            // Every row gets the same item_selector background as a lone dialog button.
            itemHolder.tv_item.setBackgroundResource(R.drawable.item_selector);

        }

        private class ItemHolder {
            public TextView tv_item;
            public ImageView iv_divider;

            public ItemHolder(View v) {
                tv_item = (TextView) v.findViewById(R.id.tv_item);
                iv_divider = (ImageView) v.findViewById(R.id.iv_divider);
            }
        }

    }

}
