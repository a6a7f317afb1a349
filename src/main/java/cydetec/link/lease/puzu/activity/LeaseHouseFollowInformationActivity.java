/*
 * Lists the follow-up records of one house and lets the user add and pin them. Paging comes from
 * the list base class, but the page number sent is curPage, which is reset to 1 on every refresh.
 * The title's right button opens a write dialog when the house status is not 3 and writeFollow is
 * set. A long press offers to toggle pinning when topFollow is set. After a successful write or
 * pin change, the list reloads from page 1. The left button returns RESULT_OK. For analytics
 * action 2, the stored brand is attached.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.plugin.activity.PluginSimpleLinkListActivity;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.EnterTextDialogBuilder;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.adapter.follow.LeaseHouseFollowListAdapter;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.LeaseHouseFollowInformationVo;

import retrofit2.Response;

@PageId("app_fang/puzu/detail/genjin")
@Pid("alliance_app_rent")
public class LeaseHouseFollowInformationActivity extends PluginSimpleLinkListActivity<LeaseHouseFollowInformationVo> implements AnalyticsExtraParams {

    /**
     * Each getLinkCall sends the current value and then increments it. After a refresh the first
     * load sends 1 and the next load sends 2.
     */
    int curPage = 1;

    private HouseSourceApi houseSourceApi;
    private String houseId;
    // 可写跟进
    boolean writeFollow;
    // 本房置顶
    boolean topFollow;

    private int mStatus;

    /**
     * Only a tap on the name view reacts, opening the user page for the record's creator id as a
     * string.
     */
    private LeaseHouseFollowListAdapter.OnItemClickListener mOnItemClickListener = (view, item, index) -> {
        if (view.getId() == R.id.lease_tv_name) {
            PluginCommonRouter.goToUserActivity(LeaseHouseFollowInformationActivity.this, item.getCreatorId() + "");
        }
    };

    //写跟进是否显示
    private static final String WRITE_FOLLOW = "write_follow";
    //本房置顶
    private static final String TOP_FOLLOW = "top_follow";

    private static final String SHOW_DIALOG_TAG = "showDialogTag";

    // 房源状态
    private static final String STATUS = "status";

    // 是否是从添加房源页面过来
    private static final String FROM = "from";

    // 不是从添加房源页面过来
    private static final int FROM_DETAIL = 0;

    private static final int FROM_ADD_HOUSE = 1;

    public static final String KEY_REQUEST_CODE = "request_code";
    private int requestCode;

    /**
     * A null or empty house id throws NullPointerException. The request code is passed both to
     * startActivityForResult and as an extra, so the page can read it back.
     */
    public static void starWithHouseId(Activity activity, String houseId, boolean showDialogTag,
                                       int from,boolean writeFollow, boolean topFollow, int status, int requestCode) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(activity, LeaseHouseFollowInformationActivity.class);
        intent.putExtra("id", houseId);
        intent.putExtra(SHOW_DIALOG_TAG, showDialogTag);
        intent.putExtra(FROM, from);
        intent.putExtra(WRITE_FOLLOW, writeFollow);
        intent.putExtra(TOP_FOLLOW, topFollow);
        intent.putExtra(STATUS, status);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void initView(View parent) {
        super.initView(parent);
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("id");
        writeFollow = getIntent().getBooleanExtra(WRITE_FOLLOW, false);
        topFollow = getIntent().getBooleanExtra(TOP_FOLLOW, false);
        mStatus = getIntent().getIntExtra(STATUS, 0);

        // When the extra is missing, the request code falls back to
        // HouseDetailActivity.REQUEST_CODE_FOLLOWINFORMATION_KEY.
        requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, HouseDetailActivity.REQUEST_CODE_FOLLOWINFORMATION_KEY);

        initLinkTitleBar();
    }


    //　加载左中右布局 左 back 中 标题 null 右 写跟进
    private void initLinkTitleBar() {
        LinkTitleBar linkTitleBar = findViewById(R.id.title_bar);
        linkTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // A status of 3 blocks writing with the invalid-house toast. Any other status lets
                // writeFollow choose between the dialog and the no-permission toast.
                if (mStatus != 3) {
                    if (writeFollow) {
                        // 写跟进弹框
                        writeFollowUp();
                    } else {
                        ToastUtilWrapper.toast("无权限");
                    }
                } else {
                    ToastUtilWrapper.toast("操作失败，当前房源已无效");
                }
            }
        });

        linkTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Going back always returns RESULT_OK, whether or not anything was written or
                // pinned.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

    }


    private void writeFollowUp() {
        new EnterTextDialogBuilder(this)
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String text) {
                        // Text shorter than 10 characters, or null, is rejected with a toast and
                        // nothing is sent. The dialog caps input at 500 characters.
                        if (text == null || text.length() < 10) {
                            ToastUtilWrapper.toast("跟进信息不可少于10个字");
                            return;
                        }
                        lifeCycle(LeaseNetGenerator.createService(HouseSourceApi.class)
                                .createFollowTop(houseId, text)).enqueue(new LinkCallbackAdapter<Result>(LeaseHouseFollowInformationActivity.this) {
                            @Override
                            public void onResponse(Result data, Response<?> originResponse, Throwable throwable) {
                                super.onResponse(data, originResponse, throwable);
                                // A successful save reloads the list from page 1 so the new record
                                // appears.
                                if (dataCorrect) {
                                    ToastUtilWrapper.toast("跟进录入成功");
                                    curPage = 1;
                                    onRefresh();
                                }


                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                }).setTitle(getResources().getString(R.string.house_write_followup))
                .setTextMaxLength(500)
                .show();
    }

    @Override
    protected HttpCall<Result<ListVo<LeaseHouseFollowInformationVo>>> getLinkCall(int page, int pageSize) {
        // The base class's page argument is not used. The page comes from curPage,
        // post-incremented, and 0 is sent as the second argument.
        return houseSourceApi.getLeaseFollowList(houseId, 0, pageSize, curPage++);
    }

    @Override
    protected BaseDataAdapter<LeaseHouseFollowInformationVo> createAdapter() {
        return new LeaseHouseFollowListAdapter(this, LeaseHouseFollowListAdapter.FOLLOW_DETAIL, mOnItemClickListener);
    }

    @Override
    protected void onItemClick(View view, int position, LeaseHouseFollowInformationVo item) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_follow_information_activity;
    }

    // 长按置顶
    @Override
    protected boolean onItemLongClick(View view, int position, LeaseHouseFollowInformationVo item) {

        // Without topFollow nothing happens, but true is still returned, so the long press is
        // always consumed.
        if (topFollow) {
            showTopDialog(item);
        }

        return true;
    }

    private void showTopDialog(final LeaseHouseFollowInformationVo item) {
        new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(item.isOnTop() ? "是否取消置顶" : "是否置顶")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // The item's current pin state is passed, and setFollow sends its
                        // opposite.
                        setFollow(item.getId() + "", item.isOnTop(), houseId);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();

    }

    private void setFollow(String followId, final boolean isTop, String houseId) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // The request asks for !isTop, which flips the pin. For example, a pinned item (isTop
        // true) is sent false, which unpins it.
        lifeCycle(LeaseNetGenerator.createService(HouseSourceApi.class)
                .setLeaseFollowTop(houseId, !isTop, followId))
                .enqueue(new LinkCallbackAdapter<Result>(this) {

                    @Override
                    public void onResponse(Result data, Response<?> originResponse, Throwable throwable) {
                        // The spinner is dismissed before anything else, so it closes on failure
                        // as well as on success.
                        progressBar.dismiss();
                        super.onResponse(data, originResponse, throwable);
                        if (dataCorrect) {
                            // isTop is the state before the change, so true means the item was
                            // just unpinned.
                            if (isTop) {
                                ToastUtilWrapper.toast("取消置顶成功");
                            } else {
                                ToastUtilWrapper.toast("置顶成功");
                            }

                            curPage = 1;
                            onRefresh();

                        }
                    }


                });

    }

    @Override
    public void onRefresh() {
        // curPage is reset before super.onRefresh, so any load the base refresh starts reads page
        // 1.
        curPage = 1;
        super.onRefresh();
    }

    @Override
    public JsonObject getExtraParams(int action) {
        // Only action 2 adds extra data: a "brand" property read from SPManager, empty when unset.
        // Every other action returns null.
        switch (action) {
            case 2:
            { //　房源跟进记录添加品牌字段
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("brand", SPManager.getInstance().getString("brand", ""));
                return jsonObject;
            }
        }

        return null;

    }

}
