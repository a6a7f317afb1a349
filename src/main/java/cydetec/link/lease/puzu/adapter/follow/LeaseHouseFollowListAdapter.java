/*
 * Binds follow-up records into list rows, reusing each row's child views through a holder kept in
 * the view tag. The type given to the constructor decides how row margins and dividers are laid
 * out. Taps on the creator name go to the caller's listener together with the record and its
 * position. Each bind also shows or hides the remark, rebuilds the pinned tag and formats the
 * creation time.
 */
package cydetec.link.lease.puzu.adapter.follow;

import android.content.Context;
import androidx.annotation.IntDef;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.model.TagItemVo;
import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.lease.common.view.tag.TagColorView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.manager.rolesource.RoleSourceUIManager;
import cydetec.link.lease.puzu.bean.LeaseHouseFollowInformationVo;

public class LeaseHouseFollowListAdapter extends ResourceListAdapter<LeaseHouseFollowInformationVo> {
    /**
     * Pattern for the creation time: four-digit year, month and day separated by slashes, then
     * 24-hour hours and minutes.
     */
    private static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm";

    public static final int HOUSE_DETAIL = 1;
    public static final int FOLLOW_DETAIL = 2;

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @IntDef({HOUSE_DETAIL, FOLLOW_DETAIL})
    public @interface Type {
    }

    private Context mContext;
    private int type;
    private OnItemClickListener mItemClickListener;
    private ListView mListView;

    public LeaseHouseFollowListAdapter(Context context, @Type int type, OnItemClickListener itemClickListener) {
        super(context, R.layout.lease_house_follow_information_list_item);
        this.mContext = context;
        this.type = type;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void bindView(View view, final int position, final LeaseHouseFollowInformationVo item) {
        // The holder is created only the first time a row view is bound; recycled views reuse the
        // one stored in their tag, which saves repeated findViewById lookups.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = ViewHolder.create(view);
            view.setTag(holder);
        }

        // The container's params are edited in place; each layout mode assigns the margin on every
        // bind so a recycled row never keeps one from an earlier position.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        // In HOUSE_DETAIL rows sit flush, and every divider except the last row's is indented by
        // margin_20. The last row's divider indent is reset to zero.
        if (type == HOUSE_DETAIL) {
            layoutParams.bottomMargin = 0;
            ViewGroup.MarginLayoutParams dividerLayoutParams = (ViewGroup.MarginLayoutParams) holder.dividerIv.getLayoutParams();
            if (position != getCount() - 1) {
                dividerLayoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_20);
            } else {
                dividerLayoutParams.leftMargin = 0;
            }
        } else if (type == FOLLOW_DETAIL) {
            // Rows are spaced by margin_10 except the last: with three rows, positions 0 and 1 get
            // the margin and position 2, equal to getCount() - 1, gets zero.
            if (position == getCount() - 1) {
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_10);
            }
        }
        // An empty or null remark hides the remark view entirely instead of showing blank text;
        // otherwise the remark is shown trimmed.
        if (TextUtils.isEmpty(item.getFollowUpContent())) {
            holder.mTvTextRemark.setVisibility(View.GONE);
        } else {
            holder.mTvTextRemark.setVisibility(View.VISIBLE);
            holder.mTvTextRemark.setText(StringUtil.trim(item.getFollowUpContent()));
        }

        holder.mTvName.setText(StringUtil.trim(RoleSourceUIManager.showSourceWithName(item.getCreatorName(), "")));
        // A new listener is attached on every bind so it captures this row's item and position;
        // mItemClickListener must be non-null, since it is called without a check.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the analytics bridge returns 1, the click ends here without reaching the
                // caller's listener.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mItemClickListener.onItemClick(v, item, position);
            }
        });

        // Cleared first because a recycled row may still hold the tag from a record that was
        // pinned.
        holder.mLlTopTag.removeAllViews();
        if (item.isOnTop()) {
            // Built fresh for each pinned row; the colours are hex strings without a leading hash.
            TagItemVo topTag = new TagItemVo();
            topTag.name = "置顶";
            topTag.color = "FF614C";
            topTag.borderColor = "FF614C";
            topTag.backgroundColor = "FFFFFF";
            TagColorView mTagColorView = new TagColorView(mContext, topTag);
            holder.mLlTopTag.addView(mTagColorView);
        }

        holder.mTvCreateTime.setText(TimeUtil.stampToDate(item.getCreateTime(), DEFAULT_DATE_FORMAT));
    }

    private static class ViewHolder {
        private ViewGroup container;
        private TextView mTvTextRemark;
        private TextView mTvName;
        private TextView mTvRoleName;
        private TextView mTvCreateTime;
        private LinearLayout mLlTopTag;
        private ImageView dividerIv;

        static ViewHolder create(View view) {
            return new ViewHolder(view);
        }

        private ViewHolder(View view) {
            container = view.findViewById(R.id.lease_follow_item_container);
            mTvTextRemark = view.findViewById(R.id.lease_tv_text_remark);
            mTvName = view.findViewById(R.id.lease_tv_name);
            mTvRoleName = view.findViewById(R.id.lease_tv_role_name);
            mTvCreateTime = view.findViewById(R.id.lease_tv_create_time);
            mLlTopTag = view.findViewById(R.id.lease_ll_top_tag);
            dividerIv = view.findViewById(R.id.lease_follow_item_divider);
        }
    }

    /**
     * Implemented by the caller to handle taps on a row's creator name.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, LeaseHouseFollowInformationVo lease, int position);
    }
}
