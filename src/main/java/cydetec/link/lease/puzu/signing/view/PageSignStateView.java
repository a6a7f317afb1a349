/*
 * Displays a status banner made of an icon, a message, a background colour and an optional refresh
 * link. Each setter restyles the same inflated views in place for one sign-in or tip situation.
 * The four location setters also record one of the PAGE_STATE constants, which getPageState
 * returns so callers can tell which of them is showing. The other setters leave the last recorded
 * value in place, and before any location setter has run it is -1. Only the out-of-range state
 * shows the refresh link, and a click on it is forwarded to the onRefreshListener passed to that
 * setter.
 */
package cydetec.link.lease.puzu.signing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;

public class PageSignStateView extends LinearLayout {

    /**
     * The values 17 to 20 are only labels stored in currentState. Nothing in this class compares
     * them.
     */
    public static final int PAGE_STATE_RANGE_IN = 17;
    public static final int PAGE_STATE_RANGE_OUT = 18;
    public static final int PAGE_STATE_ACCURACY_BAD = 19;
    public static final int PAGE_STATE_COSE_GPS = 20;
    private ImageView ivFlag;
    private TextView tvContent;
    private TextView tvRefresh;
    /**
     * Read at click time by the refresh link's handler, so each setPageStateRangeOut call replaces
     * the callback. It stays set after switching to another state, where the link is hidden.
     */
    private PageSignStateView.onRefreshListener onRefreshListener;

    /**
     * -1 means no location state has been set yet.
     */
    private int currentState = -1;
    private Context mContext;

    public PageSignStateView(Context context) {
        super(context);
        // mContext is assigned before initView because the inflation in initView and every setter
        // read it. The other two constructors follow the same order.
        this.mContext = context;
        initView();
    }

    public PageSignStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public PageSignStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Attaches the layout as children of this LinearLayout, which is why the findViewById
        // calls below can find the three views.
        inflate(mContext, R.layout.page_sign_state_view, this);

        ivFlag = (ImageView) findViewById(R.id.iv_state_flag);
        tvContent = (TextView) findViewById(R.id.tv_state_content);
        tvRefresh = (TextView) findViewById(R.id.tv_state_refresh);
    }

    public void setPageStateRangeIn() {
        // Every setter except setPageStateRangeOut hides the link, so it shows only in the
        // out-of-range state.
        tvRefresh.setVisibility(View.GONE);
        ivFlag.setImageResource(R.drawable.house_sign_ok);
        tvContent.setText(mContext.getString(R.string.house_steward_sign_state_ok));
        setBackgroundColor(mContext.getResources().getColor(R.color.color_E6FFF7));
        currentState = PAGE_STATE_RANGE_IN;

    }

    public void setPageStateAccuracyBad() {
        tvRefresh.setVisibility(View.GONE);
        ivFlag.setImageResource(R.drawable.house_sign_signal);
        tvContent.setText(mContext.getString(R.string.house_steward_sign_state_signal));
        setBackgroundColor(mContext.getResources().getColor(R.color.color_FFEDDF));
        currentState = PAGE_STATE_ACCURACY_BAD;

    }

    public void setPageStateRangeOut(PageSignStateView.onRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        tvRefresh.setVisibility(View.VISIBLE);
        // A new click listener is attached on every call, replacing the previous one.
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and the refresh
                // callback is skipped.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // With no listener given, the click does nothing.
                if (PageSignStateView.this.onRefreshListener != null) {
                    PageSignStateView.this.onRefreshListener.onRefresh();
                }
            }
        });
        ivFlag.setImageResource(R.drawable.house_sign_unkonw);
        tvContent.setText(mContext.getString(R.string.house_steward_sign_state_unkown));
        setBackgroundColor(mContext.getResources().getColor(R.color.color_FFEDDF));
        currentState = PAGE_STATE_RANGE_OUT;
    }

    public void setPageStateCoseGps() {
        tvRefresh.setVisibility(View.GONE);
        ivFlag.setImageResource(R.drawable.house_sign_unkonw);
        tvContent.setText(mContext.getString(R.string.house_steward_sign_state_close_gps));
        setBackgroundColor(mContext.getResources().getColor(R.color.color_FFEDDF));
        currentState = PAGE_STATE_COSE_GPS;


    }

    /**
     * Unlike the four location setters, this one and setPageStateSystemGroup leave currentState
     * alone. getPageState therefore keeps reporting the previous location state while these texts
     * are shown.
     */
    public void setPageStateDontApplyHouse() {
        tvRefresh.setVisibility(View.GONE);
        ivFlag.setImageResource(R.drawable.house_sign_signal);
        tvContent.setText(mContext.getString(R.string.house_share_pool_dont_apply_house));
        setBackgroundColor(mContext.getResources().getColor(R.color.color_FFE8E8));
    }

    public void setPageStateSystemGroup() {
        tvRefresh.setVisibility(View.GONE);
        ivFlag.setImageResource(R.drawable.house_sign_signal);
        tvContent.setText(mContext.getString(R.string.house_share_pool_system_group));
        setBackgroundColor(mContext.getResources().getColor(R.color.color_FFE8E8));
    }


    /**
     * Tip banner of the entrusted-house input pages; the text comes from the server. Leaves
     * currentState unchanged.
     */
    public void setHouseBasicInfoInputTips(String tips) {
        tvRefresh.setVisibility(View.GONE);
        ivFlag.setImageResource(R.drawable.house_sign_signal);
        tvContent.setText(tips);
        setBackgroundColor(mContext.getResources().getColor(R.color.color_FFEDDF));
    }

    /**
     * Tip banner of the accompany-look check-in page. Leaves currentState unchanged.
     */
    public void setAccompanyLookCheckInTips() {
        tvRefresh.setVisibility(View.GONE);
        ivFlag.setImageResource(R.drawable.house_sign_signal);
        tvContent.setText(mContext.getString(R.string.tts_accompany_look_check_in_tips));
        setBackgroundColor(mContext.getResources().getColor(R.color.color_FFEDDF));
    }

    /**
     * Tip banner of the kong-kan check-in page. Leaves currentState unchanged.
     */
    public void setKongKanCheckInTips() {
        tvRefresh.setVisibility(View.GONE);
        ivFlag.setImageResource(R.drawable.house_sign_signal);
        tvContent.setText(mContext.getString(R.string.tts_kongkan_check_in_tips));
        setBackgroundColor(mContext.getResources().getColor(R.color.color_FFEDDF));
    }

    /**
     * Returns the last location state set (RANGE_IN, RANGE_OUT, ACCURACY_BAD or COSE_GPS), or -1
     * if none has been set.
     */
    public int getPageState() {
        return currentState;
    }

    public interface onRefreshListener {
        void onRefresh();
    }
}
