/*
 * Drives a check-in screen for a unit identified by the cellCode extra: the user takes a photo,
 * the photo is checked against the server, uploaded, and then either submitted or handed to a
 * feedback page. Taking a photo saves it to a file, enables the submit button and posts cellCode
 * plus any location fix to get a check result into paramsBean. Submitting uploads the image as
 * multipart data, then branches on mustWriteFeedBack: when true it opens a feedback page for a
 * result, otherwise it posts the image URL with the check code and distance and opens a success
 * page. The submit flag and the check result are reset or replaced on every new photo, so submit
 * always acts on the latest photo.
 */
package cydetec.link.lease.trusteeship.kongkan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.image.ImageUtil;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.signing.manager.BaiduMapLocationManager;
import cydetec.link.lease.puzu.signing.view.PageSignStateView;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.UploadImageFileNewBean;
import cydetec.link.lease.trusteeship.bean.UploadSurveyBackBean;
import cydetec.link.lease.trusteeship.kongkan.bean.TrusteeshipKongKanCheckInParamsBean;
import cydetec.link.lease.trusteeship.kongkan.bean.TrusteeshipKongKanUploadImageBean;
import cydetec.link.lease.trusteeship.kongkan.view.TrusteeshipKongKanPhotoInfoView;
import cydetec.link.lease.trusteeship.kongkan.view.TrusteeshipKongKanTakePhotoView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Listens for clicks on the submit button; everything else uses its own listeners.
 */
public class TrusteeshipKongKanCheckInActivity extends PluginBaseActivity implements View.OnClickListener {
    private TrusteeshipSourceApi sourceApi;
    private TrusteeshipKongKanTakePhotoView takePhotoView;
    private TrusteeshipKongKanPhotoInfoView photoInfoView;
    /**
     * Cancelled before each new upload and in onDestroy if still pending.
     */
    private HttpCall<Result<UploadSurveyBackBean>> callUpload;

    private String cellCode;
    private TextView submitTv;
    /**
     * True only while a saved photo is shown; set by submitStateYes and cleared by submitStateNo,
     * and it decides whether submit proceeds or asks for a photo.
     */
    boolean isSubmitClick = false;
    private MyProgressBar progressBar;
    private BaiduMapLocationManager mapLocationManager;
    /**
     * Stay at 0 until the location callback reports a fix with both coordinates non-zero, and keep
     * the last such fix after that.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Server check result for the current photo, carrying code, tips and distance; null before the
     * first check, and again while a check is in flight.
     */
    private TrusteeshipKongKanCheckInParamsBean paramsBean;
    /**
     * 是否需要提交反馈意见
     */
    private boolean mustWriteFeedBack = false;
    /**
     * Sent with the feedback page route and matched in onActivityResult, so only that page's
     * result can close this screen.
     */
    private final int REQUEST_CODE = 0x63;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads mustWriteFeedBack to choose the step bar and the
        // submit label.
        gentIntentData();
        initView();
    }

    private void gentIntentData() {
        sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        if (getIntent() != null) {
            cellCode = getIntent().getStringExtra("cellCode");
            // Only the exact string "1" turns feedback on; a missing extra or any other value
            // leaves it false.
            if (getIntent().getStringExtra("feedbackMust") != null) {
                mustWriteFeedBack = getIntent().getStringExtra("feedbackMust").equals("1");
            }
        }
        // Fixes that are null or have a zero coordinate are ignored, so a bad reading never
        // overwrites a good one.
        mapLocationManager = new BaiduMapLocationManager(this, location -> {
            if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_kongkan_check_in_activity;
    }

    public void initView() {
        ZeusTitleBar kongkanTitleBar = findViewById(R.id.kongkan_title_bar);
        ZeusTitle titleView = new ZeusTitle(this);
        titleView.setTitle(getResources().getString(R.string.tts_kongkan_title_bar_text));
        kongkanTitleBar.addZeusTitle(titleView, true);
        ZeusReturnView returnView = new ZeusReturnView(this);
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                finish();
            }
        });
        kongkanTitleBar.addZeusChild(returnView, 0);
        PageSignStateView pageSignStateView = (PageSignStateView) findViewById(R.id.kongkan_top_tips_view);
        pageSignStateView.setKongKanCheckInTips();

        LinearLayout ll_step = (LinearLayout) findViewById(R.id.ll_kk_step);

        // The step bar appears only in the two-step flow where feedback follows the photo.
        if (mustWriteFeedBack) {
            ll_step.setVisibility(View.VISIBLE);
        } else {
            ll_step.setVisibility(View.GONE);
        }


        takePhotoView = (TrusteeshipKongKanTakePhotoView) findViewById(R.id.kongkan_take_photo_view);
        takePhotoView.setTakePhotoListener(new TrusteeshipKongKanTakePhotoView.TakePhotoListener() {
            @Override
            public void onTakePhoto() {
                takePhoto();
            }
        });
        photoInfoView = (TrusteeshipKongKanPhotoInfoView) findViewById(R.id.kongkan_photo_info_view);
        photoInfoView.setOnReplayPhotoListener(new TrusteeshipKongKanPhotoInfoView.OnReplayPhotoListener() {
            @Override
            public void onReplayPhoto() {
                takePhoto();
            }
        });

        submitTv = findViewById(R.id.kongkan_submit_tv);
        // In the feedback flow the button leads to the next step, otherwise it submits the
        // check-in directly.
        String submitInfo = mustWriteFeedBack ? "下一步" : "提交签到";
        SensitiveDataMonitor.monitor(submitInfo);
        submitTv.setText(submitInfo);
        submitTv.setOnClickListener(this);
        // The button starts disabled because no photo exists yet.
        submitStateNo();
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        if (view.getId() == R.id.rl_show) {
            takePhoto();
        } else if (view.getId() == R.id.kongkan_submit_tv) {
            // Three outcomes: no photo gives a prompt to take one; a photo with no check result
            // yet gives a data error; a check code of 0 uploads at once, and any other code first
            // shows the server tips in a confirm dialog.
            if (isSubmitClick) {
                if (paramsBean != null) {
                    if (paramsBean.code == 0) {
                        uploadImage();
                    } else {
                        showSubmitDialog(paramsBean);
                    }
                } else {
                    ToastUtilWrapper.toast("数据异常");
                }


            } else {
                ToastUtilWrapper.toast("请先拍照");
            }

        }
    }

    private void takePhoto() {
        try {
            Router.create("linkalliance://startMarkCamera")
                    .with("context", this)
                    .with("image_copyWriting", "")
                    .with("callBack", new IRouterCallback() {
                        @Override
                        public void callback(String result) {
                            // An empty result or the camera's no-photo message counts as no photo.
                            if (!TextUtils.isEmpty(result) && !result.equals("未获取到照片")) {
                                ImageUtil.saveImageFromBase64(TrusteeshipKongKanCheckInActivity.this, result, new ImageUtil.SaveListener() {
                                    @Override
                                    public void onSuccess(File file) {
                                        // Submit is enabled before the server check starts, but
                                        // paramsBean is null until that check answers, so an early
                                        // tap only shows the data error toast.
                                        if (file != null) {
                                            photoInfoView.setPhotoInfoVisible(true);
                                            takePhotoView.setTakePhotoVisible(false);
                                            photoInfoView.setPhotoView(file);
                                            submitStateYes();
                                            checkData();
                                        } else {
                                            ToastUtilWrapper.toast("拍照异常");
                                        }
                                    }

                                    @Override
                                    public void onFailed() {
                                        ToastUtilWrapper.toast("拍照异常");
                                    }
                                });
                            } else {
                                // A cancelled retake returns to the take-photo state and disables
                                // submit, even if an earlier photo was shown.
                                photoInfoView.setPhotoInfoVisible(false);
                                takePhotoView.setTakePhotoVisible(true);
                                submitStateNo();
                            }
                        }
                    })
                    .call();
        } catch (Exception e) {
            ToastUtilWrapper.toast("拍照异常");
        }
    }

    private void checkData() {
        // Cleared first so a result from an earlier photo can never be submitted with the new one.
        paramsBean = null;
        Map<String, Object> params = new HashMap();
        // cellCode must be a decimal string; Long.parseLong throws NumberFormatException
        // otherwise.
        params.put("cellCode", Long.parseLong(cellCode));
        // Before any location fix, both values are still 0, and a failed fix gives
        // Double.MIN_VALUE; neither is sent.
        if (latitude != 0 && longitude != 0
                && latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
            params.put("lng", longitude);
            params.put("lat", latitude);
        }
        sourceApi.postCheckKongKanParams(params).enqueue(new LinkCallbackAdapter<Result<TrusteeshipKongKanCheckInParamsBean>>(this) {
            @Override
            public void onResponse(Result<TrusteeshipKongKanCheckInParamsBean> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                // On failure paramsBean stays null, so submit keeps showing the data error until a
                // new photo triggers another check.
                if (dataCorrect && null != result) {
                    paramsBean = result.data;
                    photoInfoView.setPhotoInfo(paramsBean);
                } else {
                    ToastUtilWrapper.toast("网络错误");
                }
            }
        });
    }

    private void showOpenGpsDialog() {
        MyAlertDialog myAlertDialog = new MyAlertDialog(this)
                .setSubTitle("GPS定位未开启")
                .setMessage("请前往【设置】打开GPS定位。")
                .setPositiveButton("确定", R.color.main_color, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        finish();
                    }
                });
        myAlertDialog.show();
    }


    private void submitStateYes() {
        isSubmitClick = true;
        submitTv.setBackgroundColor(getResources().getColor(R.color.main_color));
        submitTv.setBackground(getResources().getDrawable(R.drawable.bg_sign_btn_5dp_eable));
    }

    private void submitStateNo() {
        isSubmitClick = false;
        submitTv.setBackground(getResources().getDrawable(R.drawable.bg_sign_btn_5dp_diseable));
    }

    private void showSubmitDialog(TrusteeshipKongKanCheckInParamsBean paramsBean) {
        MyAlertDialog myAlertDialog = new MyAlertDialog(this);
        myAlertDialog.setSubTitle(R.string.tts_kongkan_dialog_title);
        // The dialog shows the server tips only when they are non-empty; confirming uploads, and
        // cancel only records the click.
        if (!TextUtils.isEmpty(paramsBean.tips)) {
            myAlertDialog.setMessage(paramsBean.tips);
        }
        myAlertDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                uploadImage();
            }
        });
        myAlertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> AnalyticsEventsBridge.onDialogButtonClick(dialog, which));
        myAlertDialog.show();
    }

    private void uploadImage() {
        // The loading indicator stays up across both requests in the direct flow; it is hidden
        // here only on failure or before the feedback page opens, otherwise by uploadData.
        showLoading();
        if (callUpload != null && !callUpload.isCanceled()) {
            callUpload.cancel();
            callUpload = null;
        }
        try {
            // Sends the photo file kept by photoInfoView plus the fixed form fields from
            // getOthersParams; building the body inside the try turns any exception into the same
            // upload failure toast.
            sourceApi.newUploadFile(getMultipartBody(photoInfoView.getFile().toString()), getOthersParams()).enqueue(new LinkCallbackAdapter<Result<UploadImageFileNewBean>>(this) {
                @Override
                public void onResponse(Result<UploadImageFileNewBean> result, Response<?> rawResponse, Throwable t) {
                    super.onResponse(result, rawResponse, t);
                    if (dataCorrect && result.data != null) {
                        UploadImageFileNewBean bean = result.data;
                        // The feedback flow hands the uploaded image to the next page, while the
                        // direct flow submits it right away.
                        if (mustWriteFeedBack) {
                            hideLoading();
                            goToNextStep(bean);
                        } else {
                            uploadData(bean);
                        }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The feedback page closes this screen only by returning RESULT_OK with closePage set to
        // true; any other result keeps it open so the user can retry.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            if (data.getBooleanExtra("closePage", false)) {
                finish();
            }
        }
    }

    private void goToNextStep(UploadImageFileNewBean bean) {
        // Relies on paramsBean being non-null, which the submit click checks before any upload
        // starts.
        Router.create("lianjiaalliance://flutter/prirevio/container")
                .with("flutter_url", "lease/tts_house_kk_feedback_page")
                .with("feedbackMust", mustWriteFeedBack ? 1 : 0)
                .with("imageUrl", bean.absolutePath)
                .with("distance", paramsBean.distance)
                .with("cellCode", cellCode)
                .with("checkCode", paramsBean.code)
                .requestCode(REQUEST_CODE)
                .navigate(this);
    }

    private void goToSuccessPage(TrusteeshipKongKanUploadImageBean bean) {
        Router.create("lianjiaalliance://flutter/prirevio/container")
                .with("flutter_url", "lease/tts_house_kk_success_page")
                .with("feedbackMust", mustWriteFeedBack ? 1 : 0)
                .with("tips", bean.tips)
                .with("cellCode", cellCode)
                .with("kongkanId", bean.kongkanId)
                .with("checkCode", bean.checkCode)
                .navigate(this);
        // This screen finishes after opening the success page, so back does not return to a
        // finished check-in.
        finish();
    }


    private void uploadData(UploadImageFileNewBean bean) {
        Map<String, Object> params = new HashMap();
        // The image URL is sent as a one-element list.
        params.put("imageUrl", Arrays.asList(bean.absolutePath));
        params.put("cellCode", Long.parseLong(cellCode));
        params.put("checkCode", paramsBean.code);
        params.put("distance", paramsBean.distance);
        sourceApi.postKongKanUploadImage(params).enqueue(new LinkCallbackAdapter<Result<TrusteeshipKongKanUploadImageBean>>(this) {
            @Override
            public void onResponse(Result<TrusteeshipKongKanUploadImageBean> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                hideLoading();
                // Success needs a correct response, non-null data and errno 0; anything else shows
                // the submit failure toast and leaves the screen as it was.
                if (dataCorrect && result.data != null && result.errno == 0) {
                    TrusteeshipKongKanUploadImageBean bean = result.data;
                    goToSuccessPage(bean);
                } else {
                    ToastUtilWrapper.toast("提交失败");
                }
            }
        });
    }


    private void showLoading() {
        // Created once and reused for later uploads.
        if (progressBar == null) {
            progressBar = new MyProgressBar(this);
        }
        progressBar.show();
    }

    private void hideLoading() {
        // Dismissed only if not already finished, so calling this twice is harmless.
        if (progressBar != null && !progressBar.isFinish()) {
            progressBar.dismiss();
        }
    }

    private static okhttp3.MultipartBody.Part getMultipartBody(String filePath) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    }

    public List<MultipartBody.Part> getOthersParams() {
        List<MultipartBody.Part> list = new ArrayList<>();
        // Three fixed form fields sent with every upload.
        list.add(MultipartBody.Part.createFormData("path", "house"));
        list.add(MultipartBody.Part.createFormData("bucket", "lease-image"));
        list.add(MultipartBody.Part.createFormData("type", "101"));
        return list;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending upload and releases the location manager so no callback reaches the
        // destroyed activity.
        if (callUpload != null && !callUpload.isCanceled()) {
            callUpload.cancel();
        }

        if (mapLocationManager != null) {
            mapLocationManager.destory();
        }
    }
}
