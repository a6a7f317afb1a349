/*
 * Header view above a map house list that shows a name, a minimum price, a count line and optional
 * metro line tags. Four init methods fill it for a residential block, a store, a metro station or
 * a hand-drawn area. Each of them ends by registering a one-shot layout listener that records the
 * header container's measured height, and getLayoutHeightOffset reads that height afterward. Only
 * the station variant fills the tag layout, and the other variants leave it as it was.
 */
package cydetec.link.lease.puzu.house_map_v2.fragement.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.Locale;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.bean.data.MapHouseVo;
import cydetec.link.lease.puzu.map.util.MapConstantUtil;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;
import cydetec.link.lease.trusteeship.helper.TagHelper;

/**
 * 小区地址信息HeadView
 */
public class MapHouseNewResBlockInfoHeadView extends RelativeLayout {

    private Context mContext;

    private TextView mCommunityName;
    private TextView mHouseMinPriceTv;
    private TextView mHouseMinPriceUnitTv;
    private TextView mHouseCount;
    private RelativeLayout mRelativeLayout;
    private FlexboxLayout mStationTagLayout;
    private int layoutHeight;
    /**
     * Computed when the field is initialized, after the RelativeLayout constructor has run, so
     * getResources is already usable. On a 3x density screen, 90dp is 270px.
     */
    private float offsetPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f, getResources().getDisplayMetrics());
    private MapHouseVo.MapHouseResblockInfo mResblockData;
    private MapHouseVo.MapHouseStoreInfo mStoreData;

    public MapHouseNewResBlockInfoHeadView(Context context) {
        super(context, null);
        mContext = context;
        initView();
    }

    public MapHouseNewResBlockInfoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.map_house_new_resblock_head_view_layout, this, true);
        mRelativeLayout = findViewById(R.id.map_house_new_rl_header_view);
        mCommunityName = findViewById(R.id.map_house_new_tv_community_name);
        mHouseMinPriceTv = findViewById(R.id.map_house_new_list_price_tv);
        mHouseMinPriceUnitTv = findViewById(R.id.map_house_new_list_price_unit_tv);
        mHouseCount = findViewById(R.id.map_house_new_tv_sell_count);
        mStationTagLayout = findViewById(R.id.map_house_new_station_tag_layout);
    }

    /**
     * A null block does nothing. The header text and the price are otherwise replaced, and the
     * price unit is made visible.
     */
    public void initViewWithCustomData(MapHouseVo.MapHouseResblockInfo resblockData, long minPrice) {
        if (resblockData == null) {
            return;
        }
        mResblockData = resblockData;
        SensitiveDataMonitor.monitor(mResblockData.resblockName);
        mCommunityName.setText(mResblockData.resblockName);
        String price = String.valueOf(minPrice);
        SensitiveDataMonitor.monitor(price);
        mHouseMinPriceTv.setText(price);
        mHouseMinPriceUnitTv.setVisibility(VISIBLE);
        // Puts houseSellNum into the house_map_resblock_rent_num string resource.
        String count = mContext.getString(R.string.house_map_resblock_rent_num, mResblockData.houseSellNum);
        SensitiveDataMonitor.monitor(count);
        mHouseCount.setText(count);
        observerLayoutHeight();
    }

    public void initViewWithCustomStoreData(MapHouseVo.MapHouseStoreInfo storeData, long minPrice){
        if (storeData == null) {
            return;
        }
        mStoreData = storeData;
        // Joins brand and store name with a middle dot, so "A" and "B" give "A·B".
        String name = String.format("%s·%s",mStoreData.brandName,mStoreData.storeName);
        SensitiveDataMonitor.monitor(name);
        mCommunityName.setText(name);
        String price = String.valueOf(minPrice);
        SensitiveDataMonitor.monitor(price);
        mHouseMinPriceTv.setText(price);
        mHouseMinPriceUnitTv.setVisibility(VISIBLE);
        String count = mContext.getString(R.string.house_map_store_rent_num, mStoreData.layoutCnt);
        SensitiveDataMonitor.monitor(count);
        mHouseCount.setText(count);
        observerLayoutHeight();
    }

    /**
     * The listener removes itself after its first callback, so it records the height only once per
     * init call. Every init call registers a fresh listener.
     */
    private void observerLayoutHeight() {
        mRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutHeight = mRelativeLayout.getHeight();
                mRelativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Returns 0 until a layout pass has recorded the height. After that it returns the height
     * minus 90dp: for example, 300px minus 270px gives 30px on a 3x screen.
     */
    public float getLayoutHeightOffset() {
        if (layoutHeight == 0) {
            return layoutHeight;
        }
        return layoutHeight - offsetPixels;
    }

    /**
     * 展示地铁站数据
     */
    public void initViewWithStationData(MapHouseVo.MapHouseStationInfo mapHouseStationInfo, long minPrice) {
        if (mapHouseStationInfo == null){
            return;
        }
        String name = String.format(mapHouseStationInfo.stationName);
        SensitiveDataMonitor.monitor(name);
        mCommunityName.setText(name);
        String price = String.valueOf(minPrice);
        SensitiveDataMonitor.monitor(price);
        mHouseMinPriceTv.setText(price);
        mHouseMinPriceUnitTv.setVisibility(VISIBLE);
        // The radius is divided by 1000 and shown with one decimal, so a radius of 1500 would give
        // "1.5". Locale.CHINA keeps '.' as the decimal separator.
        String count = mContext.getString(R.string.house_map_station_rent_num, String.format(Locale.CHINA ,"%.1f", MapConstantUtil.MAP_CIRCLE_RADIUS / 1000f), mapHouseStationInfo.houseCnt);
        SensitiveDataMonitor.monitor(count);
        mHouseCount.setText(count);
        // tag
        mStationTagLayout.removeAllViews();
        // The old line chips are removed just above. Lines with an empty name get no chip, and an
        // empty or null list hides the layout.
        if (CollectionUtil.isNotEmpty(mapHouseStationInfo.lines)) {
            mStationTagLayout.setVisibility(VISIBLE);
            int tagSize = mapHouseStationInfo.lines.size();
            for (int i = 0; i < tagSize; i++) {
                MapHouseVo.MapHouseStationLineInfo lineInfo = mapHouseStationInfo.lines.get(i);
                if (!android.text.TextUtils.isEmpty(lineInfo.lineName)) {
                    // Each line becomes a chip with white text on the line's own color, with
                    // colorType "0", built at size 10 by TagHelper.
                    TrusteeshipCrmPuZuListEntry.TagListForAppItem tagListForAppItem = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                    tagListForAppItem.desc = lineInfo.lineName;
                    tagListForAppItem.textColor = "#FFFFFF";
                    tagListForAppItem.backgroundColor = lineInfo.lineColor;
                    tagListForAppItem.colorType = "0";
                    mStationTagLayout.addView(TagHelper.createFlexItemTextViewWithSize(getContext(), tagListForAppItem, 10));
                }
            }
        } else {
            mStationTagLayout.setVisibility(GONE);
        }
        observerLayoutHeight();
    }

    /**
     * 手绘没有小区数据 只需要展示这些数据
     */
    public void initViewWithPaintData(long minPrice) {
        // Only the name and price change here. The count text and station chips keep whatever an
        // earlier init call set.
        SensitiveDataMonitor.monitor("范围内的房源");
        mCommunityName.setText("范围内的房源");
        String price = String.valueOf(minPrice);
        SensitiveDataMonitor.monitor(price);
        mHouseMinPriceTv.setText(price);
        // The price unit is shown as in the other init methods; the header itself stays visible.
        mHouseMinPriceUnitTv.setVisibility(VISIBLE);
        observerLayoutHeight();
    }


}
