/*
 * Shows the rooms of one hosted property, loaded by getLinkCall from the bizCode and delStatus
 * extras, and lets the user act on its setup from the title bar. getLinkCall uses the API object
 * and the values that initView sets, so initView must run first. fillView fills the list and picks
 * the right-hand title button from the returned flags. "Start configuration" asks for
 * confirmation, then posts every room code joined by commas and reloads on success. "Complete
 * configuration" opens TrusteeshipHouseStatusDoneActivity. A RESULT_OK from that screen or from
 * the room-edit screen triggers onRefresh, and leaving by back always reports RESULT_OK.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipHouseRoomInformationAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseMoreRoomItemBean;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

import retrofit2.Response;

@Pid(value = "alliance_app_rent")
@PageId(value = "app_fang/tuoguan/yituoguan/detail/fangjianinfo")
public class TrusteeshipHouseRoomInformationActivity extends PluginBaseLinkActivity<HouseMoreRoomItemBean> implements TrusteeshipHouseRoomInformationAdapter.onEditClickListener,AnalyticsExtraParams {
    /**
     * Request codes that let onActivityResult tell the room-edit screen apart from the
     * done-configuration screen; only their difference matters.
     */
    private static final int REQUEST_STARTACTIVITY_CODE = 18;
    private static final int REQUEST_STARTACTIVITY_DONE = 19;

    /**
     * Opens this screen for a result; a null or empty bizCode throws before any Intent is built,
     * while delStatus is passed through even when it is null.
     */
    public static void startWithBizCode(Activity activity, String bizCode, String delStatus, int requestCode) {
        if (TextUtils.isEmpty(bizCode)) {
            throw new NullPointerException("bizCode == null");
        }
        final Intent intent = new Intent(activity, TrusteeshipHouseRoomInformationActivity.class);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("delStatus", delStatus);
        activity.startActivityForResult(intent, requestCode);
    }

    private LinkTitleBar mLinkTitleBar;
    /**
     * bizCode from the launching Intent; it is sent with the list request and the start-config
     * request, and forwarded to the done screen.
     */
    private String bizCoode;
    private String delStatus;
    private TrusteeshipSourceApi trusteeshipSourceApi;
    private HouseMoreRoomItemBean houseMoreRoomItemBean;
    /**
     * Kept so a new start-config request can cancel one that is still pending.
     */
    private HttpCall<Result> startConfigCall;

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_house_room_information_activity;
    }

    @Override
    protected HttpCall<Result<HouseMoreRoomItemBean>> getLinkCall() {
        // Reads trusteeshipSourceApi and both extras, which are all assigned in initView.
        return trusteeshipSourceApi.getHouseMoreRoomList(bizCoode, delStatus);
    }

    @Override
    protected void initView(View parentView) {
        bizCoode = getIntent().getStringExtra("bizCode");
        delStatus = getIntent().getStringExtra("delStatus");
        trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        initLinkTitleBar();
    }

    private void initLinkTitleBar() {
        mLinkTitleBar = findViewById(R.id.title_bar);
        mLinkTitleBar.setOnLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge swallows the click; otherwise back
                // reports RESULT_OK whether or not anything changed.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {return;};
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void fillView(HouseMoreRoomItemBean fillData) {
        // Stored because the title-bar listener and the confirmation dialog read this data after
        // fillView returns.
        houseMoreRoomItemBean = fillData;
        RecyclerView trusteeshipRoomRcy = findViewById(R.id.trusteeship_room_list_rcy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        trusteeshipRoomRcy.setLayoutManager(layoutManager);
        // The activity is passed as the edit listener, so row edit taps arrive in onClick(Room,
        // int).
        trusteeshipRoomRcy.setAdapter(new TrusteeshipHouseRoomInformationAdapter(this,fillData,this));
        trusteeshipRoomRcy.setNestedScrollingEnabled(false);

        // The empty view appears only when both lists are present and empty; a null bedroom list
        // with an empty hallkitchen list skips it and goes on to the button logic.
        if (houseMoreRoomItemBean.bedroom != null && houseMoreRoomItemBean.bedroom.size() == 0
                && houseMoreRoomItemBean.hallkitchen != null && houseMoreRoomItemBean.hallkitchen.size() == 0){
            mProgressLayout.showNone();
            return;
        }

        // startConfigBtn takes priority over configDoneBtn; when neither is set the right text is
        // blanked. The start button is clickable only when startConfig is also true.
        if (houseMoreRoomItemBean.startConfigBtn){
            mLinkTitleBar.setRightView(0,"启动配置");
            mLinkTitleBar.getmRightView().setTextColor(getResources().getColor(R.color.white));
            if (houseMoreRoomItemBean.startConfig){
                mLinkTitleBar.setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {return;};
                        if (houseMoreRoomItemBean != null) {
                            int bedroomSize = 0;
                            int hallkitchenSize = 0;
                            if (houseMoreRoomItemBean.bedroom != null){
                                bedroomSize = houseMoreRoomItemBean.bedroom.size();
                            }
                            if (houseMoreRoomItemBean.hallkitchen != null){
                                hallkitchenSize = houseMoreRoomItemBean.hallkitchen.size();
                            }
                            // For example, 3 bedrooms and 1 hall/kitchen give 4, which is
                            // formatted into the dialog message.
                            int count = bedroomSize + hallkitchenSize;
                            showStartConfigDialog(count);
                        }
                    }
                });
            }
        }else if (houseMoreRoomItemBean.configDoneBtn){
            mLinkTitleBar.setRightView(0,"完成配置");
            mLinkTitleBar.getmRightView().setTextColor(getResources().getColor(R.color.white));
            // The button starts disabled and is enabled only when configDone is true, which is
            // also the only case that attaches a click listener.
            mLinkTitleBar.getmRightView().setEnabled(false);
            if (houseMoreRoomItemBean.configDone){
                mLinkTitleBar.getmRightView().setEnabled(true);
                mLinkTitleBar.setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {return;};
                        TrusteeshipHouseStatusDoneActivity.startWithBizCode(TrusteeshipHouseRoomInformationActivity.this,bizCoode, delStatus, REQUEST_STARTACTIVITY_DONE);
                    }
                });
            }else {
                // When configDone is false the text is drawn grey to show that the button is
                // disabled.
                mLinkTitleBar.setRightView(0,"完成配置");
                mLinkTitleBar.getmRightView().setTextColor(getResources().getColor(R.color.color_999999));
                mLinkTitleBar.getmRightView().setEnabled(false);
            }
        }else {
            mLinkTitleBar.setRightView(0,"");
        }
    }

    @Override
    public void onClick(HouseMoreRoomItemBean.Room room,int position) {
        // The list position travels with the room code; the edit screen's result comes back under
        // REQUEST_STARTACTIVITY_CODE.
        TrusteeshipEditRoomInformationActivity.startWithRoomCode(this,room.roomCode, delStatus, position,REQUEST_STARTACTIVITY_CODE);
    }

    /**
     * The message comes from an HTML string resource, with the room count formatted into it.
     */
    private void showStartConfigDialog(int count){
        new MyAlertDialog(this)
                .setIcon(0)
                .setSubTitle("启动配置")
                .setMessage(StringUtil.getFromHtmlString(getString(R.string.trusteeship_room_information_strat_config),count).toString())
                .setPositiveButton(com.cydetec.lease.common.R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {return;};

                        // Hall/kitchen codes are appended after a comma only when there are any.
                        // For example, bedrooms "A,B" with hall/kitchen "C" send "A,B,C", and an
                        // empty hall/kitchen list sends "A,B".
                        if (transformRoomCode(houseMoreRoomItemBean.hallkitchen).length() != 0){
                            executeStartConfig(transformRoomCode(houseMoreRoomItemBean.bedroom)+","+transformRoomCode(houseMoreRoomItemBean.hallkitchen));
                        }else {
                            executeStartConfig(transformRoomCode(houseMoreRoomItemBean.bedroom));
                        }
                    }
                })
                .setNegativeButton(com.cydetec.lease.common.R.string.cancel, null)
                .show();
    }

    private void executeStartConfig(String array) {
        // Cancels an earlier call that is still outstanding before replacing it, so only the
        // latest request's response is handled.
        if (startConfigCall != null && !startConfigCall.isCanceled()) {
            startConfigCall.cancel();
        }
        startConfigCall = trusteeshipSourceApi.startroomconfig(array,bizCoode);
        startConfigCall.enqueue(new LinkCallbackAdapter<Result>(this) {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);

                if (result != null) {
                    // errno 0 reloads the room list; the server's message is shown as a toast on
                    // success and on failure alike.
                    if (result.errno == 0){
                        onRefresh();
                    }
                    ToastUtilWrapper.toast(result.error);
                }
            }
        });
    }

    /**
     * Joins the roomCode values with commas and no trailing comma, e.g. ["101","102"] gives
     * "101,102"; a null or empty list gives "".
     */
    private String transformRoomCode(List<HouseMoreRoomItemBean.Room> list){
        StringBuilder postCodes = new StringBuilder();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int n = 0; n < size; n++) {
                postCodes.append(list.get(n).roomCode);
                if (n != size - 1) {
                    postCodes.append(",");
                }
            }
        }
        return postCodes.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from either child screen reloads the list; a cancelled child leaves the
        // data unchanged.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_STARTACTIVITY_CODE){
                onRefresh();
            }
            if (requestCode == REQUEST_STARTACTIVITY_DONE){
                onRefresh();
            }
        }
    }

    //点击手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the title-bar back arrow and consumes the event; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public JsonObject getExtraParams(int id) {
        // Only analytics id 2 gets extra parameters; every other id gets null. delStatus "3" maps
        // to one status label and any other value to the other.
        if (id != 2) {
            return null;
        }
        JsonObject extraInfo = new JsonObject();
        extraInfo.addProperty("brand", PersonalConfigSP.getInstance().getTrusteeshipBrandNameContent());
        extraInfo.addProperty("house status", delStatus.equals("3") ? "待出租" : "已托管");
        return extraInfo;
    }
}
