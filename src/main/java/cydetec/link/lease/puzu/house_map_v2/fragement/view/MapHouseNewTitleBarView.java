/*
 * Title bar for the map house list panel, with back and sort icons and a name text. Clicks are
 * forwarded to listeners that are set later, and a click is ignored while its listener is unset.
 */
package cydetec.link.lease.puzu.house_map_v2.fragement.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.callback.OnPanelTitleBarBackClickListener;
import cydetec.link.lease.puzu.house_map_v2.callback.OnPanelTitleBarSortClickListener;

/**
 * 通用的地图模块列表顶部tab
 */
public class MapHouseNewTitleBarView extends LinearLayout {

    private OnPanelTitleBarBackClickListener onClickListener;
    private OnPanelTitleBarSortClickListener onSortClickListener;
    private ImageView mIvBack;
    private ImageView mIvSort;
    private TextView mTvName;

    public MapHouseNewTitleBarView(Context context) {
        super(context, null);
        initView(context);
    }

    public MapHouseNewTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapHouseNewTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.map_house_new_house_list_title_bar_layout, this, true);
        mIvBack = findViewById(R.id.map_house_new_title_bar_back);
        mTvName = findViewById(R.id.map_house_new_title_bar_name);
        mIvSort = findViewById(R.id.map_house_new_title_bar_sort);
        // The listener field is read on each click, so a listener set after initView still
        // receives clicks.
        mIvBack.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onPanelBackClick();
            }
        });
        mIvSort.setOnClickListener(v -> {
            if (onSortClickListener != null) {
                onSortClickListener.onPanelSortIconClick();
            }
        });
    }

    /**
     * 设置显示标题
     */
    public void setTitleBarData(String name) {
        // An empty name is ignored, so the previous title stays visible.
        if (!TextUtils.isEmpty(name)) {
            SensitiveDataMonitor.monitor(name);
            mTvName.setText(name);
        }
    }

    public void setOnBackClick(OnPanelTitleBarBackClickListener listener) {
        // A null argument is ignored, so a listener that has been set cannot be cleared through
        // this setter.
        if (listener != null) {
            this.onClickListener = listener;
        }
    }

    public void setOnSortClick(OnPanelTitleBarSortClickListener listener) {
        if (listener != null) {
            this.onSortClickListener = listener;
        }
    }
}
