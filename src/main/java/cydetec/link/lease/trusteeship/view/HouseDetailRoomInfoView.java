/*
 * Shows the room section: a room-count title, two two-column grids for bedrooms and for
 * hall/kitchen rooms, and a guide popup shown until it is dismissed once. Dismissal is stored in
 * SPManager under HAS_SHOW_GUIDE_VIEW, so it survives later screens. Tapping the popup or the
 * title dismisses it; the title tap also opens the room information screen. init must run before
 * setData so that the cached views exist.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.activity.TrusteeshipHouseRoomInformationActivity;
import cydetec.link.lease.trusteeship.adapter.HouseRoomGridAdapter;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class HouseDetailRoomInfoView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {

    private RelativeLayout rlRoomTitle;

    private TextView roomDesc;

    private ImageView roomArrow;

    private LinearLayout llBedroom;

    private LinearLayout llHallkitchen;

    private RecyclerView rvBedroom;

    private RecyclerView rvHallkitchen;

    private View popview;

    /**
     * SPManager key for the guide popup; once it is saved as true, showGuidePopView leaves the
     * popup hidden.
     */
    final String HAS_SHOW_GUIDE_VIEW = "has_show_trusteeship_house_detail_guide_pop";

    public HouseDetailRoomInfoView(Context context) {
        super(context);
    }

    public HouseDetailRoomInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailRoomInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.trusteeship_detail_room_layout, this);
        rlRoomTitle = findViewById(R.id.rl_room_title);
        roomDesc = findViewById(R.id.tv_room_desc);
        roomArrow = findViewById(R.id.room_arrow);
        llBedroom = findViewById(R.id.ll_bedroom_layout);
        llHallkitchen = findViewById(R.id.ll_hallkitchen_layout);
        rvBedroom = findViewById(R.id.rv_bedroom);
        rvHallkitchen = findViewById(R.id.rv_hallkitchen);
        popview = findViewById(R.id.popview);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo bean) {
        // Shows "共N个房间" ("N rooms in total") from roomCount.
        roomDesc.setText("共" + bean.roomCount + "个房间");
        showGuidePopView();
        rlRoomTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((1 == AnalyticsEventsBridge.onViewClick(view, this))) {
                    return;
                }
                // Dismissing before navigating also saves the flag, so the guide does not come
                // back after the user opens the room screen.
                if (popview.getVisibility() == View.VISIBLE) {
                    dismissPopView();
                }
                TrusteeshipHouseRoomInformationActivity.startWithBizCode(activity, bean.bizCode,"2",8);
            }
        });

        // Each grid section is made visible only when its list is non-empty; otherwise its
        // visibility is left as the layout sets it.
        if (bean.bedroom != null && bean.bedroom.size() > 0) {
            // Two columns, scrolling vertically; the hall/kitchen grid below uses the same setup.
            GridLayoutManager layoutManager = new GridLayoutManager(context,2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            HouseRoomGridAdapter adapter = new HouseRoomGridAdapter(context, bean.bedroom);
            rvBedroom.setLayoutManager(layoutManager);
            rvBedroom.setAdapter(adapter);

            llBedroom.setVisibility(View.VISIBLE);
        }

        if (bean.hallkitchen != null && bean.hallkitchen.size() > 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(context,2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            HouseRoomGridAdapter adapter = new HouseRoomGridAdapter(context, bean.hallkitchen);
            rvHallkitchen.setLayoutManager(layoutManager);
            rvHallkitchen.setAdapter(adapter);

            llHallkitchen.setVisibility(View.VISIBLE);
        }

        popview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((1 == AnalyticsEventsBridge.onViewClick(view, this))) {
                    return;
                }
                dismissPopView();
            }
        });
    }

    private void showGuidePopView() {

        // Defaults to false when no value is stored, so the popup appears the first time. The
        // boxed Boolean is unboxed in the check below.
        Boolean has_show = SPManager.getInstance().getBoolean(HAS_SHOW_GUIDE_VIEW, false);

        if (!has_show) {
            popview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-private. Hides the popup and saves the flag in one step, so every path that
     * dismisses the popup also stops it from showing again.
     */
    void dismissPopView() {
        popview.setVisibility(View.GONE);
        SPManager.getInstance().save(HAS_SHOW_GUIDE_VIEW, true);
    }
}
