/*
 * Lets an agent view and edit the photos and videos of a listing identified by delCode. initView
 * reads delCode and creates the API service. getLinkCall then uses both to fetch the listing's
 * current media, and fillView builds two four-column grids from the returned paths. Videos
 * recorded with the camera come back through onActivityResult into the video adapter. The submit
 * button gathers the remote URLs of every uploaded item and posts them. The adapters are released
 * in onDestroy.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import cydetec.link.lease.trusteeship.adapter.HouseBasicInfoPicListAdapter;
import cydetec.link.lease.trusteeship.adapter.HouseBasicInfoVideoListAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.FileUploadState;
import cydetec.link.lease.trusteeship.bean.HouseBasicInfoBean;
import cydetec.link.lease.trusteeship.bean.HouseBasicInfoItemBean;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

import retrofit2.Response;

/**
 * <p>
 * Desc: 房源数据-填写房源基础资料
 */
public class HouseBasicInfoInputActivity extends PluginBaseLinkActivity<HouseBasicInfoBean> {

    /**
     * Of these four codes, only VIDEO_CAMERA_REQUEST_CODE is acted on in this class's
     * onActivityResult.
     */
    public static final int PIC_CAMERA_REQUEST_CODE = 10;
    public static final int PIC_GALLERY_REQUEST_CODE = 11;
    public static final int VIDEO_CAMERA_REQUEST_CODE = 12;
    public static final int VIDEO_GALLERY_REQUEST_CODE = 13;

    private RecyclerView picRV;

    private RecyclerView videoRV;

    RoundTextView leftTv;

    private MyProgressBar progressBar;

    private TrusteeshipSourceApi houseSourceApi;

    private HouseBasicInfoPicListAdapter picListAdapter;
    private HouseBasicInfoVideoListAdapter videoListAdapter;

    /**
     * Starts empty but is replaced in initView by the intent extra, which can make it null when
     * the extra is absent.
     */
    private String delCode = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_house_basic_info_input_activity;
    }

    @Override
    protected HttpCall<Result<HouseBasicInfoBean>> getLinkCall() {
        // Relies on initView having set delCode and houseSourceApi first; with houseSourceApi
        // still null this call would fail.
        Map<String, Object> params = new HashMap<>();
        params.put("delCode", delCode);
        return houseSourceApi.getHouseBasicInfo(params);
    }

    @Override
    protected void initView(View rootView) {
        if (getIntent() != null) {
            delCode = getIntent().getStringExtra("delCode");
        }
        houseSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);

        ZeusTitleBar pageTitleBar = (ZeusTitleBar) rootView.findViewById(R.id.house_basic_info_input_title_bar);

        ZeusTitle zeusTitle = new ZeusTitle(this);
        zeusTitle.setTitle(getResources().getString(R.string.house_basic_info_title_bar_new));

        pageTitleBar.addZeusTitle(zeusTitle, true);

        ZeusReturnView zeusReturnView = new ZeusReturnView(this);
        zeusReturnView.setOnClickListener(v -> finish());
        pageTitleBar.addZeusChild(zeusReturnView, 0);

        picRV = rootView.findViewById(R.id.house_basic_info_rv_pic);
        videoRV = rootView.findViewById(R.id.house_basic_info_rv_video);
        leftTv = rootView.findViewById(R.id.tv_left_submit);
    }

    @Override
    protected void fillView(HouseBasicInfoBean data) {
        // Each adapter and its grid setup are created only once. A later fillView keeps the
        // existing adapter and its list, and does not add a second spacing decoration, because
        // addItemDecoration accumulates.
        if (picListAdapter == null) {
            picListAdapter = new HouseBasicInfoPicListAdapter(this, data.imageS3DownloadPaths);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            picRV.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 8), 4));
            picRV.setLayoutManager(gridLayoutManager);
        }
        picRV.setAdapter(picListAdapter);

        if (videoListAdapter == null) {
            videoListAdapter = new HouseBasicInfoVideoListAdapter(this, data.videoS3DownloadPaths);
            // The server-supplied size limit is handed to the video adapter before any video is
            // picked.
            videoListAdapter.setMaxFileSize(data.maxFileSize);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            videoRV.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 8), 4));
            videoRV.setLayoutManager(gridLayoutManager);
        }
        videoRV.setAdapter(videoListAdapter);

        // The listener is rebound on every fill so submission uses the latest data. Passing false
        // takes the toast-and-finish branch instead of the questionnaire branch.
        leftTv.setOnClickListener(v -> uploadHouseBasicInfo(data, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no intent are dropped.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == VIDEO_CAMERA_REQUEST_CODE) {
            handleVideoFromCamera(data);
        }
    }

    private void handleVideoFromCamera(@NonNull Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        // The file path is read from the DATA column of the returned uri. If that column is
        // absent or the query gives no row, no video is added.
        String[] proj = {MediaStore.Images.Media.DATA};
        // The query goes through the plugin provider client with the plugin's context rather than
        // this activity's resolver.
        Cursor actualimagecursor =
                PluginProviderClient.query(LjPlugin.getPluginContext(), uri, proj, null, null, null);

        if (actualimagecursor != null) {
            int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);

            if (actualimagecursor.moveToFirst() && actual_image_column_index != -1) {

                String filePath = actualimagecursor.getString(actual_image_column_index);
                // If fillView has not yet run, there is no adapter and the recorded file is not
                // added.
                if (videoListAdapter != null) {
                    videoListAdapter.onSelect(filePath);
                }
            }
            // The cursor is closed whether or not a row or column was found.
            actualimagecursor.close();
        }

    }

    /**
     * 房源数据-填写房源基础资料-上传
     */
    private void uploadHouseBasicInfo(HouseBasicInfoBean basicInfoBean, boolean hasOpenPage) {
        // Both lists start empty, so a missing adapter or no finished uploads still sends empty
        // arrays rather than null.
        List<String> pics = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        if (null != picListAdapter) {
            // 有url加入
            List<HouseBasicInfoItemBean> picData = picListAdapter.getPicData();
            if (CollectionUtil.isNotEmpty(picData)) {
                for (HouseBasicInfoItemBean item : picData) {
                    // Entrance items (the add tile) are skipped; only items whose upload succeeded
                    // and that have a remote URL are collected.
                    if (!item.entrance &&
                            item.status == FileUploadState.SUCCEED &&
                            !TextUtils.isEmpty(item.remoteUrl)) {
                        pics.add(item.remoteUrl);
                    }
                }
                // Assumes the list holds exactly one entrance item. For example, 4 items with 3
                // uploaded photos gives 3 == 3 and continues. If one of the photos failed, 2 != 3
                // and submission stops with a toast.
                if (picData.size() - 1 != pics.size()) {
                    ToastUtilWrapper.toast("存在上传失败的图片，请重新上传或删除");
                    return;
                }
            }
        }
        if (null != videoListAdapter) {
            List<HouseBasicInfoItemBean> videoData = videoListAdapter.getVideoData();
            if (CollectionUtil.isNotEmpty(videoData)) {
                for (HouseBasicInfoItemBean item : videoData) {
                    if (!item.entrance &&
                            item.status == FileUploadState.SUCCEED &&
                            !TextUtils.isEmpty(item.remoteUrl)) {
                        videos.add(item.remoteUrl);
                    }
                }
            }

            // Same count rule for videos; an empty video list skips the check entirely.
            if (CollectionUtil.isNotEmpty(videoData) && videoData.size() - 1 != videos.size()) {
                ToastUtilWrapper.toast("存在上传失败的视频，请重新上传或删除");
                return;
            }

        }

        // The progress bar is created lazily and reused on later submissions.
        if (progressBar == null) {
            progressBar = new MyProgressBar(this);
        }
        progressBar.show();
        Map<String, Object> params = new HashMap<>();
        params.put("delCode", delCode);
        params.put("imageS3DownloadPaths", pics);
        params.put("videoS3DownloadPaths", videos);

        houseSourceApi.uploadHouseBasicInfo(params).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result response, Response<?> originalResponse,
                                   Throwable t) {
                super.onResponse(response, originalResponse, t);
                // The bar is dismissed on every outcome, including failures, before success is
                // checked.
                if (progressBar != null && !progressBar.isFinish()) {
                    progressBar.dismiss();
                }

                // Success needs the inherited dataCorrect flag together with a non-null body,
                // non-null data and errno 0, all checked after super.onResponse has run. Any other
                // result leaves the page open.
                if (dataCorrect && response != null && response.data != null && response.errno == 0) {
                    // 实勘上传计数
                    HouseDigStaticsManager.postDiscussUploadClick(PersonalConfigSP.getUcid(),
                            ((SpUserInfoUtils.getCurrentWorkCityCode())));
                    // With hasOpenPage true, the page only moves on when a questionnaire URL
                    // exists; otherwise nothing happens after success.
                    if (hasOpenPage) {
                        if (!TextUtils.isEmpty(basicInfoBean.questionnaireUrl)) {
                            Router.create(basicInfoBean.questionnaireUrl).navigate(HouseBasicInfoInputActivity.this);
                            // RESULT_OK tells the caller that the media were saved.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } else {
                        ToastUtilWrapper.toast("提交成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each adapter is released only if fillView created it; onDestroy can run before data ever
        // arrived.
        super.onDestroy();
        if (picListAdapter != null) {
            picListAdapter.destroy();
        }
        if (videoListAdapter != null) {
            videoListAdapter.destroy();
        }
    }
}
