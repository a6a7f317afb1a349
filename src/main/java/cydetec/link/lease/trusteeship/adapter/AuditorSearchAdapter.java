/*
 * Shows auditor search results, one row per user, with a circular avatar, user name and system
 * number. getView is overridden to inflate mResId and bind the row itself, so bindView has no work
 * to do. Tapping the avatar opens the user's page when ucId is set. Tapping the row passes the
 * user to the listener registered with setItemClickListener, which has to be set before a row is
 * tapped.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.listeners.OnItemClickListener;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.AuditorSearchBean;

/**
 * @decs:   审批人搜索
 */
public class AuditorSearchAdapter extends ResourceListAdapter<AuditorSearchBean.UserInfo> {
    /**
     * Layout id kept from the constructor because getView inflates it directly rather than going
     * through bindView.
     */
    public int mResId;
    private OnItemClickListener<AuditorSearchBean.UserInfo> mOnItemClickListener;
    public  Activity mActvity;

    public AuditorSearchAdapter(Activity actvity, Context context, int resourceId , List<AuditorSearchBean.UserInfo> mUserList) {
        super(context,resourceId,mUserList);
        this.mResId=resourceId;
        mActvity = actvity;

    }


    @Override
    public void bindView(View convertView, int position, AuditorSearchBean.UserInfo data) {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AuditorSearchBean.UserInfo item = getItem(position);
        // Only a null convertView is inflated and tagged with a new ViewHolder; a recycled view
        // already has one, and the next line reads it back in either case.
        if (convertView == null) {
            convertView = mInflater.inflate(mResId,parent,false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The raw portrait value is turned into a list-sized image URL before loading; the loader
        // then writes straight into the avatar view, using the same placeholder for loading and
        // errors.
        String portraitUrl = ImageUriUtil.getImageUrlForHouseList(item.portrait);

        ImageUtil.loadCenterCropWithCircle(mContext,portraitUrl,R.drawable.house_icon_avator_placeholder,R.drawable.house_icon_avator_placeholder,holder.mIvPortrait);
        holder.mIvPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // A user without a ucId has no page to open, so the tap is ignored after analytics
                // has seen it.
                if (TextUtils.isEmpty(item.ucId)){
                    return;
                }
                PluginCommonRouter.goToUserActivity(mContext, item.ucId );
            }
        });
        holder.mLinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The third argument is null here, unlike the other adapters that pass the row
                // view, so this listener must not use it.
                mOnItemClickListener.onItemClick(position, item, null);
            }
        });

        holder.mTvUserName.setText(item.userName);
        holder.mTvUserCode.setText("系统号："+item.userCode);
        return convertView;
    }

    public void setItemClickListener( OnItemClickListener<AuditorSearchBean.UserInfo> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public static class ViewHolder {
        public LinearLayout mLinLayout;
        public ImageView mIvPortrait;
        public TextView mTvUserName;
        public TextView mTvUserCode;

        public ViewHolder(View convertView) {
            mLinLayout = (LinearLayout) convertView.findViewById(R.id.auditor_search_layout_lv_item_linlayout);
            mIvPortrait = (ImageView) convertView.findViewById(R.id.auditor_search_layout_lv_item_image_iv);
            mTvUserName = (TextView) convertView.findViewById(R.id.auditor_search_layout_lv_item_name_tv);
            mTvUserCode = (TextView) convertView.findViewById(R.id.auditor_search_layout_lv_item_usercode_tv);
        }
    }

}
