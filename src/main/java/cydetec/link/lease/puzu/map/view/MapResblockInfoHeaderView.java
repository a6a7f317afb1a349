/*
 * Header row for a residential block on the map, showing its name and a formatted house count.
 * Each constructor inflates the layout into this view and caches the three TextViews.
 * initViewWithCustomData then fills them, and it hides the price view on every call.
 */
package cydetec.link.lease.puzu.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.bean.data.MapHouseVo;

public class MapResblockInfoHeaderView extends RelativeLayout {
    private Context mContext;

    private TextView mCommunityName;
    private TextView mCommunityPrice;
    private TextView mHouseCount;

    private MapHouseVo.MapHouseResblockInfo mResblockData;


    public MapResblockInfoHeaderView(final Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // Attaching to this makes the layout's views children of the header, so the findViewById
        // calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.house_map_resblock_info_layout, this, true);

        mCommunityName = findViewById(R.id.tv_community_name);
        mCommunityPrice = findViewById(R.id.tv_community_price);
        mHouseCount = findViewById(R.id.tv_sell_count);
    }

    public MapResblockInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MapResblockInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void initViewWithCustomData(MapHouseVo.MapHouseResblockInfo data){
        // Null data returns early, leaving whatever text was set before.
        if(data == null){
            return;
        }

        mResblockData = data;
        String resblockName = mResblockData.resblockName;
        // Each displayed string is passed to SensitiveDataMonitor.monitor before it is set on a
        // view.
        SensitiveDataMonitor.monitor(resblockName);
        mCommunityName.setText(resblockName);
        mCommunityPrice.setVisibility(View.GONE);
        // houseSellNum is formatted into the string resource; for example, a value of 12 fills the
        // resource's placeholder with 12.
        String houseCountText = mContext.getString(R.string.house_map_resblock_rent_num, mResblockData.houseSellNum);
        SensitiveDataMonitor.monitor(houseCountText);
        mHouseCount.setText(houseCountText);
    }
}
