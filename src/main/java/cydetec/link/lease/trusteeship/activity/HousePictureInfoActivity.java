/*
 * Shows and edits a listing's picture data: a video grid and a per-room photo list, loaded through
 * queryHousePictureInfo and saved through saveHouseInfoPictureAndVideo. initView takes delCode
 * from the intent and creates the API service before getLinkCall needs them. fillView binds the
 * returned bean to the two adapters and wires the submit and skip buttons. Submit validates videos
 * and photos in checkData, then saveData posts them and, on success, opens the v2 Flutter detail
 * page. The skip button opens the same page without saving, and videos recorded by the camera
 * return through onActivityResult into the video adapter.
 */
package cydetec.link.lease.trusteeship.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.loader.p.PluginProviderClient;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.recyclerview.SpaceItemDecoration;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.signing.view.PageSignStateView;
import cydetec.link.lease.trusteeship.adapter.HouseBasicInfoVideoListAdapter;
import cydetec.link.lease.trusteeship.adapter.HouseNewBasicInfoPicListAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.FileUploadState;
import cydetec.link.lease.trusteeship.bean.HouseBasicInfoItemBean;
import cydetec.link.lease.trusteeship.bean.HouseNewBasicInfoBean;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

import retrofit2.Response;

/**
 * 房源图房信息
 */
public class HousePictureInfoActivity extends PluginBaseLinkActivity<HouseNewBasicInfoBean> {
    /**
     * Only activity results with this request code are read as a recorded video and handed to
     * handleVideoFromCamera.
     */
    public static final int HOUSE_VIDEO_CAMERA_REQUEST_CODE = 20;
    private RecyclerView videoRV;
    private RecyclerView picRV;
    private PageSignStateView pageSignStateView;
    private RoundTextView submitTV;
    private RoundTextView jumpTV;
    private TrusteeshipSourceApi houseSourceApi;// 新房源服务api
    private HouseNewBasicInfoPicListAdapter picListAdapter;
    private HouseBasicInfoVideoListAdapter videoListAdapter;
    private MyProgressBar progressBar;
    /**
     * Stays null until initView, and also stays null if the intent lacks the extra. It is used
     * unchanged in the query, the save map and both navigations.
     */
    private String delCode;


    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_house_picture_info_activity;
    }

    @Override
    protected HttpCall<Result<HouseNewBasicInfoBean>> getLinkCall() {
        // houseSourceApi and delCode are assigned in initView, so this call is valid only after
        // initView has run.
        return houseSourceApi.queryHousePictureInfo(delCode);
    }

    @Override
    protected void initView(View view) {
        Intent intent = getIntent();
        if (intent != null) {
            delCode = intent.getStringExtra("delCode");
        }
        houseSourceApi  = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        ZeusTitleBar zeusTitleBar = view.findViewById(R.id.house_picture_info_title_bar);
        ZeusTitle zeusTitle = new ZeusTitle(this);
        zeusTitle.setTitle(getResources().getString(R.string.house_picture_info_title_bar));
        zeusTitleBar.addZeusTitle(zeusTitle, true);

        ZeusReturnView zeusReturnView = new ZeusReturnView(this);
        zeusReturnView.setOnClickListener(v -> onBackPressed());
        zeusTitleBar.addZeusChild(zeusReturnView, 0);

        pageSignStateView = view.findViewById(R.id.page_state_view);
        videoRV = view.findViewById(R.id.house_picture_info_rv_video);
        picRV = view.findViewById(R.id.house_picture_info_rv_pic);
        submitTV = view.findViewById(R.id.tv_submit);
        // Skip button; its click handler is attached in fillView, not here.
        jumpTV = view.findViewById(R.id.tv_jump);
    }

    @Override
    protected void fillView(HouseNewBasicInfoBean houseNewBasicInfoBean) {
        // The tip banner is visible only for non-empty tip text and is GONE otherwise.
        if (!TextUtils.isEmpty(houseNewBasicInfoBean.tip)){
            pageSignStateView.setVisibility(View.VISIBLE);
            pageSignStateView.setHouseBasicInfoInputTips(houseNewBasicInfoBean.tip);
        }else {
            pageSignStateView.setVisibility(View.GONE);
        }
        // Adapters, grid and list layout managers and the 8dp spacing are created on the first
        // fillView only. Later calls rebind the same adapters, ignore the new bean's lists, and
        // avoid stacking a second item decoration.
        if (videoListAdapter == null){
            videoListAdapter = new HouseBasicInfoVideoListAdapter(this,houseNewBasicInfoBean.videoUrls);
            GridLayoutManager videoLayoutManager = new GridLayoutManager(this,4);
            videoRV.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 8f), 4));
            videoRV.setLayoutManager(videoLayoutManager);
        }
        videoRV.setAdapter(videoListAdapter);
        if (picListAdapter == null) {
            picListAdapter = new HouseNewBasicInfoPicListAdapter(this,houseNewBasicInfoBean.roomShotInfos);
            LinearLayoutManager picLayoutManager = new LinearLayoutManager(this);
            picRV.setLayoutManager(picLayoutManager);
        }
        picRV.setAdapter(picListAdapter);

        submitTV.setOnClickListener(v -> uploadData());
        // Skips saving entirely: it navigates to the v2 detail page for delCode and still sets
        // RESULT_OK, so the caller cannot tell a skip from a save by the result code.
        jumpTV.setOnClickListener(v -> {
            Router.create("lianjiaalliance://flutter/prirevio/container").with("flutter_url", "lease/tts_house_condition_collect_detail_v2_page")
                    .with("delCode", delCode).navigate(this);
            setResult(RESULT_OK);
            finish();
        });
    }
    /**
     * Entry point for the submit button; all validation happens in checkData.
     */
    private void uploadData() {
        checkData();
    }

    /**
     * Collects the remote URLs of finished, non-entrance videos and blocks saving if any other
     * video remains. For example, one entrance plus two succeeded videos gives size - 1 = 2 and
     * two URLs, so it passes. If one of them failed, only one URL is collected, so the toast
     * appears and nothing is sent.
     */
    private void checkData() {
        List<String> videoUrls = new ArrayList<>();
        if (videoListAdapter != null) {
            List<HouseBasicInfoItemBean> videoData = videoListAdapter.getVideoData();
            if (CollectionUtil.isNotEmpty(videoData)) {
                for (HouseBasicInfoItemBean bean : videoData) {
                    if (!bean.entrance && bean.status == FileUploadState.SUCCEED && !TextUtils.isEmpty(bean.remoteUrl)) {
                        videoUrls.add(bean.remoteUrl);
                    }
                }
            }
            // This comparison holds only when the list contains exactly one entrance entry.
            if (CollectionUtil.isNotEmpty(videoData) && (videoData.size() - 1) != videoUrls.size()) {
                ToastUtilWrapper.toast("存在上传失败的视频，请重新上传或删除");
                return;
            }
        }

        // Saving also requires the photo adapter to exist and checkPicData to return true;
        // otherwise the method ends without a request.
        if (picListAdapter != null) {
            if (!picListAdapter.checkPicData()) {
                return;
            }
            saveData(videoUrls, picListAdapter.getRoomInfoList());
        }
    }
    /**
     * Posts delCode, the video URL list and the room list as one map. The progress bar is built
     * lazily on first use and shown again on each submission.
     */
    private void saveData(List<String> videoUrls,List<HouseNewBasicInfoBean.RoomInfo> roomInfoList){
        if (progressBar == null) {
            progressBar = new MyProgressBar(this);
        }
        progressBar.show();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("delCode", delCode);
        paramMap.put("videoUrls", videoUrls);
        paramMap.put("roomShotInfos", roomInfoList);
        houseSourceApi.saveHouseInfoPictureAndVideo(paramMap).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> resp, Throwable e) {
                // Base callback handling runs first, and the result is examined only after it.
                super.onResponse(result, resp, e);
                // The bar is dismissed only if it does not already report being finished.
                if (progressBar != null && !progressBar.isFinish()) {
                    progressBar.dismiss();
                }
                // Success needs dataCorrect, a non-null result with data, and errno 0. It then
                // records the upload-click statistic with the user id and work city, opens the v2
                // Flutter detail page, sets RESULT_OK and finishes.
                if (dataCorrect && result != null && result.data != null && result.errno == 0) {
                    HouseDigStaticsManager.postDiscussUploadClick(PersonalConfigSP.getUcid(), SpUserInfoUtils.getCurrentWorkCityCode());
                    Router.create("lianjiaalliance://flutter/prirevio/container").with("flutter_url", "lease/tts_house_condition_collect_detail_v2_page")
                            .with("delCode", delCode).navigate(HousePictureInfoActivity.this);
                    setResult(RESULT_OK);
                    finish();
                } else if (result != null && !TextUtils.isEmpty(result.error)) {
                    ToastUtilWrapper.toast(result.error);
                } else {
                    ToastUtilWrapper.toast("提交失败，稍后重试");
                }
            }
        });
    }
    /**
     * Each adapter is released only if fillView created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoListAdapter != null) {
            videoListAdapter.destroy();
        }
        if (picListAdapter != null) {
            picListAdapter.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handled only for a successful result with an intent and this screen's video request
        // code.
        if (intent != null && resultCode == RESULT_OK && requestCode == HOUSE_VIDEO_CAMERA_REQUEST_CODE) {
            handleVideoFromCamera(intent);
        }
    }

    /**
     * Turns the returned content Uri into a file path by querying the MediaStore DATA column
     * through PluginProviderClient with the plugin context, then passes that path to the video
     * adapter.
     */
    private void handleVideoFromCamera(Intent data) {
        Uri uri;
        uri = data.getData();
        if (uri != null) {
            String[] projection = {MediaStore.Video.Media.DATA};
            getContentResolver();
            Cursor cursor = PluginProviderClient.query(LjPlugin.getPluginContext(), uri, projection, null, null,
                    null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(projection[0]);
                    // Requires a first row and an existing column. onSelect runs inside try, so
                    // the cursor is closed in finally only after the adapter has the path, and
                    // also if reading throws.
                    if (cursor.moveToFirst() && index >= 0) {
                        String imgPath = cursor.getString(index);
                        if (videoListAdapter != null) {
                            videoListAdapter.onSelect(imgPath);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With loaded content showing, back asks for confirmation. In any other state of
        // mProgressLayout, the activity finishes immediately.
        if (mProgressLayout.isContent()) {
            showExitDialog();
        } else {
            finish();
        }
    }
    /**
     * Cancel has no listener attached; only the confirm button finishes the activity.
     */
    private void showExitDialog() {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setSubTitle(R.string.do_exit_title);
        dialog.setMessage(getString(R.string.do_exit_content))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, (dialog1, which) -> finish())
                .show();
    }
}
