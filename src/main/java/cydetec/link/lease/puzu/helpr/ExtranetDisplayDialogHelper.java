/*
 * Shows alert dialogs that list lines of text, either under a fixed extranet-display title or
 * under a message resource the caller passes in. With disable set, the list height is fixed and
 * each line is numbered before an ExtranetDisplayAdapter renders it. The adapter rewrites each
 * row's plain http links so that tapping them opens the common in-app web view. The helper is a
 * lazily created, process-wide instance that keeps no state of its own.
 */
package cydetec.link.lease.puzu.helpr;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.view.CustomUrlSpan;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;

public class ExtranetDisplayDialogHelper {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ExtranetDisplayDialogHelper mExtranetDisplayDialogHelper;

    private ExtranetDisplayDialogHelper() {
    }

    public static ExtranetDisplayDialogHelper getInstance() {
        if (mExtranetDisplayDialogHelper == null) {
            synchronized (ExtranetDisplayDialogHelper.class) {
                if (mExtranetDisplayDialogHelper == null) {
                    mExtranetDisplayDialogHelper = new ExtranetDisplayDialogHelper();
                }
            }
        }
        return mExtranetDisplayDialogHelper;
    }

    /**
     * Fixed list height, applied only when disable is true.
     */
    private static final int EXTRANET_DISPLAY_LISTVIEW_HEIGHT = 280;

    public void showExtranetDisplayDialog(Context context, List<String> datas, boolean disable) {
        MyAlertDialog ad = new MyAlertDialog(context);
        ad.setIcon(R.drawable.icon_alert_prompt);
        ad.setMessage(R.string.house_source_detail_layout_extranet_display_dialog_title);
        if (disable) {
            ad.setListViewHeight(EXTRANET_DISPLAY_LISTVIEW_HEIGHT);
            datas = getShowData(datas);
        }
        ad.setAdapter(new ExtranetDisplayAdapter(context, datas), null);

        // Auto-dismiss and cancelable are turned off below, so this button, which cancels the
        // dialog, is the only way set up here to close it.
        ad.setPositiveButton(R.string.house_source_detail_layout_extranet_display_dialog_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                ad.cancel();
            }
        });
        ad.setAutoDismiss(false);
        ad.setCancelable(false);
        ad.show();
    }

    /**
     * Works the same as showExtranetDisplayDialog, except that the message comes from resId.
     */
    public void showDisplayDialog(Context context, int resId, List<String> datas, boolean disable) {
        MyAlertDialog ad = new MyAlertDialog(context);
        ad.setIcon(R.drawable.icon_alert_prompt);
        ad.setMessage(resId);
        if (disable) {
            ad.setListViewHeight(EXTRANET_DISPLAY_LISTVIEW_HEIGHT);
            datas = getShowData(datas);
        }
        ad.setAdapter(new ExtranetDisplayAdapter(context, datas), null);

        ad.setPositiveButton(R.string.house_source_detail_layout_extranet_display_dialog_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                ad.cancel();
            }
        });
        ad.setAutoDismiss(false);
        ad.setCancelable(false);
        ad.show();
    }

    /**
     * 获取显示的数据
     */
    private List<String> getShowData(List<String> datas) {
        // Builds a new list that prefixes each entry with its one-based position and the 、
        // separator, so ["a", "b"] becomes ["1、a", "2、b"]. Null or empty input gives an empty
        // list.
        List<String> list = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                String data = datas.get(i);
                list.add((i + 1) + "、" + data);
            }
        }
        return list;
    }

    private void interceptHyperLink(TextView view) {
        // 获取TextView的控件上的内容
        view.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = view.getText();
        // 判断是否Spannable类型的文本
        if (!(text instanceof Spannable)) {
            return;
        }
        // 获取文本的长度
        int end = text.length();
        // 把text转换成Spannable
        Spannable sp = (Spannable) view.getText();
        // 获取下标为0-->end(文本长度)的URLSpan(超链接)的值
        URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
        //判断是否有超链接
        if (urlSpans.length == 0) {
            return;
        }

        // Edits a copy of the text; spans are removed from the copy while their positions are read
        // from the original Spannable.
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(text);
        // 遍历所有超链接的值
        for (URLSpan urlSpan : urlSpans) {
            //get the url
            String url = urlSpan.getURL();
            if (url.indexOf("http://") != 0) {
                continue;
            }
            mSpannableStringBuilder.removeSpan(urlSpan);
            // 设置超链接处点击时的回调处理(相当于setOnClickListener())
            mSpannableStringBuilder.setSpan(new CustomUrlSpan(view.getContext(), url, new CustomUrlSpan.OnClickInterface() {
                @Override
                public void onClick(View view, String url, Context context) {
                    // Empty URLs are ignored; any other URL opens in the common web view, with
                    // null passed as the third argument.
                    if (!TextUtils.isEmpty(url)) {
                        PluginCommonRouter.startCommonWebView(context, url, null);
                    }
                }
            }), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        //重新设置当前textView文案
        view.setText(mSpannableStringBuilder);
    }

    /**
     * 外网发布adapter
     */
    class ExtranetDisplayAdapter extends BaseAdapter {
        private Context context;
        private List<String> datas;

        public ExtranetDisplayAdapter(Context context, List<String> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this,parent,position);
            // Row views are inflated once and then recycled; the holder stored in the tag avoids
            // repeated view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.lease_house_detail_activity_extranet_display_dialog_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.textView.setText(datas.get(position));
            // Link handling runs on every bind, because setText has just replaced the recycled
            // row's text.
            interceptHyperLink(holder.textView);
            return convertView;
        }
    }

    class ViewHolder {
        private TextView textView;
    }
}
