/*
 * Shows the share-pool card inside a house detail page: a top line and sign-state view whose
 * visibility follows a permission flag, an optional warning hint, and a nested list of pool rows.
 * The layout must be inflated by init before setData runs, because setData writes to the views
 * that init looks up. Each setData builds a fresh adapter whose click listener keeps the model
 * passed in, so later taps read that model's question text, delCode and duty-org info.
 */
package cydetec.link.lease.puzu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.view.NestedListView;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.activity.HouseSharePoolGroupActivity;
import cydetec.link.lease.puzu.adapter.HouseDetailSharePoolAdapter;
import cydetec.link.lease.puzu.bean.CommonHouseDetailModel;
import cydetec.link.lease.puzu.bean.SharePoolBeanConvert;
import cydetec.link.lease.puzu.signing.view.PageSignStateView;
import cydetec.link.lease.trusteeship.view.HouseDetailBaseView;

/**
 * 共享池：房源详情中展示
 */

public class CommonHouseDetailSharePoolView extends HouseDetailBaseView<CommonHouseDetailModel>{

    private NestedListView nestedListView;//列表
    private PageSignStateView pageSignStateView;
    private View topView;
    private TextView tvHint;//共享池说明

    public CommonHouseDetailSharePoolView(Context context) {
        super(context);
    }

    public CommonHouseDetailSharePoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonHouseDetailSharePoolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        // Inflates the layout into this view and caches the four child views that setData later
        // uses.
        View v = inflate(getContext(), R.layout.lease_house_detail_share_pool_view, this);
        topView = v.findViewById(R.id.top_line);
        pageSignStateView = (PageSignStateView) v.findViewById(R.id.page_state_view);
        tvHint = (TextView) v.findViewById(R.id.tv_share_pool_hint);
        nestedListView = (NestedListView) v.findViewById(R.id.lv_share_pool);
    }

    @Override
    public void setData(final CommonHouseDetailModel data) {
        // A null model or a model without a share-pool card returns early, so the views keep
        // whatever the previous call left in them.
        if (data == null || data.sharePoolCard == null) {
            return;
        }
        // Held in a final local so the anonymous tips listener below can read its question text
        // when a tap comes later.
        final CommonHouseDetailModel.SharePoolCard sharePoolCard = data.sharePoolCard;

        //过滤权限
        if (!data.auth.SHARE_POOR_CHECK) {
            // The top line and the state view are shown only when the share-pool check permission
            // is false. Both branches set the same page state and differ only in visibility.
            topView.setVisibility(VISIBLE);
            pageSignStateView.setVisibility(VISIBLE);
            pageSignStateView.setPageStateDontApplyHouse();
        } else {
            topView.setVisibility(GONE);
            pageSignStateView.setVisibility(GONE);
            pageSignStateView.setPageStateDontApplyHouse();
        }

        //共享池说明
        if (!TextUtils.isEmpty(sharePoolCard.resourcePoolChangeWarn)) {
            tvHint.setVisibility(VISIBLE);
            tvHint.setText(sharePoolCard.resourcePoolChangeWarn);
        } else {
            tvHint.setVisibility(GONE);
        }

        //共享池列表
        HouseDetailSharePoolAdapter adapter = new HouseDetailSharePoolAdapter(context, new HouseDetailSharePoolAdapter.OnTipsClickListener() {
            @Override
            public void onTipsClick(View view, int clickFlag) {
                // The tips flag shows the question dialog. The duty and claim flags open the group
                // page in its duty or claim mode, and only the duty mode gets the duty-org info.
                // Each branch posts its own statistics id.
                if (clickFlag == HouseDetailSharePoolAdapter.CLICK_TIPS_FLAG) {
                    MyAlertDialog dialog = new MyAlertDialog(context);
                    dialog.setSubTitle("责任店组");
                    dialog.setMessage(sharePoolCard.question);
                    dialog.setPositiveButton("我知道了", null);
                    dialog.show();
                    //统计
                    HouseDigStaticsManager.postSharePool("27023");
                } else if (clickFlag == HouseDetailSharePoolAdapter.CLICK_DUTY_FLAG) {//责任组织
                    // Reads data.sharePoolCard again at click time and passes its duty-org info
                    // together with the house delCode.
                    HouseSharePoolGroupActivity.startSharePoolGroupActivity(context, data.baseInfo.delCode, HouseSharePoolGroupActivity.SHARE_POOL_DUTY_MODEL, data.sharePoolCard.dutyOrgInfo);
                    HouseDigStaticsManager.postSharePool("27022");
                } else if (clickFlag == HouseDetailSharePoolAdapter.CLICK_CLAIM_FLAG) {//运营组织
                    HouseSharePoolGroupActivity.startSharePoolGroupActivity(context, data.baseInfo.delCode, HouseSharePoolGroupActivity.SHARE_POOL_CLAIM_MODEL, null);
                    HouseDigStaticsManager.postSharePool("27024");
                }
            }
        });
        // The converter turns the card into the rows the adapter shows. They must be set before
        // the adapter is attached so the list gets its items in one pass.
        adapter.setDatas(SharePoolBeanConvert.convertBean(sharePoolCard));
        nestedListView.setAdapter(adapter);
    }

}
