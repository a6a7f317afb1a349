/*
 * Lists agents to pick from as a house maintainer. Each row shows an avatar, source tags, show and
 * holding counts with the number highlighted in the main color, the name, the organization, the
 * user code and the grade, plus call and chat buttons. The type and delCode given to the
 * constructor decide which analytics event a button posts: type 1 posts the house-maintainer
 * events, and any other type posts the search-maintainer events. Both kinds of event also carry
 * the username read from preferences, which is stored in a field on each bind and read when a
 * button is clicked.
 */
package cydetec.link.lease.puzu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.util.ContactUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.FlowLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.biz.manager.rolesource.RoleSourceUIManager;
import cydetec.link.lease.puzu.bean.RecommendHolderVo;

/**
 *  挑选房管家
 *
 * */
public class HouseMaintainerAdapter extends ResourceListAdapter<RecommendHolderVo> {

    /**
     * Shared across all rows: it is overwritten on every bind with the "username" value from the
     * "config" preferences (null if unset) and read when a button is clicked.
     */
    String ucId;
    /**
     * 1 selects the house-maintainer events; any other value selects the search-maintainer events.
     */
    int type;
    String delCode;

    public HouseMaintainerAdapter(Context context, int type, String delCode) {
        // The context is handed only to the superclass; mContext used below is the one
        // ResourceListAdapter keeps.
        super(context, R.layout.lease_house_maintainer_select_item);
        this.type = type;
        this.delCode = delCode;
    }

    @Override
    public void bindView(View view, int position, RecommendHolderVo item) {
        ucId = PreferencesUtil.getString(LibConfig.getContext(), "username", null, "config");
        ItemHolder itemHolder = (ItemHolder) view.getTag();
        if (itemHolder == null) {
            itemHolder = new ItemHolder(view);
            view.setTag(itemHolder);
        }

        Resources resources = mContext.getResources();

        // The same default avatar is used while the image loads and if it fails.
        ImageUtil.loadCenterCropWithCircle(mContext, item.photo,
                R.drawable.img_avatar_new,
                R.drawable.img_avatar_new,
                itemHolder.iv_avatar);
        // Clears tags left from the view's previous item before adding this item's source tags.
        itemHolder.tagsLayout.removeAllViews();
        RoleSourceUIManager.showSourceWithTag(mContext, item.source, itemHolder.tagsLayout);
        // Each string is formatted with the count it shows, so getColorSequence can find that
        // count in the text and color it.
        String histroyDeal = resources.getString(R.string.house_recommend_showNum, item.showNum);
        String recentDeal = resources.getString(R.string.house_recommend_capacityHold, item.capacityHold);
        itemHolder.tv_show_count.setText(getColorSequence(histroyDeal, item.showNum, mContext.getResources().getColor(R.color.main_color)));
        itemHolder.tv_deal_count.setText(getColorSequence(recentDeal, item.capacityHold, mContext.getResources().getColor(R.color.main_color)));
        itemHolder.tv_agent_name.setText(StringUtil.trim(item.name));
        // Prefixed with "/" so the organization reads as a suffix after the agent name.
        itemHolder.tv_org_name.setText("/" + StringUtil.trim(item.orgName));

        // A new listener per bind captures this row's position and item, so recycled buttons act
        // for the item now shown; both buttons share one class and branch on view id.
        itemHolder.btn_call.setOnClickListener(new MyClickListener(position, item));
        itemHolder.btn_chat.setOnClickListener(new MyClickListener(position, item));

        itemHolder.tv_sys_id.setText(item.userCode);
        itemHolder.tv_grade.setText(StringUtil.trim(item.grade));


    }

    /**
     * Colors the last occurrence of number inside string; for example, "shows 12" with "12" gives
     * start 6 and end 8. An empty or null number adds no span. number is expected to appear in
     * string, as it does when string was formatted from it.
     */
    private static SpannableStringBuilder getColorSequence(String string, String number, int mainColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        if (!TextUtils.isEmpty(number)) {
            int start = string.lastIndexOf(number);
            int end = start + number.length();
            builder.setSpan(new ForegroundColorSpan(mainColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    private static class ItemHolder {

        public LinearLayout ll_container;
        public ImageView iv_avatar;
        public TextView tv_agent_name;
        public TextView tv_org_name;
        public ImageView btn_chat;
        public ImageView btn_call;
        public TextView tv_show_count;
        public TextView tv_deal_count;
        public RelativeLayout rl_info;
        public FlowLayout tagsLayout;
        public TextView tv_sys_id;
        public TextView tv_grade;

        ItemHolder(View itemView) {
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tv_agent_name = (TextView) itemView.findViewById(R.id.tv_agent_name);
            tv_org_name = (TextView) itemView.findViewById(R.id.tv_org_name);
            btn_chat = (ImageView) itemView.findViewById(R.id.btn_chat);
            btn_call = (ImageView) itemView.findViewById(R.id.btn_call);
            tv_show_count = (TextView) itemView.findViewById(R.id.tv_show_count);
            tv_deal_count = (TextView) itemView.findViewById(R.id.tv_deal_count);
            rl_info = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            tagsLayout = (FlowLayout) itemView.findViewById(R.id.house_add_house_holders_tags_container);
            tv_sys_id = (TextView) itemView.findViewById(R.id.tv_agent_sysid);
            tv_grade = (TextView) itemView.findViewById(R.id.tv_user_grade);
        }
    }

    /**
     * Non-static so it can read mContext, type, delCode and the current ucId when a button is
     * clicked.
     */
    private class MyClickListener implements View.OnClickListener {
        public int mPosition;
        public RecommendHolderVo mItem;

        public MyClickListener(int position, RecommendHolderVo item) {
            mPosition = position;
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                return;
            }
            int id = v.getId();
            // The call button opens the dialer with the agent's phone number, then posts the call
            // event for the current type.
            if (id == R.id.btn_call) {
                //打电话
                ContactUtil.goToPhoneCall(mContext, mItem.phone);
                if (type == 1) {
                    HouseDigStaticsManager.postHouseMaintainerCallEvent(delCode, ucId);
                } else {
                    HouseDigStaticsManager.postSearchMaintainerCallEvent(delCode, ucId);
                }
            } else if (id == R.id.btn_chat) {
                //聊天
                PluginCommonRouter.goToChat(mContext, mItem.ucid);
                if (type == 1) {
                    HouseDigStaticsManager.postHouseMaintainerChatEvent(delCode, ucId);
                } else {
                    HouseDigStaticsManager.postSearchMaintainerChatEvent(delCode, ucId);
                }
            }
        }
    }
}
