/*
 * Records an accompanied-viewing check-in for one house. The user takes a photo through a routed
 * camera page, picks the accompanying agent through a routed page that answers with request code
 * 21, and may type feedback before submitting. Submitting makes two chained network calls: a
 * multipart upload of the saved photo file, then, once that succeeds, a post of a parameter map
 * built from the returned server path, houseDelCode, agentUcId, the optional feedback and the
 * coordinates. A location listener registered in getIntentData fills latitude and longitude in the
 * background, so whether coordinates are sent depends on whether a fix has arrived by submit time.
 * After a successful post the page returns RESULT_OK to its caller and closes.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.permission.PermissionHelper;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.MyProgressBar;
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
import cydetec.link.lease.trusteeship.view.TrusteeshipAccompanyPhotoView;
import cydetec.link.lease.trusteeship.view.TrusteeshipAccompanyTakePhotoView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 带看打卡
 */

public class TrusteeshipAccompanyLookActivity extends PluginBaseActivity implements View.OnClickListener {

    /**
     * latitude and longitude stay at the sentinel value (the smallest positive double, the same as
     * ERROR_POSITION) until a location fix arrives with both coordinates non-zero, so uploadData
     * leaves lng/lat out until then.
     */
    private TrusteeshipAccompanyTakePhotoView takePhotoView;
    private TrusteeshipSourceApi sourceApi;
    private TextView agentInfoTv;
    private TextView submitTv;
    private EditText editText;
    private HttpCall<Result<UploadSurveyBackBean>> callUpload;
    private String houseDelCode;
    private long agentUcId = 0;
    private MyProgressBar progressBar;
    private TrusteeshipAccompanyPhotoView photoInfoView;
    private LinearLayout llAccompany;
    private BaiduMapLocationManager mapLocationManager;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private final String AGENT_INFO = "userName";
    private final String AGENT_ID = "userId";
    private final double ERROR_POSITION = Double.MIN_VALUE;

    /**
     * Starts the page for a result, so the caller receives RESULT_OK after a successful submit;
     * getIntentData reads houseDelCode back under the same "houseDelCode" key.
     */
    public static void startActivity(Activity activity, String houseDelCode, int requestCode){
        Intent intent = new Intent(activity,TrusteeshipAccompanyLookActivity.class);
        intent.putExtra("houseDelCode",houseDelCode);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the agent picker opened from llAccompany uses request code 21. Any other request,
        // and any cancelled pick, is ignored here.
        if (Activity.RESULT_OK != resultCode || requestCode != 21)
            return;
        // Both extras must be present. The name is shown only when it is non-empty, but the id is
        // stored either way and defaults to 0, which onClick treats as no agent chosen.
        if (data != null && data.hasExtra(AGENT_INFO) && data.hasExtra(AGENT_ID)) {
            String agentInfo = data.getStringExtra(AGENT_INFO);
            if (!TextUtils.isEmpty(agentInfo)) {
                SensitiveDataMonitor.monitor(agentInfo);
                agentInfoTv.setText(agentInfo);
            }
            agentUcId = data.getLongExtra(AGENT_ID, 0);
            // Refreshes the submit button's look, because agentUcId may have changed.
            submitStateChange();;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initView();
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is swallowed.
        if (AnalyticsEventsBridge.onViewClick(v,this)==1){
            return;
        }
        if (v.getId() == R.id.rl_show){
            takePhoto();
        }else if (v.getId() == R.id.accompany_submit_tv){
            // Submitting needs a saved photo file and a non-zero agent id. The photo is checked
            // first, so a user missing both is told about the photo.
            if (photoInfoView.getFile() == null){
                ToastUtilWrapper.toast("请先拍照");
            }else if (agentUcId == 0){
                ToastUtilWrapper.toast("请选择带看经纪人");
            }else {
                uploadImage();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trustesship_accompany_look_activity;
    }

    /**
     * Besides reading the intent, this creates the API service used by both uploads and registers
     * the location listener. The listener overwrites the coordinates only when both are non-zero,
     * so a null location or a fix at 0,0 keeps the previous values.
     */
    private void getIntentData() {
        sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        if (getIntent() != null) {
            houseDelCode = getIntent().getStringExtra("houseDelCode");
        }
        mapLocationManager = new BaiduMapLocationManager(this, new BaiduMapLocationManager.OnLocationCompletedListener() {
            @Override
            public void onLocationCompleted(BDLocation bdLocation) {
                if (bdLocation != null) {
                    if (bdLocation.getLatitude() != 0 && bdLocation.getLongitude() != 0) {
                        latitude = bdLocation.getLatitude();
                        longitude = bdLocation.getLongitude();
                    }
                }
            }
        });
    }

    private void initView() {

        ZeusTitleBar zeusTitleBar = (ZeusTitleBar) findViewById(R.id.accompany_title_bar);
        ZeusTitle zeusTitle = new ZeusTitle(this);
        zeusTitle.setTitle(getResources().getString(R.string.tts_house_accompany_look_check_in));
        zeusTitleBar.addZeusTitle(zeusTitle,true);
        ZeusReturnView zeusReturnView = new ZeusReturnView(this);
        zeusReturnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v,this)==1){
                    return;
                }
                finish();
            }
        });
        zeusTitleBar.addZeusChild(zeusReturnView,0);

        PageSignStateView pageSignStateView = (PageSignStateView) findViewById(R.id.accompany_top_tips_view);
        pageSignStateView.setAccompanyLookCheckInTips();

        takePhotoView = (TrusteeshipAccompanyTakePhotoView) findViewById(R.id.accompany_take_photo_view);
        // The take-photo placeholder and the retake action on an existing photo both lead to
        // takePhoto.
        takePhotoView.setTakePhotoListener(new TrusteeshipAccompanyTakePhotoView.TakePhotoListener() {
            @Override
            public void onTakePhoto() {
                takePhoto();
            }
        });

        photoInfoView = (TrusteeshipAccompanyPhotoView) findViewById(R.id.accompany_photo_info_view);
        photoInfoView.setOnReplayPhotoListener(new TrusteeshipAccompanyPhotoView.OnReplayPhotoListener() {
            @Override
            public void onReplayPhoto() {
                takePhoto();
            }
        });


        llAccompany = (LinearLayout) findViewById(R.id.ll_accompany_look_person);
        llAccompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v,this)==1){
                    return;
                }
                // Opens the agent picker with request code 21; its result comes back through
                // onActivityResult.
                Router.create("lianjiaalliance://flutter/prirevio/container")
                        .with("flutter_url", "lease/tts_accompany_clock_page")
                        .requestCode(21)
                        .navigate(TrusteeshipAccompanyLookActivity.this);

            }
        });

        agentInfoTv = (TextView) findViewById(R.id.tv_accompany_look_person);
        editText = (EditText) findViewById(R.id.et_accompany_feedback);
        submitTv = (TextView) findViewById(R.id.accompany_submit_tv);
        submitTv.setOnClickListener(this);
        // Applies the initial button look from the current photo and agent state.
        submitStateChange();
    }

    /**
     * Only the background changes here. The button keeps its click listener, and onClick re-checks
     * both conditions, so tapping a button drawn as disabled just shows a toast.
     */
    private void submitStateChange() {
        if (photoInfoView.getFile() != null && agentUcId != 0) {
            submitTv.setBackgroundColor(getResources().getColor(R.color.main_color));
            submitTv.setBackground(getResources().getDrawable(R.drawable.bg_sign_btn_5dp_eable));
        }else {
            submitTv.setBackground(getResources().getDrawable(R.drawable.bg_sign_btn_5dp_diseable));
        }
    }

    private void takePhoto() {

        // The camera route is opened only after camera permission is granted. Any exception thrown
        // while building or calling the route ends in a toast instead of a crash.
        PermissionHelper.requestCamera(this,false,getString(R.string.photograph),new PermissionHelper.OnRequestResultListener(){

            @Override
            public void onGranted() {
                try {
                    Router.create("linkalliance://startMarkCamera")
                            .with("context", TrusteeshipAccompanyLookActivity.this)
                            .with("image_copyWriting","")
                            .with("callBack", new IRouterCallback() {
                                @Override
                                public void callback(String base64) {
                                    // An empty result, or the camera's no-photo marker string,
                                    // puts the page back into its take-photo state.
                                    if (TextUtils.isEmpty(base64) || base64.equals("未获取到照片")) {
                                        photoInfoView.setPhotoInfoVisible(false);
                                        takePhotoView.setTakePhotoVisible(true);
                                        submitStateChange();
                                        return;
                                    }
                                    // The base64 image is written to a File. photoInfoView keeps
                                    // that file, and it is the same file that onClick checks and
                                    // uploadImage sends.
                                    ImageUtil.saveImageFromBase64(TrusteeshipAccompanyLookActivity.this, base64, new ImageUtil.SaveListener() {
                                        @Override
                                        public void onSuccess(File file) {
                                            if (file != null){
                                                photoInfoView.setPhotoInfoVisible(true);
                                                takePhotoView.setTakePhotoVisible(false);
                                                photoInfoView.setPhotoView(file);
                                            }else {
                                                ToastUtilWrapper.toast("拍照异常");
                                            }
                                            // Runs whether or not a file came back, so the button
                                            // look always matches the current state.
                                            submitStateChange();
                                        }

                                        @Override
                                        public void onFailed() {
                                            submitStateChange();
                                            ToastUtilWrapper.toast("拍照异常");
                                        }
                                    });
                                }
                            })
                            .call();
                } catch (Exception e) {
                    ToastUtilWrapper.toast("拍照异常");
                }
            }
        });


    }


    /**
     * First step of submitting. The progress bar is created lazily, reused on later submits, and
     * stays visible across both network calls.
     */
    private void uploadImage() {
        if (progressBar == null) {
            progressBar = new MyProgressBar(this);
        }
        progressBar.show();
        //防止多次请求 只取消上一次重新发请求
        if (callUpload != null && !callUpload.isCanceled()) {
            callUpload.cancel();
            callUpload = null;
        }
        try {
            // Uploads the photo as a multipart part together with the fixed fields from
            // getOthersParams. On success, the returned bean goes to uploadData and the progress
            // bar stays up; every other outcome dismisses it and shows a toast.
            sourceApi.newUploadFile(getMultipartBody(photoInfoView.getFile().toString()), getOthersParams()).enqueue(new LinkCallbackAdapter<Result<UploadImageFileNewBean>>(this) {
                @Override
                public void onResponse(Result<UploadImageFileNewBean> result, Response<?> rawResponse, Throwable throwable) {
                    super.onResponse(result, rawResponse, throwable);
                    if (dataCorrect && result.data != null) {
                        UploadImageFileNewBean res = result.data;
                        uploadData(res);
                    } else {
                        if (progressBar != null && !progressBar.isFinish()){
                            progressBar.dismiss();
                        }
                        ToastUtilWrapper.toast("图片上传失败");
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown synchronously while the request is built or enqueued, for
            // example a File that became null.
            if (progressBar != null && !progressBar.isFinish()){
                progressBar.dismiss();
            }
            ToastUtilWrapper.toast("图片上传失败");
        }
    }

    private void uploadData(UploadImageFileNewBean bean) {
        Map params = new HashMap();

        // imageUrl is sent as a one-element list holding the server path returned by the upload.
        params.put("imageUrl", Arrays.asList(bean.absolutePath));
        params.put("houseDelCode", houseDelCode);
        params.put("agentUcId", agentUcId);
        // Feedback is optional and is left out of the map when it is blank.
        if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
            params.put("feedback", editText.getText().toString());
        }
        // Coordinates are sent only as a pair, and only after a fix has replaced the sentinel on
        // both.
        if(longitude != ERROR_POSITION && latitude != ERROR_POSITION){
            params.put("lng", longitude);
            params.put("lat", latitude);
        }

        sourceApi.postAccompanyLookUploadImage(params).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                if (progressBar != null && !progressBar.isFinish()){
                    progressBar.dismiss();
                }
                // Success needs the adapter's dataCorrect flag, non-null data and errno 0. Only
                // then does the caller receive RESULT_OK and the page close; otherwise the user
                // stays here and can submit again.
                if (dataCorrect && result.data != null && result.errno == 0) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtilWrapper.toast("提交失败");
                }
            }
        });
    }

    /**
     * Wraps the file at path as a form part named "file" that carries the file's own name, with
     * the wildcard image media type.
     */
    private static MultipartBody.Part getMultipartBody(String path) {
        //1.创建multipartBody
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        //表单字段名为file,并带上文件名
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return filePart;
    }

    /**
     * Fixed form fields sent with every photo upload, next to the file part.
     */
    public List<MultipartBody.Part> getOthersParams() {
        List<MultipartBody.Part> parts = new ArrayList();
        parts.add(MultipartBody.Part.createFormData("path", "house"));
        parts.add(MultipartBody.Part.createFormData("bucket", "lease-image"));
        parts.add(MultipartBody.Part.createFormData("type", "102"));
        return parts;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callUpload != null && !callUpload.isCanceled()) {
            callUpload.cancel();
        }
        if (mapLocationManager != null){
            // Releases the location manager so the listener no longer updates this destroyed page.
            mapLocationManager.destory();
        }
    }
}
