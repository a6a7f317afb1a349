/*
 * Fills name/value rows for a share pool section, where item flags decide whether a row shows a
 * tips icon and a right arrow. Taps go to the OnTipsClickListener given to the constructor, with a
 * flag chosen by row position. The tips icon at position 1 sends CLICK_TIPS_FLAG. A clickable row
 * sends CLICK_DUTY_FLAG at position 1 and CLICK_CLAIM_FLAG at position 2. Every tap first passes
 * through the analytics bridge, which can stop it.
 */
package cydetec.link.lease.puzu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.SharePoolBeanConvert;

public class HouseDetailSharePoolAdapter extends ResourceListAdapter<SharePoolBeanConvert> {

    private Context context;
    /**
     * May be null; both click handlers check it before calling.
     */
    private OnTipsClickListener onTipsClickListener;


    public HouseDetailSharePoolAdapter(Context context,OnTipsClickListener onTipsClickListener) {
        super(context, R.layout.lease_house_share_pool_item);
        this.context = context;
        this.onTipsClickListener = onTipsClickListener;
    }

    @Override
    public void bindView(final View view, final int position, final SharePoolBeanConvert item) {
        // A null item returns before any view is touched.
        if (item == null) {
            return;
        }

        // The holder is cached in the view's tag, so findViewById runs only the first time a
        // recycled row view is bound.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if(viewHolder== null) {
            viewHolder = ViewHolder.create(view);
            view.setTag(viewHolder);
        }

        viewHolder.tvName.setText(item.name);
        viewHolder.tvValue.setText(item.value);
        if (item.isTips) {
            viewHolder.ivTips.setVisibility(View.VISIBLE);
            // Only position 1 gets a working tips tap; at other positions the listener and
            // clickable flag are cleared because a recycled view may still carry the position-1
            // listener.
            if(position == 1) {
                viewHolder.ivTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return value of 1 from the bridge ends the tap here, before the
                        // listener is told.
                        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                            return;
                        }
                        if(onTipsClickListener != null) {
                            onTipsClickListener.onTipsClick(v,CLICK_TIPS_FLAG);
                        }
                    }
                });
            } else {
                viewHolder.ivTips.setOnClickListener(null);
                viewHolder.ivTips.setClickable(false);
            }
        } else {
            viewHolder.ivTips.setVisibility(View.GONE);
        }
        // isClick shows the arrow and makes the whole row view clickable.
        if (item.isClick) {
            viewHolder.ivArrow.setVisibility(View.VISIBLE);
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    if(onTipsClickListener != null) {
                        // At positions other than 1 and 2, a clickable row calls nothing when
                        // tapped.
                        if(position == 1 ) {
                            onTipsClickListener.onTipsClick(v,CLICK_DUTY_FLAG);
                        } else if(position == 2 ) {
                            onTipsClickListener.onTipsClick(v,CLICK_CLAIM_FLAG);
                        }
                    }
                }
            });
        } else {
            viewHolder.ivArrow.setVisibility(View.GONE);
            view.setClickable(false);
        }
    }

    private static class ViewHolder {
        private TextView tvName;
        private ImageView ivTips;
        private TextView tvValue;
        private ImageView ivArrow;

        static ViewHolder create(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_share_pool_name);
            ivTips = (ImageView) view.findViewById(R.id.iv_share_pool_tips);
            tvValue = (TextView) view.findViewById(R.id.tv_share_pool_value);
            ivArrow = (ImageView) view.findViewById(R.id.iv_arrow_right);
        }

    }

    /**
     * Values handed to onTipsClick so one callback can tell the tips icon apart from the two row
     * taps.
     */
    public static final int CLICK_TIPS_FLAG = 17;
    public static final int CLICK_DUTY_FLAG = 18;
    public static final int CLICK_CLAIM_FLAG = 19;


    public interface  OnTipsClickListener {
        void onTipsClick(View view ,int clickFlag);
    }


}
