/*
 * Builds the View objects that serve as map marker icons: each method inflates a layout, fills its
 * text views and picks visibility, background or tint from the marker type and selection state.
 * getMarkerView and getLJMarkerView dispatch on a type string to the specific builders. Text
 * containing a parenthesized part with 套 is recolored through getFillColorText and fillColorText,
 * which hand the work to StringColorFomatUtil. Every string placed in a text view is first passed
 * to SensitiveDataMonitor.monitor.
 */
package cydetec.link.lease.puzu.map.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.lease.common.LibConfig;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseBubbleSearchBean;
import cydetec.link.lease.puzu.map.bean.MapSearchResult;

/**
 * 地图标签相关工具类
 */

public class MapMarkerUtil {

    /**
     * 獲取Marker佈局View
     *
     * @param context
     * @param type
     * @param detailBean
     * @return
     */
    public static View getMarkerView(Context context, String type, MapSearchResult.PoiDetailBean detailBean) {
        // detailBean must be non-null; its name and description feed every branch except
        // community, which reads the bean itself.
        String title = detailBean.getName();
        String subTitle = detailBean.getDesc();
        // Switching on a null type throws NullPointerException. "station" shares the bizcircle
        // builder, while "district", "segment" and unknown types share the district builder; both
        // builders inflate the same layout.
        switch (type) {
            case "district":
                return getDistrictMarkerView(context, title, subTitle);
            case "station":
                return getBizcircleMarkerView(context, title, subTitle);
            case "bizcircle":
                return getBizcircleMarkerView(context, title, subTitle);
            case "community":
                return getCommunityMarkerView(context, detailBean);
            case "segment":
                return getDistrictMarkerView(context, title, subTitle);
            default:
                return getDistrictMarkerView(context, title, subTitle);
        }
    }

    /**
     * 创建小区标识View
     *
     * @param context
     * @return
     */
    public static View getCommunityMarkerView(Context context, MapSearchResult.PoiDetailBean item) {
        View view = View.inflate(context, R.layout.house_map_community_over_item, null);
        TextView nameTv = (TextView) view.findViewById(R.id.name);
        TextView numTv = (TextView) view.findViewById(R.id.num);
        ImageView ivApart = (ImageView) view.findViewById(R.id.iv_apart);
        int markerTag;
        // Only a zero count changes the root background, to the no-house drawable; otherwise
        // markerTag is compared and dropped, and the layout's own background stays.
        if (item.getCount() == 0) {
            markerTag = R.drawable.bubble_nohouse_bg;
        } else {
            markerTag = R.drawable.bubble_nor_bg;
        }
        if (markerTag == R.drawable.bubble_nohouse_bg) {
            view.findViewById(R.id.root).setBackgroundResource(markerTag);
        }
        String name = item.getName();
        SensitiveDataMonitor.monitor(name);
        nameTv.setText(name);

        // The apartment icon is hidden and the count line shown here, whatever the inflated layout
        // sets.
        ivApart.setVisibility(View.GONE);
        numTv.setVisibility(View.VISIBLE);
        //存在匹配的套数文字时，将该文字加色
        if (!TextUtils.isEmpty(getFillColorText(item.getDesc()))) {
            fillColorText(context, numTv, item.getDesc(), getFillColorText(item.getDesc()), false);
        } else {
            String desc = item.getDesc();
            SensitiveDataMonitor.monitor(desc);
            numTv.setText(desc);
        }
        return view;
    }

    /**
     * 选中水滴Marker
     * @param context
     * @param title
     * @param subTitle
     * @return
     */
    public static View getSelectedCommunityMarkerView(Context context, String title, String subTitle) {
        // Same text handling as the community marker, but with the clicked layout and the white
        // highlight color chosen by isClicked = true.
        View view = View.inflate(context, R.layout.house_map_overitem_community_clicked, null);
        TextView nameTv = view.findViewById(R.id.name);
        TextView numTv = view.findViewById(R.id.num);
        SensitiveDataMonitor.monitor(title);
        nameTv.setText(title);

        // subTitle must be non-null for the same contains check.
        if (!TextUtils.isEmpty(getFillColorText(subTitle))) {
            fillColorText(context, numTv, subTitle, getFillColorText(subTitle), true);
        } else {
            SensitiveDataMonitor.monitor(subTitle);
            numTv.setText(subTitle);
        }

        return view;
    }

    /**
     * 选中小区标识View
     *
     * @param context
     * @return
     */
    public static View getRentSelectedCommunityMarkerView(Context context, MapSearchResult.PoiDetailBean detailBean) {
        // Same as getSelectedCommunityMarkerView, except that text comes from the bean and the
        // apartment icon is hidden while the count is shown.
        String title = detailBean.getName();
        String subTitle = detailBean.getDesc();

        View view = View.inflate(context, R.layout.house_map_overitem_community_clicked, null);
        TextView nameTv = (TextView) view.findViewById(R.id.name);
        TextView numTv = (TextView) view.findViewById(R.id.num);
        ImageView ivApart = (ImageView) view.findViewById(R.id.iv_apart);
        SensitiveDataMonitor.monitor(title);
        nameTv.setText(title);

        ivApart.setVisibility(View.GONE);
        numTv.setVisibility(View.VISIBLE);
        //存在匹配的套数文字时，将该文字加色
        if (!TextUtils.isEmpty(getFillColorText(subTitle))) {
            fillColorText(context, numTv, subTitle, getFillColorText(subTitle), true);
        } else {
            SensitiveDataMonitor.monitor(subTitle);
            numTv.setText(subTitle);
        }
        return view;
    }

    /**
     * 獲取商圈標識View
     *
     * @param context
     * @return
     */
    private static View getBizcircleMarkerView(Context context, String title, String subTitle) {
        View view = View.inflate(context, R.layout.house_map_bizcircle_over_item_2, null);
        TextView nameTv = (TextView) view.findViewById(R.id.name);
        TextView numTv = (TextView) view.findViewById(R.id.num);
        SensitiveDataMonitor.monitor(title);
        nameTv.setText(title);
        SensitiveDataMonitor.monitor(subTitle);
        numTv.setText(subTitle);
        // The count line hides only for an empty subtitle or exactly "0"; "00" or " 0" stays
        // visible. Monitoring and setText run first, so the hidden view still holds the text.
        if (TextUtils.isEmpty(subTitle) || subTitle.equals("0")) {
            numTv.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 獲取行政區標識View
     *
     * @param context
     * @return
     */
    private static View getDistrictMarkerView(Context context, String title, String subTitle) {
        // Same layout and steps as getBizcircleMarkerView, so district and business-area markers
        // look alike.
        View view = View.inflate(context, R.layout.house_map_bizcircle_over_item_2, null);
        TextView nameTv = (TextView) view.findViewById(R.id.name);
        TextView numTv = (TextView) view.findViewById(R.id.num);
        SensitiveDataMonitor.monitor(title);
        nameTv.setText(title);
        SensitiveDataMonitor.monitor(subTitle);
        numTv.setText(subTitle);
        if (TextUtils.isEmpty(subTitle) || subTitle.equals("0")) {
            numTv.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 筛选匹配条件
     */
    private static String getFillColorText(String descStr) {
        String name = "";
        // Uses ASCII parentheses, so full-width ones do not match. The substring runs from the
        // first ( through the first ), so "3套 (new)" gives "(new)", which lacks 套 and returns
        // null.
        if (descStr.contains("(") && descStr.contains(")") && descStr.contains("套")) {
            name = descStr.substring(descStr.indexOf("("), (descStr.indexOf(")") + 1));
            if (name.contains("套")) {
                return name;
            }
        }
        return null;
    }

    /**
     * 加色
     */
    private static void fillColorText(Context context, TextView numTv, String descStr, String name, boolean isClicked) {
        // Clicked markers get white_60percent, others black_60percent; the resource id is passed
        // on unresolved.
        int colorId = R.color.black_60percent;
        if (isClicked) {
            colorId = R.color.white_60percent;
        }
        StringColorFomatUtil stringColorFomatUtil = new StringColorFomatUtil(context, descStr, name, colorId).fillColor();
        // A null from fillColor() falls back to the plain description.
        if (stringColorFomatUtil != null) {
            SpannableStringBuilder result = stringColorFomatUtil.getResult();
            SensitiveDataMonitor.monitor(result);
            numTv.setText(result);
        } else {
            SensitiveDataMonitor.monitor(descStr);
            numTv.setText(descStr);
        }
    }

    /**
     * 獲取小區標籤
     *
     * @param context
     * @param text     文案
     * @param isSelect 是否選中
     * @param isCircle 是否圍欄內
     * @param showIcon 是否顯示代管Icon
     * @return
     */
    public static View getCommunityMarkerView(Context context, String text, boolean isSelect, boolean isCircle, boolean showIcon) {
        View view = View.inflate(context, R.layout.map_house_new_community_marker_layout, null);
        ViewGroup rootContainer = view.findViewById(R.id.map_house_new_rect_map_container);
        ImageView sxzIV = view.findViewById(R.id.map_house_new_sxz_icon_iv);
        TextView mapNameTV = view.findViewById(R.id.map_house_new_map_name);
        // An empty text leaves the layout's default text in place rather than clearing it.
        if (!TextUtils.isEmpty(text)) {
            SensitiveDataMonitor.monitor(text);
            mapNameTV.setText(text);
        }
        if (showIcon) {
            sxzIV.setVisibility(View.VISIBLE);
        } else {
            sxzIV.setVisibility(View.GONE);
        }
        // isCircle and isSelect each set a tint and white text; isSelect runs second, so its
        // 222222 tint wins when both are true.
        if (isCircle) {
            rootContainer.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.color_99BBFF)));
            mapNameTV.setTextColor(UIUtil.getColor(LibConfig.getContext(), R.color.white));
        }
        if (isSelect) {
            rootContainer.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.color_222222)));
            mapNameTV.setTextColor(UIUtil.getColor(LibConfig.getContext(), R.color.white));

        }
        return view;
    }

    /**
     * 獲取地理位置標篇
     *
     * @param context
     * @param title
     * @param subTitle
     * @param isSelect
     * @return
     */
    public static View getAreaMarkerView(Context context, String title, String subTitle, boolean isSelect) {
        View view = View.inflate(context, R.layout.map_house_new_marker_area_layout, null);
        LinearLayout containerLL = view.findViewById(R.id.map_house_new_area_container);
        TextView titleTV = view.findViewById(R.id.map_house_new_area_title);
        TextView subTitleTV = view.findViewById(R.id.map_house_new_area_sub_title);
        // Selected area markers use the 222222 tint, others 3072F6.
        if (isSelect) {
            containerLL.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.color_222222)));
        } else {
            containerLL.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.color_3072F6)));
        }
        SensitiveDataMonitor.monitor(title);
        titleTV.setText(title);
        SensitiveDataMonitor.monitor(subTitle);
        subTitleTV.setText(subTitle);
        return view;
    }

    /**
     * 獲取地鐵圖標
     *
     * @param context
     * @param data
     * @param isSelect
     * @return
     */
    public static View getStationMarkerView(Context context, MapHouseBubbleSearchBean.BubbleSearchBean data, boolean isSelect) {
        // A null data gives an empty title and, when not selected, the default 0984F9 tint.
        String title = "";
        if (data != null) {
            title = data.bubbleText;
        }
        View view = View.inflate(context, R.layout.map_house_new_marker_station_layout, null);
        LinearLayout containerLL = view.findViewById(R.id.map_house_new_station_container);
        TextView titleTV = view.findViewById(R.id.map_house_new_station_title);
        SensitiveDataMonitor.monitor(title);
        titleTV.setText(title);
        if (isSelect) {
            containerLL.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.color_222222)));
        } else {
            if (data != null && !TextUtils.isEmpty(data.bubbleColor)) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on text it cannot parse.
                containerLL.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(data.bubbleColor)));
            } else {
                containerLL.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.color_0984F9)));
            }

        }
        return view;
    }

    /**
     * 通勤圆圈点
     *
     * @param context
     * @param title   地铁站名
     * @return
     */
    public static View getStationMarkerView(Context context, String title) {
        // Shares the station layout but sets no tint, so the layout's own background shows.
        View view = View.inflate(context, R.layout.map_house_new_marker_station_layout, null);
        LinearLayout containerLL = view.findViewById(R.id.map_house_new_station_container);
        TextView titleTV = view.findViewById(R.id.map_house_new_station_title);
        SensitiveDataMonitor.monitor(title);
        titleTV.setText(title);
        return view;
    }

    /**
     * 地图中心点打点标志
     *
     * @param context
     * @return
     */
    public static View getFlagMarkerView(Context context) {
        // Inflated with no parent, as in every builder here, so the view is not attached to any
        // hierarchy.
        return View.inflate(context, R.layout.map_house_new_location_bg, null);
    }

    /**
     * 標籤樣式
     *
     * @param isSelect
     * @param data
     * @return
     */
    public static View getLJMarkerView(Context activity, boolean isSelect, boolean isCircle, MapHouseBubbleSearchBean.BubbleSearchBean data) {
        // data and data.name must be non-null. Names longer than 8 characters are cut to 8 plus
        // "...", so a 10-character name shows its first 8 then "..."; an 8-character name is kept
        // whole.
        String title = data.name;
        int maxLength = 8;
        if (maxLength < title.length()) {
            title = title.substring(0, maxLength) + "...";
        }
        String subTitle = data.desc;
        // A null bubbleType throws here. Stations use bubbleText rather than the shortened name;
        // resblock, community and shop show "name · desc" in the community marker; all other types
        // get the area marker with title and desc in separate text views.
        switch (data.bubbleType) {
            case "station":
                //地鐵
                return getStationMarkerView(activity, data, isSelect);
            case "resblock":
            case "community":
            case "shop":
                return getCommunityMarkerView(activity, title + " · " + subTitle, isCircle, isSelect, data.hasTrusteeship);
            default:
                return MapMarkerUtil.getAreaMarkerView(activity, title, subTitle, isSelect);
        }
    }

    public static View getStationView(Context activity, String text) {
        return null;
    }

    public static View getCommutePoiView(Context activity, String text) {
        return null;
    }
}
