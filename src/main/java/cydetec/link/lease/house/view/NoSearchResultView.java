/*
 * Shows an empty-search panel for a searched community, with a follow toggle. initViews stores the
 * community id and keyword, sets the title and asks the server for the follow state. When that
 * reply carries data, setIsFollowCommunity updates the icon, label and description, and the view
 * is made visible. A tap on the toggle posts analytics and sends the follow request, and the
 * toggle stays disabled until a response or an error arrives. initViews must run before a tap so
 * that resblockId is set.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.bean.IsFollowCommunityBean;
import cydetec.link.lease.house.bean.ResultBean;
import cydetec.link.lease.puzu.api.HouseSourceApi;

import retrofit2.Response;

public class NoSearchResultView extends RelativeLayout {
    private Context context;

    private ImageView ivFollowCommunityIcon;
    private TextView tvFollowCommunityText;
    private TextView tvFollowDesc;

    private LinearLayout llFollowCommunity;

    private String resblockId;
    /**
     * Current follow state. It decides the request flag, the analytics event and the toggle's
     * look, and it changes only through setIsFollowCommunity.
     */
    private boolean isFollowCommunity;

    public NoSearchResultView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NoSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public NoSearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Shared by all three constructors. tvFollowTitle is looked up here although its field is
     * declared further down.
     */
    private void init() {
        View view = inflate(context, R.layout.lease_empty_search_layout, this);
        view.setBackgroundColor(UIUtils.getColor(R.color.color_ffffffff));
        ivFollowCommunityIcon = view.findViewById(R.id.iv_follow_community_icon);
        tvFollowCommunityText = view.findViewById(R.id.tv_follow_community_text);
        tvFollowDesc = view.findViewById(R.id.tv_search_community_desc);
        tvFollowTitle = view.findViewById(R.id.tv_search_community_title);
        llFollowCommunity = view.findViewById(R.id.ll_follow_community);
        llFollowCommunity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The analytics event matches the action about to be taken: cancel when already
                // following, follow otherwise.
                if (isFollowCommunity) {
                    HouseDigStaticsManager.postCancelFollow();
                } else {
                    HouseDigStaticsManager.postGoFollow();
                }
                postFollowCommunity();
            }
        });
    }

    private void postFollowCommunity() {
        // Disabled first so repeated taps cannot send overlapping requests.
        llFollowCommunity.setClickable(false);
        // Sends flag 1 when already following and 0 when not. The server reply alone decides
        // whether the local state flips.
        LeaseNetGenerator.createService(HouseSourceApi.class).postFollowCommunity(resblockId, isFollowCommunity
                ? 1 : 0)
                .enqueue(new LinkCallbackAdapter<Result<ResultBean>>(getContext()) {
                    @Override
                    public void onResponse(Result<ResultBean> response, Response<?> raw, Throwable throwable) {
                        // Error number 107 has its error text replaced with a fixed message before
                        // the base handler receives the response.
                        if (response != null && response.errno == 107) {
                            response.error = "该房源暂不支持关注";
                        }
                        super.onResponse(response, raw, throwable);
                        // Re-enabled after the base handler runs, so the toggle works again
                        // whatever the outcome.
                        llFollowCommunity.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable cause, HttpCall<?> call) {
                        super.onError(cause, call);
                        llFollowCommunity.setClickable(true);
                    }

                    @Override
                    public void onSuccess(Result<ResultBean> data, HttpCall<?> call) {
                        super.onSuccess(data, call);
                        // The state flips only when the reply's result is true. The toast reads
                        // the already flipped flag, so a successful follow shows the followed
                        // message.
                        if (data.data != null && data.data.result) {
                            setIsFollowCommunity(!isFollowCommunity);
                            ToastUtil.toast(NoSearchResultView.this.getContext(), isFollowCommunity ? "您已关注该小区" : "您已取消关注");
                        }
                    }
                });
    }

    private String keyword;
    private TextView tvFollowTitle;

    // resblockId ,keyword
    public void initViews(String params, String keyword) {
        // The first argument is the community id that later follow requests reuse.
        this.resblockId = params;
        this.keyword = keyword;
        setSearchCommunity(keyword);
        LeaseNetGenerator.createService(HouseSourceApi.class).getIsFollowCommunity(params)
                .enqueue(new LinkCallbackAdapter<Result<IsFollowCommunityBean>>(getContext()) {
                    @Override
                    public void onSuccess(Result<IsFollowCommunityBean> data, HttpCall<?> call) {
                        super.onSuccess(data, call);
                        // Without data in the reply, the view keeps its current visibility and
                        // state.
                        if (data.data != null) {
                            setIsFollowCommunity(data.data.isFollow);
                            setVisibility(VISIBLE);
                        }
                    }
                });
    }

    private void setSearchCommunity(String communityName) {
        tvFollowTitle.setText("当前搜索小区：" + communityName + "，暂无委托房源");
    }

    /**
     * Icon, label and description all follow this one flag, which is also what the next tap's
     * request flag uses.
     */
    public void setIsFollowCommunity(boolean isFollowCommunity) {
        this.isFollowCommunity = isFollowCommunity;
        ivFollowCommunityIcon.setImageDrawable(context.getDrawable(isFollowCommunity
                ? R.drawable.icon_has_follow_community : R.drawable.icon_not_follow_community));
        tvFollowCommunityText.setText(isFollowCommunity ? "已关注" : "关注小区");
        tvFollowDesc.setText(context.getString(isFollowCommunity
                ? R.string.follow_community_has_desc : R.string.follow_community_not_desc));
    }
}
