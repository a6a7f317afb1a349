/*
 * Banner for the community being searched that shows whether the user follows it and toggles that
 * on tap. initViews stores the block id and keyword and asks the server for the current follow
 * state. Only after that reply does it fill the title and make the view visible. A tap posts the
 * current state and keeps the row unclickable until the reply arrives. On a positive result it
 * flips the state through setIsFollowCommunity, which is the one place the flag and its icon and
 * texts change together.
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
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.bean.IsFollowCommunityBean;
import cydetec.link.lease.house.bean.ResultBean;
import cydetec.link.lease.puzu.api.HouseSourceApi;

import retrofit2.Response;

public class FollowCommunityView extends RelativeLayout {

    private LinearLayout llFollowCommunity;

    private ImageView ivFollowCommunityIcon;

    private TextView tvFollowCommunityText;

    private TextView tvTitle;

    private TextView tvFollowDesc;

    private Context context;

    /**
     * Last known follow state. It changes only through setIsFollowCommunity, so the icon and texts
     * always match it.
     */
    private boolean isFollowCommunity = false;

    /**
     * Set by initViews and sent by postFollowCommunity, so initViews has to run before a tap posts
     * anything.
     */
    private String resblockId;

    private String keyword;

    public FollowCommunityView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public FollowCommunityView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    public FollowCommunityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();
    }

    private void init() {

        View root = inflate(context, R.layout.lease_follow_community_layout, this);

        tvTitle = root.findViewById(R.id.tv_search_community);
        llFollowCommunity = root.findViewById(R.id.ll_follow_community);
        ivFollowCommunityIcon = root.findViewById(R.id.iv_follow_community_icon);
        tvFollowCommunityText = root.findViewById(R.id.tv_follow_community_text);
        tvFollowDesc = root.findViewById(R.id.tv_follow_desc);

        llFollowCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // The analytics event records the action the tap is about to perform, based on the
                // state before the request.
                if (isFollowCommunity) {
                    HouseDigStaticsManager.postCancelFollow();
                } else {
                    HouseDigStaticsManager.postGoFollow();
                }

                postFollowCommunity();
            }
        });
    }

    /**
     * resblockId is used for the lookup and kept for later follow posts. keyword only feeds the
     * title text.
     */
    public void initViews(String resblockId, String keyword) {

        this.resblockId = resblockId;

        this.keyword = keyword;

        LeaseNetGenerator.createService(HouseSourceApi.class)
                .getIsFollowCommunity(resblockId).enqueue(new LinkCallbackAdapter<Result<IsFollowCommunityBean>>(getContext()) {
            @Override
            public void onSuccess(Result<IsFollowCommunityBean> result, HttpCall<?> rawCall) {
                super.onSuccess(result, rawCall);

                // A reply without data leaves the view's visibility and texts as they were.
                if (result.data != null) {
                    setSearchCommunity(keyword);
                    setIsFollowCommunity(result.data.isFollow);
                    setVisibility(VISIBLE);
                }
            }
        });
    }

    private void postFollowCommunity() {
        // Blocks repeat taps while the request is in flight. Clicking is turned back on in
        // onResponse and onError below.
        llFollowCommunity.setClickable(false);
        // Sends 1 when the view currently shows followed and 0 otherwise. The local flag flips
        // only after a successful reply.
        LeaseNetGenerator.createService(HouseSourceApi.class)
                .postFollowCommunity(resblockId, isFollowCommunity ? 1 : 0)
                .enqueue(new LinkCallbackAdapter<Result<ResultBean>>(getContext()) {
                    @Override
                    public void onResponse(Result<ResultBean> response, Response<?> rawResponse, Throwable t) {
                        // errno 107 gets its error text replaced before the superclass handles the
                        // reply, so the base callback works with that text.
                        if (response != null && response.errno == 107) {
                            response.error = "该房源暂不支持关注";
                        }
                        super.onResponse(response, rawResponse, t);
                        llFollowCommunity.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable error, HttpCall<?> call) {
                        super.onError(error, call);
                        llFollowCommunity.setClickable(true);
                    }

                    @Override
                    public void onSuccess(Result<ResultBean> result, HttpCall<?> rawCall) {
                        super.onSuccess(result, rawCall);

                        // Only a reply whose data.result is true flips the state. The toast reads
                        // the already flipped flag, so it reports followed right after a follow.
                        if (result.data!= null && result.data.result) {
                            setIsFollowCommunity(!isFollowCommunity);

                            ToastUtil.toast(FollowCommunityView.this.getContext(), isFollowCommunity ? "您已关注该小区" : "您已取消关注");
                        }
                    }
                });
    }

    public void setSearchCommunity(String communityName) {
        tvTitle.setText("当前搜索小区：" + communityName);
    }

    public void setIsFollowCommunity(boolean isFollowCommunity) {
        this.isFollowCommunity = isFollowCommunity;

        // Icon, button text and description all switch on the same flag.
        ivFollowCommunityIcon.setImageDrawable(context.getDrawable(isFollowCommunity ? R.drawable.icon_has_follow_community : R.drawable.icon_not_follow_community));
        tvFollowCommunityText.setText(isFollowCommunity ? "已关注" : "关注小区");
        tvFollowDesc.setText(context.getString(isFollowCommunity ? R.string.follow_community_has_desc : R.string.follow_community_not_desc));
    }

}
