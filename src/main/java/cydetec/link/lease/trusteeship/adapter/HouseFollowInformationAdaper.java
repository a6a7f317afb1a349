/*
 * Fills the rows of a follow-up record list through the ResourceListAdapter base, with one layout
 * per row and a ViewHolder cached in each view's tag. The type chosen at construction sets the
 * spacing. HOUSE_DETAIL draws rows flush with an indented divider, and FOLLOW_DETAIL separates
 * rows with a bottom margin; in both, the last row gets no extra gap or indent. Each bind sets the
 * trimmed remark, the creator name, an optional pinned tag and the creation time text. It also
 * wires the name view to the OnItemClickListener supplied by the caller.
 */
package cydetec.link.lease.trusteeship.adapter;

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
import com.cydetec.lease.common.view.tag.TagColorView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.manager.rolesource.RoleSourceUIManager;
import cydetec.link.lease.trusteeship.bean.HouseFollowInformationVo;

/**
 * 跟进信息列表
 */

public class HouseFollowInformationAdaper extends ResourceListAdapter<HouseFollowInformationVo> {

    public final static int HOUSE_DETAIL = 1;
    public final static int FOLLOW_DETAIL = 2;
    private static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm";

    /**
     * Lint-only constraint (source retention, parameters only) that limits the constructor's type
     * argument to HOUSE_DETAIL or FOLLOW_DETAIL.
     */
    @IntDef({HOUSE_DETAIL, FOLLOW_DETAIL})
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    private Context context;
    private int type;
    private ListView mListview;
    private OnItemClickListener mItemClickListener;

    public HouseFollowInformationAdaper(Context ctx, @Type int type, final OnItemClickListener listener) {
        super(ctx, R.layout.trusteeship_house_information_list_item);
        context = ctx;
        this.type = type;
        this.mItemClickListener = listener;
    }

    @Override
    public void bindView(View view, final int position, final HouseFollowInformationVo item) {
        // The holder is built once per row view and kept in its tag, so later binds of a reused
        // view skip the findViewById lookups.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = ViewHolder.create(view);
            view.setTag(holder);
        }
        // These layout params are changed in place, so each case below sets its margin on both
        // branches; otherwise a reused view could keep a value from another position.
        final ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        switch (type) {
            case HOUSE_DETAIL:
                params.bottomMargin = 0;
                // With 5 rows, positions 0 to 3 get a divider indented by margin_20, while
                // position 4 gets a full-width divider with no left margin.
                if (position != getCount() - 1) {
                    ViewGroup.MarginLayoutParams dividerParams =
                            (ViewGroup.MarginLayoutParams) holder.dividerIv.getLayoutParams();
                    dividerParams.leftMargin =
                            mContext.getResources().getDimensionPixelOffset(R.dimen.margin_20);
                } else {
                    ((ViewGroup.MarginLayoutParams) holder.dividerIv.getLayoutParams()).leftMargin = 0;
                }
                break;
            case FOLLOW_DETAIL:
                // With 5 rows, positions 0 to 3 get a margin_10 gap below them and position 4 gets
                // none, so the list ends flush.
                if (position == getCount() - 1) {
                    params.bottomMargin = 0;
                } else {
                    params.bottomMargin =
                            mContext.getResources().getDimensionPixelOffset(R.dimen.margin_10);
                }
                break;
        }
        //文本备注
        if (TextUtils.isEmpty(item.content)) {
            // Setting the remark view to GONE when there is no content collapses its space instead
            // of leaving a blank line.
            holder.mTvTextRemark.setVisibility(View.GONE);
        } else {
            holder.mTvTextRemark.setVisibility(View.VISIBLE);
            holder.mTvTextRemark.setText(StringUtil.trim(item.content));
        }
        //创建人
        holder.mTvName.setText(StringUtil.trim(
                RoleSourceUIManager.showSourceWithName(item.creatorName, "")));
        // A new listener is set on every bind, capturing this item and position, so a click always
        // reports the row currently shown.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onItemClick(view, item, position);
            }
        });
        //置顶
        holder.mLlTopTag.removeAllViews();
        if (item.onTop) {
            TagItemVo tagItemVo = new TagItemVo();
            tagItemVo.name = "置顶";
            // TagColorView is given its colors as six-digit hex strings without a leading '#'.
            tagItemVo.color = "FF614C";
            tagItemVo.borderColor = "FF614C";
            tagItemVo.backgroundColor = "FFFFFF";
            TagColorView tempTagView = new TagColorView(mContext, tagItemVo);
            holder.mLlTopTag.addView(tempTagView);
        }
        //记录创建时间
        holder.mTvCreateTime.setText(item.createTimeDesc);
    }

    /**
     * Callback for clicks on the creator name. It reports the clicked view, the bound record and
     * its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, HouseFollowInformationVo information, int position);
    }

    private static class ViewHolder {
        private ViewGroup container;
        private TextView mTvTextRemark;
        private TextView mTvName;
        private TextView mTvRoleName;
        private TextView mTvCreateTime;
        private LinearLayout mLlTopTag;
        private ImageView dividerIv;

        private static ViewHolder create(View view) {
            return new ViewHolder(view);
        }

        private ViewHolder(View view) {
            container = (ViewGroup) view.findViewById(R.id.trusteeship_follow_item_container);
            mTvTextRemark = view.findViewById(R.id.trusteeship_tv_text_remark);
            mTvName = view.findViewById(R.id.trusteeship_tv_name);
            mTvRoleName = view.findViewById(R.id.trusteeship_tv_role_name);
            mTvCreateTime = view.findViewById(R.id.trusteeship_tv_create_time);
            mLlTopTag = view.findViewById(R.id.trusteeship_ll_top_tag);
            dividerIv = view.findViewById(R.id.trusteeship_follow_item_divider);
        }
    }
}
