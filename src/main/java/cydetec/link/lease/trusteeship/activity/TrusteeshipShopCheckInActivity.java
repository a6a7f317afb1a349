/*
 * Runs a shop check-in. The user photographs the shop, the photo and location are checked with the
 * server, and a check-in record is submitted. Shop code and name come from the launching intent,
 * and a location listener keeps the latitude, longitude and address fields current. A photo can
 * only be taken once location permission is held. Each saved photo triggers checkData, whose
 * response is stored in checkBean and is required before submitting. Submitting uploads the image
 * first; the returned path plus checkBean's distance and code are then posted by uploadData, which
 * finishes with RESULT_OK on success.
 */
package cydetec.link.lease.trusteeship.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.permission.PermissionHelper;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.signing.manager.BaiduMapLocationManager;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.TrusteeshipShopPhotoBean;
import cydetec.link.lease.trusteeship.bean.UploadImageFileNewBean;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;
import cydetec.link.lease.trusteeship.view.TrusteeshipShopPhotoView;
import cydetec.link.lease.trusteeship.view.TrusteeshipShopTakePhotoView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * @action 门店打卡
 */
public class TrusteeshipShopCheckInActivity extends PluginBaseActivity implements View.OnClickListener {
    /**
     * Placeholder that prompts for a photo; it is hidden when a photo is saved and shown again
     * when the camera returns nothing, the opposite of photoView.
     */
    private TrusteeshipShopTakePhotoView takePhotoView;
    private TrusteeshipShopPhotoView photoView;
    private TextView tvSubmitButton;
    private MyProgressBar progressBar;
    /**
     * Replaced in initView by the intent extras, which are null when the launcher did not supply
     * them.
     */
    private String shopCode = "";
    private String shopName = "";
    private TrusteeshipSourceApi sourceApi;
    private BaiduMapLocationManager mapLocationManager;
    /**
     * Last non-empty address from the location callback; it is copied into checkBean and sent as
     * the check-in address.
     */
    private String currentLocation = "";
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    /**
     * Sentinel for "no usable coordinate". Both coordinates start at this value, so until the
     * first fix checkData leaves lat/lng out, and uploadData leaves out zeros as well.
     */
    private final double ERROR_LOCATION = Double.MIN_VALUE;
    /**
     * Result of the last shop check. It is null until a successful response and is reset to null
     * at the start of every checkData, so submit shows an error toast while a check is pending or
     * after it failed.
     */
    private TrusteeshipShopPhotoBean checkBean;

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts location updates on every resume, for example after returning from the settings
        // page opened by showOpenGpsDialog, so later checks use fresh coordinates.
        if (mapLocationManager != null) {
            mapLocationManager.reStart();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_shop_check_in_activity;
    }

    /**
     * 初始化接口、定位与视图
     */
    private void initView() {
        if (null != getIntent()) {
            shopCode = getIntent().getStringExtra("shopCode");
            shopName = getIntent().getStringExtra("shopName");
        }

        sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);

        // The listener only stores non-zero coordinates and non-empty addresses, so a fix with
        // latitude 0 keeps the previous value or the sentinel. The fields are read later by
        // checkData and uploadData rather than pushed anywhere.
        mapLocationManager = new BaiduMapLocationManager(this, new BaiduMapLocationManager.OnLocationCompletedListener() {
            @Override
            public void onLocationCompleted(BDLocation bdLocation) {
                if (bdLocation != null) {
                    if (bdLocation.getLatitude() != 0d) {
                        latitude = bdLocation.getLatitude();
                    }

                    if (bdLocation.getLongitude() != 0d) {
                        longitude = bdLocation.getLongitude();
                    }

                    if (!TextUtils.isEmpty(bdLocation.getAddrStr())) {
                        currentLocation = bdLocation.getAddrStr();
                    }
                }
            }
        });

        ZeusTitleBar zeusTitleBar = findViewById(R.id.shop_photo_title_bar);
        ZeusTitle title = new ZeusTitle(this);
        title.setTitle(getResources().getString(R.string.tts_shop_check_in_title));

        zeusTitleBar.addZeusTitle(title, true);
        ZeusReturnView returnView = new ZeusReturnView(this);

        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is not handled further; the same
                // pattern guards the other click handlers here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                finish();
            }
        });
        zeusTitleBar.addZeusChild(returnView, 0);

        takePhotoView = findViewById(R.id.shop_take_photo_view);
        takePhotoView.setTakePhotoListener(new TrusteeshipShopTakePhotoView.TakePhotoListener() {
            @Override
            public void onTakePhoto() {
                takePhoto();
            }
        });

        photoView = findViewById(R.id.shop_photo_view);
        photoView.setOnReplayPhotoListener(new TrusteeshipShopPhotoView.OnReplayPhotoListener() {

            @Override
            public void onReplayPhoto() {
                takePhoto();
            }
        });

        tvSubmitButton = findViewById(R.id.tv_shop_submit);
        tvSubmitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.rl_shop_take_photo) {
            takePhoto();
        } else if (v.getId() == R.id.tv_shop_submit) {
            // If photoView is null the photo check is skipped and only checkBean decides.
            if (photoView != null) {
                if (null == photoView.getFile()) {
                    ToastUtilWrapper.toast("请先拍照");
                    return;
                }
            }

            if (null == checkBean) {
                ToastUtilWrapper.toast("数据异常");
                return;
            }

            // Codes 1 and 2 go through a confirmation dialog first, and any other code uploads at
            // once. For example, code 2 shows the out-of-range message and uploads only if the
            // user confirms.
            if (checkBean.code == 1 || checkBean.code == 2) {
                showHintDialog(checkBean.code);
            } else {
                uploadImage();
            }
        }
    }

    /**
     * description: 拍照
     */
    private void takePhoto() {

        // Both fine and coarse location must be granted. If either is missing the GPS dialog
        // appears and the camera permission is never requested.
        if (!(LjPermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && LjPermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            showOpenGpsDialog();
            return;
        }
        PermissionHelper.requestCamera(this, false, getString(R.string.photograph),
                new PermissionHelper.OnRequestResultListener() {
                    @Override
                    public void onGranted() {
                        try {
                            // Opens the marking camera through the router; the callback receives
                            // the photo as a Base64 string, which is then saved to a file.
                            Router.create("linkalliance://startMarkCamera")
                                    .with("context", TrusteeshipShopCheckInActivity.this)
                                    .with("image_copyWriting", "")
                                    .with("callBack", new IRouterCallback() {
                                        @Override
                                        public void callback(String result) {
                                            // An empty result or the camera's no-photo text
                                            // switches the screen back to the capture placeholder
                                            // instead of saving.
                                            if (!TextUtils.isEmpty(result) && !result.equals("未获取到照片")) {
                                                ImageUtil.saveImageFromBase64(TrusteeshipShopCheckInActivity.this, result,
                                                        new ImageUtil.SaveListener() {
                                                            @Override
                                                            public void onSuccess(File file) {
                                                                if (file != null) {
                                                                    takePhotoView.setTakePhotoVisible(false);
                                                                    photoView.setPhotoInfoVisible(true);
                                                                    photoView.setPhotoView(file);

                                                                    // Every new photo starts a fresh check, so checkBean
                                                                    // reflects the coordinates held when that photo was
                                                                    // saved.
                                                                    checkData();
                                                                } else {
                                                                    ToastUtilWrapper.toast("拍照异常");
                                                                }

                                                                // Runs on every outcome, so the submit button's look
                                                                // always follows whether photoView holds a file.
                                                                submitStateChange();
                                                            }

                                                            @Override
                                                            public void onFailed() {
                                                                submitStateChange();
                                                                ToastUtilWrapper.toast("拍照异常");
                                                            }
                                                        });
                                            } else {
                                                photoView.setPhotoInfoVisible(false);
                                                takePhotoView.setTakePhotoVisible(true);

                                                submitStateChange();
                                            }

                                        }
                                    }).call();
                        } catch (Exception e) {
                            // Any exception thrown while building or calling the route only shows
                            // a toast; the screen state is left unchanged.
                            ToastUtilWrapper.toast("拍照异常");
                        }
                    }
                });
    }

    private void checkData() {
        // Sends the shop code, plus coordinates when known, to the check endpoint. The response
        // fills checkBean and the photo info panel.
        Map<String, Object> params = new HashMap<>();
        params.put("shopCode", shopCode);
        checkBean = null;
        // Coordinates are sent only as a pair. If just one has left the sentinel, neither is
        // included.
        if (latitude != ERROR_LOCATION && longitude != ERROR_LOCATION) {
            params.put("lat", latitude);
            params.put("lng", longitude);
        }

        sourceApi.postCheckShopData(params).enqueue(new LinkCallbackAdapter<Result<TrusteeshipShopPhotoBean>>(this) {
            @Override
            public void onResponse(Result<TrusteeshipShopPhotoBean> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // On failure checkBean stays null and the info panel is cleared, so submitting is
                // refused until a new photo triggers a successful check.
                if (dataCorrect && null != result && null != result.data) {
                    checkBean = result.data;
                    // Attaches the address known when the response arrives so the photo panel can
                    // display it.
                    checkBean.currentLocation = currentLocation;
                    photoView.setPhotoInfo(checkBean);
                } else {
                    photoView.setPhotoInfo(null);
                    ToastUtilWrapper.toast("网络错误");
                }
            }
        });
    }

    private void uploadImage() {
        // The loading indicator covers both requests. It is hidden here only on upload failure; on
        // success it stays up until uploadData's response arrives.
        showLoading();
        try {
            // Relies on photoView holding a file, which onClick checks before reaching here.
            // Exceptions raised while building the request fall to the catch below.
            sourceApi.newUploadFile(getMultipartBody(photoView.getFile().toString()), getOthersParams()).enqueue(new LinkCallbackAdapter<Result<UploadImageFileNewBean>>(this) {
                @Override
                public void onResponse(Result<UploadImageFileNewBean> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);

                    if (dataCorrect && null != result.data) {
                        UploadImageFileNewBean bean = result.data;
                        // The server's absolute path for the uploaded image becomes the imageUrl
                        // of the check-in record.
                        uploadData(bean.absolutePath);
                    } else {
                        hideLoading();
                        ToastUtilWrapper.toast("图片上传失败");
                    }
                }
            });
        } catch (Exception e) {
            hideLoading();
            ToastUtilWrapper.toast("图片上传失败");
        }
    }

    private void uploadData(String uploadImagePath) {
        // Builds the check-in record from the shop fields, the address and the last check result.
        // It is reached only after onClick confirmed checkBean is non-null.
        Map<String, Object> params = new HashMap<>();
        params.put("imageUrl", uploadImagePath);
        params.put("shopCode", shopCode);
        params.put("shopName", shopName);
        params.put("address", currentLocation);
        params.put("distance", checkBean.distance);
        // The check result code is submitted as the check type, so a check-in confirmed through
        // the warning dialog carries code 1 or 2.
        params.put("checkType", checkBean.code);
        // Zero coordinates are left out here as well.
        if (latitude != 0d && latitude != ERROR_LOCATION) {
            params.put("latitude", latitude);
        }

        if (longitude != 0d && longitude != ERROR_LOCATION) {
            params.put("longitude", longitude);
        }
        // Posts the record and, on success, also logs a statistics event with the user id and
        // current work city before closing.
        sourceApi.postShopCheckInData(params).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                hideLoading();
                // Success needs the adapter's dataCorrect flag, non-null data and errno 0;
                // anything else keeps the screen open with a failure toast.
                if (dataCorrect && null != result.data && 0 == result.errno) {
                    HouseDigStaticsManager.postShopCheckInClick(PersonalConfigSP.getUcid(), SpUserInfoUtils.getCurrentWorkCityCode());
                    ToastUtilWrapper.toast("打卡成功");
                    // Tells the launching screen the check-in was recorded.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtilWrapper.toast("提交失败");
                }
            }
        });
    }

    /**
     * Only changes the button's background. onClick checks for the photo itself, so the button
     * stays clickable either way.
     */
    private void submitStateChange() {
        if (photoView != null) {
            if (null != photoView.getFile()) {
                tvSubmitButton.setBackgroundColor(getResources().getColor(R.color.main_color));
                tvSubmitButton.setBackground(getResources().getDrawable(R.drawable.bg_sign_btn_5dp_eable));
            } else {
                tvSubmitButton.setBackground(getResources().getDrawable(R.drawable.bg_sign_btn_5dp_diseable));
            }
        } else {
            tvSubmitButton.setBackground(getResources().getDrawable(R.drawable.bg_sign_btn_5dp_diseable));
        }
    }

    private void showHintDialog(int checkType) {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setSubTitle("打卡异常提示");
        // Type 2 gets the out-of-range message; every other value, which here can only be 1, gets
        // the location-off message.
        if (checkType == 2) {
            dialog.setMessage("打卡地点超出范围，是否确认提前签到");
        } else {
            dialog.setMessage("暂未开启定位，是否确认提前签到");
        }
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only reports the click to analytics and does not upload.
                AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i);
            }
        });

        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;

                // Confirming proceeds with the upload despite the warning, and the warning code is
                // still sent as checkType.
                uploadImage();
            }
        });
        dialog.show();
    }

    private void showLoading() {
        // The progress bar is created once and reused for later submits.
        if (null == progressBar) {
            progressBar = new MyProgressBar(this);
        }
        progressBar.show();
    }

    private void hideLoading() {
        // Dismisses only a bar that exists and has not already finished, so calling this before
        // showLoading or twice is harmless.
        if (null != progressBar && !progressBar.isFinish()) {
            progressBar.dismiss();
        }
    }

    /**
     * @param image 文件路径
     */
    private static MultipartBody.Part getMultipartBody(String image) {
        File photo = new File(image);
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), photo);
        return MultipartBody.Part.createFormData("file", photo.getName(), photoRequestBody);
    }

    public List<MultipartBody.Part> getOthersParams() {
        // Fixed form fields sent with every upload to set its storage path, bucket and image type.
        List<MultipartBody.Part> params = new ArrayList<>();
        params.add(MultipartBody.Part.createFormData("path", "house"));
        params.add(MultipartBody.Part.createFormData("bucket", "lease-image"));
        //打卡图片类型为103
        params.add(MultipartBody.Part.createFormData("type", "103"));
        return params;
    }

    private void showOpenGpsDialog() {
        // Shown when location permission is missing. The first button closes the whole activity
        // and the second opens the app settings page; takePhoto checks the permission again on the
        // next attempt.
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setSubTitle("定位未开启");
        dialog.setMessage("请前往【设置】打开定位。");
        dialog.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) return;
                finish();
            }
        });

        dialog.setPositiveButton("去设置", R.color.main_color, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                LjPermissionUtil.openSettingPage(TrusteeshipShopCheckInActivity.this);
            }
        });

        // Back cannot dismiss the dialog, so the user must either leave or go to settings.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mapLocationManager != null) {
            // Releases the location manager created in initView when the activity is destroyed.
            mapLocationManager.destory();
        }
    }
}
