/*
 * Static view helpers. One sets a ListView's height to the total of its measured rows plus
 * dividers, one tests whether an EditText's content can scroll vertically, and one sets a
 * WaterMarkBg watermark as a view's background.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

public class ViewUtil {

    public ViewUtil() {
        throw new AssertionError("no instance");
    }

    /**
     * 动态设置ListView的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        View listItem = null;
        // Rows are measured at most as wide as the list's current width. Before the list has been
        // laid out its width is 0, so rows are measured with no width limit instead.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back as convertView, so an adapter that recycles views
            // can reuse one view for every position.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Each row reports its natural height.
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows, so there are count - 1 of them. For example, three rows of
        // 40px with 2px dividers give 124px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * 判断EditText是否可以垂直滚动
     */
    public static boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A difference of zero means the content and the visible area are the same height, so
        // nothing can scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // This is true when the view is scrolled down from the top or is not yet at the bottom.
        // With a difference of 100, scrollY 0 gives true because 0 < 99; with content 20px shorter
        // than the view (a difference of -20), scrollY 0 gives false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    public static void setWatermarkBackground(Context context, View view, int colorResourceId, String ... text){
        // The three-argument WaterMarkBg constructor is used, so the default text color, angle and
        // size apply, and the varargs become the label lines.
        WaterMarkBg bg = new WaterMarkBg(context, Arrays.asList(text), colorResourceId);
        view.setBackground(bg);
    }
}
