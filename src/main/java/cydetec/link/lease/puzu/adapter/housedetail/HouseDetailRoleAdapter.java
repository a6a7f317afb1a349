/*
 * Binds the people attached to a house into rows showing avatar, source tags, role, name and
 * organisation, with buttons to call or chat with them. Each bind attaches fresh listeners that
 * capture the row's role. A call or chat also posts a tracking event, chosen by the type string
 * given to the constructor and sent with the house and user ids. The divider under each row is
 * shown on all rows but the last.
 */
package cydetec.link.lease.puzu.adapter.housedetail;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.util.ContactUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.FlowLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.biz.manager.rolesource.RoleSourceUIManager;
import cydetec.link.lease.puzu.bean.HouseDetailVo;

/**
 * 房源详情_角色列表
 */
public class HouseDetailRoleAdapter extends RecyclerView.Adapter<HouseDetailRoleAdapter.ViewHolder> {

    private Context context;
    private List<HouseDetailVo.Role> items;
    /**
     * houseId, ucId and type are used only for the tracking events sent after a call or chat.
     */
    private String houseId;
    private String ucId;
    private String type;

    public HouseDetailRoleAdapter(Context context, List<HouseDetailVo.Role> items, String houseId, String ucId, String type) {
        this.context = context;
        this.items = items;
        this.houseId = houseId;
        this.ucId = ucId;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.lease_house_source_detail_role_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HouseDetailVo.Role role = items.get(position);
        String avator = role.avatar;

        ImageView avatorIv = holder.avatorIv;
        // The avatar loads as a centre-cropped circle, with the same placeholder drawable passed
        // for both drawable arguments.
        ImageUtil.loadCenterCropWithCircle(context, avator, R.drawable.house_icon_avator_placeholder, R.drawable.house_icon_avator_placeholder, avatorIv);
        avatorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge stops the click here; the same check
                // guards all three click handlers.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                PluginCommonRouter.goToUserActivity(context, role.id);
            }
        });

        RoleSourceUIManager.showSourceWithTag(context, role.source, holder.tagLayout);

        holder.typeTv.setText(role.role);
        holder.nameTv.setText(role.name);
        // The organisation is only written when present (otherwise cleared), and it gets a " · "
        // separator so that it reads after the name.
        if (!TextUtils.isEmpty(role.orgName)) {
            holder.orgTv.setText(" · " + role.orgName);
        } else {
            holder.orgTv.setText("");
        }

        holder.phoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // No call and no event happen when the role has no mobile number.
                if (role.mobile != null) {
                    ContactUtil.goToCall(context, role.mobile);
                    // The type picks the event: "puzu" posts the house id and ucId, "trusteeship"
                    // posts only the house id, and any other value posts nothing after the call.
                    if (TextUtils.equals(type, "puzu")) {
                        HouseDigStaticsManager.postRoleCallPhoneInfoEvent(houseId, ucId);
                    } else if (TextUtils.equals(type, "trusteeship")) {
                        HouseDigStaticsManager.postRoleCallEvent(houseId);
                    }
                }
            }
        });
        holder.imIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Chat needs a role id; the event rules mirror the phone handler, using the chat
                // variants.
                if (role.id != null) {
                    PluginCommonRouter.goToChat(context, role.id);
                    if (TextUtils.equals(type, "puzu")) {
                        HouseDigStaticsManager.postRoleChatInfoEvent(houseId, ucId);
                    } else if (TextUtils.equals(type, "trusteeship")) {
                        HouseDigStaticsManager.postRoleChatEvent(houseId);
                    }
                }
            }
        });
        // Set in both branches because rows are recycled: with three roles only position 2 hides
        // its divider, and INVISIBLE keeps the divider's space.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows; onBindViewHolder reads items.size() as well, which it can do
        // because it runs only for positions below this count.
        return items != null ? items.size() : 0;
    }

    /**
     * Holds each row's child views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatorIv;
        private TextView typeTv;
        private TextView nameTv;
        private TextView orgTv;
        private ImageView phoneIv;
        private ImageView imIv;
        private View divider;
        private FlowLayout tagLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            avatorIv = itemView.findViewById(R.id.house_detail_role_avator_iv);
            typeTv = itemView.findViewById(R.id.house_detail_role_type_tv);
            nameTv = itemView.findViewById(R.id.house_detail_role_name_tv);
            orgTv = itemView.findViewById(R.id.house_detail_role_org_tv);
            phoneIv = itemView.findViewById(R.id.house_detail_role_phone_iv);
            imIv = itemView.findViewById(R.id.house_detail_role_im_iv);
            divider = itemView.findViewById(R.id.house_detail_role_divider);
            tagLayout = itemView.findViewById(R.id.house_detail_role_tags_container);
        }
    }
}
