/*
 * Shows a house's follow-up summary and a preview list, and routes taps on the follow row to one
 * of four follow-up screens. setMoreDate supplies ids, permissions and status flags; setData fills
 * the summary, converts each list entry into the adapter's item type, then requests a remote
 * config whose reply sets the two Flutter-page flags. The click listener reads those flags when
 * tapped, so the screen chosen depends on whether the config reply has arrived; until then both
 * flags stay false.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.activity.LeaseHouseFollowInformationActivity;
import cydetec.link.lease.trusteeship.activity.HouseFollowInformationActivity;
import cydetec.link.lease.trusteeship.adapter.HouseFollowInformationAdaper;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.ConfigInfoBean;
import cydetec.link.lease.trusteeship.bean.HouseDetailFollowInfoBean;
import cydetec.link.lease.trusteeship.bean.HouseFollowInformationVo;

public class HouseDetailFollowInfoView extends HouseDetailBaseView<HouseDetailFollowInfoBean> {

    private String ucId;
    private String cellCode;
    private boolean writeFollow;
    private boolean followTop;
    private int lookFlag;

    private TextView followTv;
    private View followArrow;
    private ViewGroup followListviewContainer;
    private ListView followListView;
    /**
     * showDelStatus is sent as status on the lookFlag -1 path; mDelStatus is used on the other
     * path, where a value of 1 forces the Flutter page.
     */
    private int showDelStatus;
    //是否为Flutter页面，默认不是
    private boolean isFlutterFollowPage = false;
    private boolean isPuzuFlutterFollowPage = false;//是否有普租FIutter页面，默认不是
    private int mDelStatus;

    public HouseDetailFollowInfoView(Context context) {
        super(context);
    }

    public HouseDetailFollowInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailFollowInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.trusteeship_detail_follow_layout, this);

        followTv = (TextView) findViewById(R.id.house_source_detail_layout_follow_tv);
        followListviewContainer = (ViewGroup) findViewById(R.id.house_source_detail_layout_follow_listview_container);
        followArrow = findViewById(R.id.follow_arrow);
        followListView = (ListView) findViewById(R.id.house_source_detail_layout_follow_listview);
    }

    /**
     * Only stores values and redraws nothing; it must run before the follow row is tapped, not
     * necessarily before setData, because the listener reads these fields at click time.
     */
    public void setMoreDate(String ucId, String cellCode, boolean writeFollow, boolean followTop, int lookFlag,
                            int showDelStatus, int delStatus) {
        this.ucId = ucId;
        this.cellCode = cellCode;
        this.writeFollow = writeFollow;
        this.followTop = followTop;
        this.lookFlag = lookFlag;
        this.showDelStatus = showDelStatus;
        mDelStatus = delStatus;

    }

    @Override
    public void setData(HouseDetailFollowInfoBean data) {
        // A null model hides the ll_follow block and also skips the config request at the end.
        if (data == null) {
            findViewById(R.id.ll_follow).setVisibility(View.GONE);
            return;

        }
        // For example followNum7Days 3 and followTotal 10 produce 近7天3条/共10条.
        followTv.setText("近7天" + data.followNum7Days + "条/共" + data.followTotal + "条");
        followListviewContainer.setVisibility(View.VISIBLE);

        // The arrow is made visible when followTotal is positive; otherwise it keeps the
        // visibility the layout gives it.
        if (data.followTotal > 0) {
            followArrow.setVisibility(View.VISIBLE);
        }
        // The click listener and the list are set up only when the model has at least one entry;
        // with a null or empty list the row gets no click action and the list is left as it was.
        if (data.list != null && data.list.size() > 0) {

            findViewById(R.id.house_source_detail_layout_follow_item).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // lookFlag -1 takes the puzu path, which also reports an analytics event;
                    // isPuzuFlutterFollowPage chooses between the Flutter route and the native
                    // LeaseHouseFollowInformationActivity, both with request code 7.
                    if (-1 == lookFlag) {
                        if (isPuzuFlutterFollowPage) {
                            Router.create("lianjiaalliance://flutter/base/notitlebarcontainer")
                                    .with("flutter_url", "lease/puzu_follow_page")
                                    .with("delCode", cellCode)
                                    .with("status", showDelStatus)
                                    .with("writefollow", writeFollow)
                                    .with("writeTop", followTop)
                                    .with("device", "android")
                                    .requestCode(7)
                                    .navigate(getContext());
                        } else {
                            LeaseHouseFollowInformationActivity.starWithHouseId(activity, cellCode, false, 0,
                                    writeFollow, followTop, showDelStatus, 7);
                        }

                        //上报埋点数据
                        HouseDigStaticsManager.postHouseFollowInfoEvent(cellCode, ucId);
                    } else {
                        // Other lookFlag values open the trusteeship Flutter page when the config
                        // enabled it or mDelStatus is 1, otherwise the native
                        // HouseFollowInformationActivity with lookFlag passed through.
                        if (isFlutterFollowPage || mDelStatus == 1) {
                            //委托的flutter
                            Router
                                    .create("lianjiaalliance://flutter/base/notitlebarcontainer")
                                    .with("flutter_url", "lease/trusteesip_follow_page")
                                    .with("bizCode", cellCode)
                                    .with("delStatus", mDelStatus)
                                    .requestCode(7)
                                    .navigate(getContext());
                        } else {
                            HouseFollowInformationActivity.starWithBizCode(activity, cellCode,
                                    writeFollow, 7, lookFlag);
                        }
                    }
                }
            });
            List<HouseFollowInformationVo> followList = new ArrayList<>();
            for (HouseDetailFollowInfoBean.FollowListBean follo : data.list) {
                HouseFollowInformationVo temp = new HouseFollowInformationVo();
                try {
                    // Formats the timestamp in place on the bean as yyyy/MM/dd HH:mm; a conversion
                    // failure is swallowed and the unconverted value is copied instead.
                    follo.createTime = TimeUtil.stampToDate(follo.createTime, "yyyy/MM/dd HH:mm");
                } catch (Exception e) {

                }
                temp.createTimeDesc = follo.createTime;
                temp.creatorName = follo.creatorName;
                temp.content = follo.content;
                temp.creatorUid = follo.creatorUid;
                temp.onTop = follo.onTop;
                followList.add(temp);
            }
            ListView followListView = (ListView) findViewById(R.id.house_source_detail_layout_follow_listview);
            // Tapping a list item opens the creator's user page by creatorUid.
            HouseFollowInformationAdaper followAdapter = new HouseFollowInformationAdaper(context, 1,
                    new HouseFollowInformationAdaper.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, HouseFollowInformationVo item, int position) {
                            PluginCommonRouter.goToUserActivity(HouseDetailFollowInfoView.this.context, item.creatorUid);
                        }
                    });
            followAdapter.setDatas(followList);
            followListView.setAdapter(followAdapter);
        }
        // Runs on every non-null setData call, so each call issues a fresh config request.
        getConfigInfoData();
    }

    /**
     * 获取配置接口
     */
    private void getConfigInfoData() {
        // instanceof is false for a null activity, so the request is skipped unless setActivity
        // was called first; lifeCycle binds the call to that activity.
        if (activity instanceof PluginBaseActivity) {
            getActivity().lifeCycle(LeaseNetGenerator.createService(TrusteeshipSourceApi.class).getConfigInfo())
                    .enqueue(new LinkCallbackAdapter<Result<ConfigInfoBean>>(activity) {
                        @Override
                        public void onSuccess(Result<ConfigInfoBean> response, HttpCall<?> call) {
                            super.onSuccess(response, call);
                            ConfigInfoBean bean = response.data;
                            // A missing data body or missing flutter section resets both flags to
                            // false rather than keeping earlier values.
                            if (null == bean || null == bean.flutter) {
                                isFlutterFollowPage = isPuzuFlutterFollowPage = false;
                            } else {
                                isFlutterFollowPage = bean.flutter.followPage;
                                isPuzuFlutterFollowPage = bean.flutter.puzuFollow;

                            }
                        }

                        @Override
                        public void onError(Throwable e, HttpCall<?> call) {
                            super.onError(e, call);
                            // A network error also falls back to the native screens by clearing
                            // both flags.
                            isFlutterFollowPage = isPuzuFlutterFollowPage = false;
                        }
                    });
        }
    }


}
