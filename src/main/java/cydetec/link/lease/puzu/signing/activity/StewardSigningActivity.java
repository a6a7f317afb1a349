/*
 * Runs a steward's on-site check-in for a house order. It shows the house and the phone's position
 * on a Baidu map, checks that the phone lies inside the house's radius, takes a photo, uploads it
 * and then commits the sign with the phone's coordinates. getIntentData parses the "reSignData"
 * extra into reSignBean. For a fresh sign, getLinkCall fetches the house detail, fillView draws it
 * and starts location, and each location fix runs isEmptyLocation, which sets isInRange and
 * isLocationSucceed and enables or disables the photo. A failed upload or commit stores the state
 * through saveProcessSPData, and a later launch with isReSign == 1 rebuilds the page from that
 * store in reSignState, without any fetch.
 */
package cydetec.link.lease.puzu.signing.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.PhoneStatusUtils;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.signing.bean.GetSignLocationDetailBean;
import cydetec.link.lease.puzu.signing.bean.ReSignBean;
import cydetec.link.lease.puzu.signing.bean.SignCommitBean;
import cydetec.link.lease.puzu.signing.manager.BaiduMapLocationManager;
import cydetec.link.lease.puzu.signing.manager.SignBaiduManager;
import cydetec.link.lease.puzu.signing.view.CustomUploadProgressBar;
import cydetec.link.lease.puzu.signing.view.PageSignStateView;
import cydetec.link.lease.puzu.signing.view.SignInPhotoView;
import cydetec.link.lease.puzu.survey.activity.ObtainPuZuSurveyPictureActivity;
import cydetec.link.lease.trusteeship.bean.UploadSurveyBackBean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 描述：代办签到
 */
public class StewardSigningActivity extends PluginBaseLinkActivity<GetSignLocationDetailBean> implements BaiduMap.OnMapLoadedCallback,
        SignInPhotoView.GoTakePhotoListener, PageSignStateView.onRefreshListener, View.OnClickListener, BaiduMap.OnMapClickListener {

    /**
     * 网络请求
     **/
    private HouseSourceApi houseSourceApi;

    /**
     * 拍照请求码
     */
    private final int REQUEST_CODE_TAKE_PHOTO = 101;

    /**
     * onActivityResult closes this screen with RESULT_OK when this request code returns RESULT_OK.
     */
    private final int REQUEST_CODE_SIGN_DETAIL = 110;

    /**
     * Handled the same way as REQUEST_CODE_SIGN_DETAIL: a RESULT_OK result closes this screen with
     * RESULT_OK.
     */
    private final int REQUEST_CODE_REPLENISH_SIGN = 111;

    /**
     * 标题栏
     **/
    private LinkTitleBar titleBar;
    /**
     * 签到失败现象，异常状态view
     */
    private PageSignStateView pageSignStateView;
    /**
     * 签到拍照图片展示
     */
    private SignInPhotoView signInPhotoView;
    /**
     * 提交按钮
     */
    private TextView tvSubmit;
    /**
     * 百度地图
     */
    private MapView mapView;
    /**
     * 百度地图管理
     */
    private SignBaiduManager signBaiduManager;
    /**
     * 上传、定位进度提示
     */
    private CustomUploadProgressBar customUploadProgressBar;
    /**
     * 刷新次数
     */
    private int refreshCount = 0;
    /**
     * 最大刷新次数
     */
    private final int REFRESH_MAX_NUM = 3;
    /**
     * 定位信息
     */
    private BDLocation mBDLocation;
    /**
     * 上传图片请求
     */
    private HttpCall<Result<UploadSurveyBackBean>> uploadImageCall;
    /**
     * 请求提交签到信息
     */
    private HttpCall<Result<SignCommitBean>> uploadDataCall;
    /**
     * 判断是刷新
     */
    private boolean isRefreshing = false;
    /**
     * 定位是否定位成功
     */
    private boolean isLocationSucceed = true;
    /**
     * 是否在范围
     */
    private boolean isInRange = true;
    /**
     * 此次操作是否点击拍照
     */
    private boolean isTakePhoto = false;
    /**
     * 是否可以点击提交
     */
    boolean isSubmitClick = false;
    /**
     * 百度定位管理类
     */
    private BaiduMapLocationManager mapLocationManager;
    /**
     * 订单信息
     */
    private GetSignLocationDetailBean detailBean;

    private LinearLayout goSignLayout;

    /**
     * 补签信息
     */
    private ReSignBean reSignBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_steward_signing_activity;
    }


    /**
     * Returns the house-detail request only when reSignBean is present and isReSign is not 1. A
     * restored re-sign gets its house data from the stored bean in reSignState, so it gets null
     * here.
     */
    @Override
    protected HttpCall<Result<GetSignLocationDetailBean>> getLinkCall() {
        if (reSignBean == null) {
            return null;
        }
        return reSignBean.isReSign != 1 ? houseSourceApi.getSignLocationDetail(reSignBean.orderCode, reSignBean.contractCode) : null;
    }

    @Override
    protected void initView(final View inflate) {
        // Created first because getLinkCall, uploadImage and UploadProcessData all use it.
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);

        titleBar = findViewById(R.id.steward_sign_title_bar);
        titleBar.setOnLeftClickListener(this);

        pageSignStateView = (PageSignStateView) findViewById(R.id.page_state_view);

        signInPhotoView = (SignInPhotoView) findViewById(R.id.sign_photo_view);
        signInPhotoView.setTakePhotoListener(this);
        // The photo stays disabled until a location fix places the phone inside the house radius.
        signInPhotoView.setIsTakePhoto(false);

        tvSubmit = (TextView) findViewById(R.id.tv_submit_sign);
        tvSubmit.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.base_mapview);
        BaiduMap baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(this);

        baiduMap.setOnMapLoadedCallback(this);

        signBaiduManager = new SignBaiduManager(this, mapView);

        customUploadProgressBar = new CustomUploadProgressBar(this);
        // Must run last, because reSignState writes into the title views, the photo view, the
        // submit button and signBaiduManager created above.
        getIntentData();
    }

    /**
     * Parses the JSON extra into reSignBean. When isReSign is 1 and a contract code and taskId are
     * present, the stored bean saved under that taskId replaces it. An empty extra leaves
     * reSignBean null, and an empty taskId returns without restoring anything.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            String reSignData = getIntent().getStringExtra("reSignData");
            if (!TextUtils.isEmpty(reSignData)) {
                reSignBean = GsonUtils.getData(reSignData, ReSignBean.class);
                if (reSignBean != null) {
                    String contractCode = reSignBean.contractCode;
                    //如果是重新签名状态下，先判断是否重新成功等待重新提交
                    if (reSignBean.isReSign == 1 && !TextUtils.isEmpty(reSignBean.contractCode)) {
                        if (TextUtils.isEmpty(reSignBean.taskId)) {
                            return;
                        }
                        reSignState(ReSignBean.getReSignBeanFromSp(reSignBean.taskId));
                    }
                }
            }
        } else {

            // Without an intent, the base progress layout shows its failed state.
            mProgressLayout.showFailed();
        }
    }

    /**
     * Restores a stored re-sign. A null bean means nothing was saved for the taskId, so the page
     * shows failure. Otherwise submit turns into a "resubmit" action and the saved phone position,
     * house position, result state and photo are refilled.
     */
    private void reSignState(ReSignBean resignBean) {
        if (resignBean == null) {
            if (mProgressLayout != null) {
                mProgressLayout.showFailed();
            }
            return;
        }
        reSignBean = resignBean;
        //重新定位带第一次可以让用户提交
        reSignSubmitState();
        //代填经纪人位置信息
        if (null != signBaiduManager && !TextUtils.isEmpty(reSignBean.terminalLng) && !TextUtils.isEmpty(reSignBean.terminalLat)) {
            // The saved terminal coordinates become mBDLocation, so a resubmission sends the same
            // position the first attempt used.
            BDLocation brokeLocation = new BDLocation();
            brokeLocation.setLatitude(Double.parseDouble(reSignBean.terminalLat));
            brokeLocation.setLongitude(Double.parseDouble(reSignBean.terminalLng));
            mBDLocation = brokeLocation;
            signBaiduManager.showBrokeLocation(brokeLocation);

        }
        //填充房子位置信息
        if (null != signBaiduManager && !TextUtils.isEmpty(reSignBean.houseLng) && !TextUtils.isEmpty(reSignBean.houseLat) && reSignBean.houseRange != 0) {
            // Rebuilds a detail bean from the stored fields, including the picture upload bucket
            // and path. Without it, getOthersParams and saveProcessSPData would have no
            // detailBean. A stored houseRange of 0 skips this block.
            GetSignLocationDetailBean locationDetailBean = new GetSignLocationDetailBean();
            locationDetailBean.range = reSignBean.houseRange;
            locationDetailBean.lat = reSignBean.houseLat;
            locationDetailBean.lng = reSignBean.houseLng;
            locationDetailBean.orderCode = reSignBean.orderCode;

            GetSignLocationDetailBean.PicUploadConfigBean picUpload = new GetSignLocationDetailBean.PicUploadConfigBean();
            picUpload.bucket = reSignBean.bucket;
            picUpload.path = reSignBean.path;
            locationDetailBean.picUploadConfig = picUpload;

            detailBean = locationDetailBean;
            signBaiduManager.showHouseLocation(detailBean);
        }
        //代填充状态
        if (null != pageSignStateView) {
            // signSuccess 1 means the first attempt was in range; any other value shows the
            // bad-accuracy state.
            if (reSignBean.signSuccess == 1) {
                pageSignStateView.setPageStateRangeIn();
            } else {
                pageSignStateView.setPageStateAccuracyBad();
            }
        }
        //代填充选择图片
        if (null != signInPhotoView && !reSignBean.signPic.isEmpty()) {
            // Shows the first saved picture and blocks taking a new one, so the saved picture is
            // what gets resubmitted.
            signInPhotoView.setImage(reSignBean.signPic.get(0));
            signInPhotoView.setIsTakePhoto(false);
            signInPhotoView.setDeleteIconHint();
        }
    }

    @Override
    protected void fillView(GetSignLocationDetailBean data) {
        if (data == null) {
            return;
        }
        detailBean = data;
        //填充房屋信息
        if (null != signBaiduManager) {
            signBaiduManager.showHouseLocation(detailBean);
        }
        //重新定位
        if (reSignBean != null && reSignBean.isReSign != 1) {
            //重新定位以后设置提交为不可用状态
            submitStateNo();
            //初始化定位
            initPhoneLocation();
        }

    }

    /**
     * 初始化手机定位
     */
    private void initPhoneLocation() {
        // With GPS off, the page shows the GPS-closed state and a dialog whose button finishes the
        // activity. mapLocationManager then stays null, so onRefresh does nothing and onTakePhoto
        // opens the camera directly.
        if (!PhoneStatusUtils.isGpsOpen(this)) {
            pageSignStateView.setPageStateCoseGps();
            showOpenGpsDialog();
        } else {
            mapLocationManager = new BaiduMapLocationManager(this, new BaiduMapLocationManager.OnLocationCompletedListener() {
                @Override
                public void onLocationCompleted(BDLocation bdLocation) {
                    // Every fix, failed or not, is stored and drawn before isEmptyLocation judges
                    // it.
                    mBDLocation = bdLocation;
                    signBaiduManager.showBrokeLocation(bdLocation);
                    isEmptyLocation(bdLocation);
                    // Only a failed fix after a manual refresh counts toward the limit checked in
                    // unLocationState.
                    if (isRefreshing && !isLocationSucceed) {
                        refreshCount++;
                        unLocationState();
                    }
                    // Clearing isRefreshing after the refreshed fix lets onRefresh start another
                    // refresh.
                    if (isRefreshing && customUploadProgressBar != null) {
                        customUploadProgressBar.showContent("位置已刷新");
                        isRefreshing = false;
                    }

                }
            });
        }
    }

    /**
     * 定位判空
     */
    private void isEmptyLocation(BDLocation location) {

        /**
         定位成功     61            GPS定位。结果为当前位置信息
         定位成功     161           网络定位。结果为当前位置信息
         */
        if (location != null) {
            // Any other location type counts as a failure. It marks the phone out of range, and if
            // onTakePhoto is waiting for a fix, it drops that wait and disables the photo.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                isLocationSucceed = true;
            } else {
                //定位失败
                isLocationSucceed = false;
                isInRange = false;
                pageSignStateView.setPageStateRangeOut(StewardSigningActivity.this);
                if (isTakePhoto && customUploadProgressBar != null) {
                    signInPhotoView.setIsTakePhoto(false);
                    customUploadProgressBar.dissmisView();
                    isTakePhoto = false;
                }
                return;
            }
        } else {
            return;
        }

        // Without a house location no range check is made, and the flags keep their earlier
        // values.
        if (detailBean == null) {
            return;
        }
        //计算经纪人位置和房子位置
        final boolean isBrokerInRange = SpatialRelationUtil.isCircleContainsPoint(new LatLng(Double.parseDouble(detailBean.lat), Double.parseDouble(detailBean.lng)),
                detailBean.range, new LatLng(location.getLatitude(), location.getLongitude()));
        // Checks whether the fix lies inside a circle centred on the house's lat/lng, with
        // detailBean.range as its radius.
        if (isBrokerInRange) {
            //距离合格
            isInRange = true;
            pageSignStateView.setPageStateRangeIn();
            signInPhotoView.setIsTakePhoto(true);
            // isTakePhoto is set when onTakePhoto asked for a fresh fix. An in-range fix marks the
            // sign as located (signSuccess 1) and opens the camera.
            if (isTakePhoto) {
                customUploadProgressBar.dissmisView();
                reSignBean.signSuccess = 1;
                isTakePhoto = false;
                startTakePhoto();
            }

        } else {
            //距离不合格
            isInRange = false;
            pageSignStateView.setPageStateRangeOut(this);
            signInPhotoView.setIsTakePhoto(false);
        }

    }

    @Override
    public void onTakePhoto() {
        // When location works and the phone is in range, a new fix is requested before the camera
        // opens, and isEmptyLocation opens it once the fix is in range. Otherwise the camera opens
        // at once. This covers no location manager, or photo mode after failed refreshes, where
        // signSuccess is 0.
        if (null != mapLocationManager && null != customUploadProgressBar && isInRange && isLocationSucceed) {
            if (!PhoneStatusUtils.isGpsOpen(this)) {
                pageSignStateView.setPageStateCoseGps();
                showOpenGpsDialog();
            } else {
                //判断gps定位，百度未返回结果的状态
                mapLocationManager.reStart();
                customUploadProgressBar.showUploadWaiting();
                isTakePhoto = true;
            }
        } else {
            startTakePhoto();
        }

    }

    private void startTakePhoto() {
        // The picture path comes back in onActivityResult under REQUEST_CODE_TAKE_PHOTO as the
        // "pathKey" extra.
        Intent intent = new Intent(StewardSigningActivity.this, ObtainPuZuSurveyPictureActivity.class);
        intent.putExtra("chooseType", "camera");
        intent.putExtra("isExploration", true);
        intent.putExtra("isChangeCamera", true);
        this.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    @Override
    public void onDeletePhoto() {
        // With the photo removed, submit is disabled until a new photo arrives.
        submitStateNo();
    }


    /**
     * 打开定位dialog
     */
    private void showOpenGpsDialog() {
        final MyAlertDialog alertDialog = new MyAlertDialog(this);
        alertDialog.setSubTitle("GPS定位未开启").setMessage("请前往【设置】打开GPS定位。").setPositiveButton("确定",
                R.color.main_color, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When AnalyticsEventsBridge.onDialogButtonClick returns 1, the click is
                        // consumed and the activity stays open.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        finish();
                    }
                }).show();
    }

    /**
     * 百度onmaploadlister
     */
    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onRefresh() {
        //重新定位
        if (mapLocationManager != null && !isRefreshing && customUploadProgressBar != null) {
            isRefreshing = true;
            mapLocationManager.reStart();
            customUploadProgressBar.showUploading("请求中...");
        }
    }

    /**
     * 当无法定位时候进行刷新,三次刷新以后自动开启拍照模式
     */
    public void unLocationState() {

        // The check uses equality, and the counter resets to 0. So the third failed refresh
        // switches to photo-for-review mode, and three more failed refreshes trigger it again.
        // signSuccess 0 is what the commit then sends.
        if (refreshCount == REFRESH_MAX_NUM) {
            pageSignStateView.setPageStateAccuracyBad();
            refreshCount = 0;
            customUploadProgressBar.showContent("无法获取位置，请直接拍照上传审核");
            signInPhotoView.setIsTakePhoto(true);
            reSignBean.signSuccess = 0;
        }
    }

    //处理activity回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            //拍照回调传值
            String path = data.getStringExtra("pathKey");
            // Shows the new picture and enables submit, which onClick checks through
            // isSubmitClick.
            signInPhotoView.setImage(path);
            //设置submit可点击
            submitStateYes();
        } else if (requestCode == REQUEST_CODE_SIGN_DETAIL) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_CODE_REPLENISH_SIGN) {
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        // When AnalyticsEventsBridge.onViewClick returns 1, the click is consumed.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.tv_submit_sign) {
            if (isSubmitClick) {
                if (reSignBean.isReSign == 0) {
                    uploadImage();
                } else if (!reSignBean.signPic.isEmpty()) {
                    String imagePath = reSignBean.signPic.get(0);
                    if (imagePath.startsWith("https://") || imagePath.startsWith("http://")) {
                        UploadProcessData(imagePath);
                    } else {
                        uploadImage();
                    }
                }
                //如果不可以点击
            } else {
                ToastUtilWrapper.toast("请先拍摄现场照片");
            }
        } else if (v.getId() == R.id.left) {
            // 标题栏返回按钮
            if (reSignBean.isReSign == 1) {
                // In re-sign mode, the caller gets RESULT_OK on leaving.
                setResult(Activity.RESULT_OK);
            }
            finish();
        }

    }

    /**
     * 上传图片到服务器
     */
    private void uploadImage() {
        if (null == signInPhotoView || null == customUploadProgressBar) {
            return;
        }
        // The progress view appears before the path check.
        customUploadProgressBar.showUploading(null);
        final String imagePath = signInPhotoView.getImgPath();
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // Any earlier upload is cancelled, so only the newest upload reaches UploadProcessData.
        if (uploadImageCall != null && !uploadImageCall.isCanceled()) {
            uploadImageCall.cancel();
            uploadImageCall = null;
        }
        uploadImageCall = houseSourceApi.uploadFile(getMultipartBody(imagePath), getOthersParams());
        uploadImageCall.enqueue(new LinkCallbackAdapter<Result<UploadSurveyBackBean>>(this) {
            @Override
            public void onResponse(Result<UploadSurveyBackBean> bean, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(bean, rawResponse, throwable);
                // On success, the returned URL goes straight to the commit step.
                if (dataCorrect && bean.data != null) {
                    UploadSurveyBackBean resultBean = bean.data;
                    String url = resultBean.url;
                    UploadProcessData(url);
                } else {
                    // On failure, the page switches to resubmit mode and stores the local path, so
                    // a retry uploads the file again.
                    reSignBean.isReSign = 1;
                    customUploadProgressBar.showUploadFailed();
                    reSignSubmitState();
                    saveProcessSPData(Arrays.asList(imagePath));
                }
            }

            @Override
            public boolean onOtherCustomError(Result data) {
                return true;
            }
        });


    }

    private void UploadProcessData(final String url) {
        // Nothing is committed without both an uploaded URL and a phone position.
        if (TextUtils.isEmpty(url) || mBDLocation == null) {
            return;
        }
        if (uploadDataCall != null && !uploadDataCall.isCanceled()) {
            uploadDataCall.cancel();
            uploadDataCall = null;
        }
        // Sends the phone's latitude and longitude, signSuccess, and the URL as a one-element JSON
        // array, along with the order, task and contract fields from reSignBean.
        uploadDataCall = houseSourceApi.uploadCommitSign(String.valueOf(mBDLocation.getLatitude()), String.valueOf(mBDLocation.getLongitude()),
                reSignBean.orderCode, reSignBean.signSuccess, GsonUtils.toJson(Arrays.asList(url)), reSignBean.taskId,
                reSignBean.contractCode, reSignBean.serviceTime, reSignBean.taskName);
        uploadDataCall.enqueue(new LinkCallbackAdapter<Result<SignCommitBean>>(this) {
            @Override
            public void onResponse(Result<SignCommitBean> bean, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(bean, rawResponse, throwable);
                if (null != customUploadProgressBar && customUploadProgressBar.isShowing()) {
                    customUploadProgressBar.dissmisView();
                }
                if (dataCorrect && bean.data != null) {
                    SignCommitBean signCommitBean = bean.data;
                    // A false result with code 2001 shows the server message and clears the stored
                    // re-sign, but leaves this page open.
                    if (!signCommitBean.result && signCommitBean.code == 2001) {
                        if (customUploadProgressBar != null) {
                            customUploadProgressBar.showContent(signCommitBean.msg);
                        }
                        ReSignBean.removeReSignBeanFromSp(reSignBean.taskId);
                        return;
                    }
                    // After a successful commit, any stored re-sign is removed, a success-detail
                    // page opens with the returned orderCode, and this screen closes with
                    // RESULT_OK.
                    if (reSignBean.isReSign == 1) {
                        ReSignBean.removeReSignBeanFromSp(reSignBean.taskId);
                    }
                    reSignBean.isReSign = 0;
                    Router.create("lianjiaalliance://flutter/base/notitlebarcontainer")
                            .with("flutter_url", "lease/service_manager/sm_sign_success_detail")
                            .with("orderCode", signCommitBean.orderCode)
                            .navigate(StewardSigningActivity.this);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // When the commit fails, the already uploaded URL is stored, so the next
                    // resubmission skips the upload because the URL starts with http.
                    reSignBean.isReSign = 1;
                    if (customUploadProgressBar != null) {
                        customUploadProgressBar.showUploadFailed();
                    }

                    reSignSubmitState();
                    saveProcessSPData(Arrays.asList(url));
                }
            }

            @Override
            public boolean onOtherCustomError(Result data) {
                return true;
            }
        });
    }

    /**
     * 重新签到时预置数据
     *
     * @param signPic
     */
    private void saveProcessSPData(List<String> signPic) {
        // Copies the house data from detailBean and the current phone fix into reSignBean, marks
        // it isReSign 1 and saves it. getIntentData later reads it back by taskId. It needs both
        // reSignBean and detailBean.
        if (reSignBean == null || detailBean == null) {
            return;
        }
        reSignBean.orderCode = detailBean.orderCode;
        reSignBean.terminalLat = "" + mBDLocation.getLatitude();
        reSignBean.terminalLng = "" + mBDLocation.getLongitude();
        reSignBean.houseLat = detailBean.lat;
        reSignBean.houseLng = detailBean.lng;
        reSignBean.houseRange = detailBean.range;
        reSignBean.signPic = signPic;
        reSignBean.isReSign = 1;
        reSignBean.bucket = detailBean.picUploadConfig.bucket;
        reSignBean.path = detailBean.picUploadConfig.path;
        ReSignBean.saveReSignBeanToSp(reSignBean);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map opens SignLocationActivity with the current fix and the house detail.
        SignLocationActivity.startActivity(this, mBDLocation, detailBean);
    }

    private void submitStateYes() {
        // Unlike reSignSubmitState, this keeps the "submit" label and leaves the photo view
        // unchanged.
        isSubmitClick = true;
        tvSubmit.setText(R.string.submit_sgin);
        tvSubmit.setBackgroundColor(getResources().getColor(R.color.color_03BF6D));
        tvSubmit.setBackground(getResources().getDrawable(R.drawable.bg_sign_btn_5dp_eable));

    }

    private void submitStateNo() {
        // Clearing isSubmitClick makes onClick show the take-a-photo toast instead of uploading.
        isSubmitClick = false;
        tvSubmit.setText(R.string.submit_sgin);
        tvSubmit.setBackground(getResources().getDrawable(R.drawable.bg_sign_btn_5dp_diseable));
    }

    private void reSignSubmitState() {
        // Used for stored or failed signs: the label becomes "resubmit", submit stays enabled and
        // a new photo is blocked, so the saved picture is sent again.
        isSubmitClick = true;
        tvSubmit.setText(R.string.re_submit);
        tvSubmit.setBackground(getResources().getDrawable(R.drawable.bg_sign_btn_5dp_eable));
        signInPhotoView.setIsTakePhoto(false);
        signInPhotoView.setDeleteIconHint();
    }

    /**
     * 获得请求图片bean
     *
     * @param pathName 路径
     */
    private static MultipartBody.Part getMultipartBody(String pathName) {
        File file = new File(pathName);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }

    /**
     * 上传图片附带的路径和存储桶参数
     */
    public List<MultipartBody.Part> getOthersParams() {
        // The upload's path and bucket come from detailBean.picUploadConfig, so a house detail
        // must be loaded or restored before uploading.
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("path", detailBean.picUploadConfig.path));
        parts.add(MultipartBody.Part.createFormData("bucket", detailBean.picUploadConfig.bucket));
        return parts;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the progress view when the page leaves the foreground, and pauses the map with it.
        if (null != customUploadProgressBar) {
            customUploadProgressBar.dissmisView();
        }
        if (null != signBaiduManager) {
            signBaiduManager.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != signBaiduManager) {
            signBaiduManager.resume();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases location, the map manager and the map view, and cancels any pending upload or
        // commit call.
        if (null != mapLocationManager) {
            mapLocationManager.destory();
        }
        if (null != signBaiduManager) {
            signBaiduManager.destroy();
        }
        if (null != mapView) {
            mapView.onDestroy();
        }
        if (null != uploadImageCall && !uploadImageCall.isCanceled()) {
            uploadImageCall.cancel();
        }
        if (null != uploadDataCall && !uploadDataCall.isCanceled()) {
            uploadDataCall.cancel();
        }
        if (null != customUploadProgressBar && customUploadProgressBar.isShowing()) {
            customUploadProgressBar.dissmisView();
            customUploadProgressBar.destory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key works like the title bar's back button: in re-sign mode the caller gets
            // RESULT_OK, and the key is reported as not handled after finish.
            if (reSignBean.isReSign == 1) {
                setResult(Activity.RESULT_OK);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
