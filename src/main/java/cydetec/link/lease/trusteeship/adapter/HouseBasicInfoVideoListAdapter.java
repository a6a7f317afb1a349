/*
 * Shows a grid of house videos followed by one trailing upload tile, and uploads each newly added
 * local video. Existing URLs passed to the constructor become finished items. Paths handed in
 * through onVideoCallBack or onSelect are checked for size and codec profile, then added as
 * WAITING items just before the tile. Binding a WAITING item starts its upload: the upload first
 * posts an UPLOADING status through a Handler, and its response later sets SUCCEED with the
 * returned remote URL, or FAILED, and refreshes that item. The items, the pending posts and the
 * started calls are shared state, so the host should call destroy() when it goes away.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.imageselector.bean.MediaBean;
import com.cydetec.imageselector.builder.MediaBuilder;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.permission.PermissionHelper;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.util.storage.FileCacheUtil;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.FileUploadState;
import cydetec.link.lease.trusteeship.bean.HouseBasicInfoItemBean;
import cydetec.link.lease.trusteeship.bean.UploadImageAndVideoBean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class HouseBasicInfoVideoListAdapter extends RecyclerView.Adapter<HouseBasicInfoVideoListAdapter.ViewHolder> {
    private final Context context;
    /**
     * Holds every item plus the upload tile, flagged entrance, as the last element; new items are
     * inserted at size() - 1 to keep the tile last, and getVideoData() hands out this same list
     * with the tile included.
     */
    private List<HouseBasicInfoItemBean> mListData;
    /**
     * Created lazily on the first upload, on the thread that binds items, and used only to post
     * status updates.
     */
    private Handler mHandler;
    private MyAlertDialog myAlertDialog;
    /**
     * Rebuilt each time the menu opens; the tapped position from the dialog indexes into it.
     */
    private final List<String> mItems = new ArrayList<>(); // 视频选择菜单选项
    private final String photographText = "录像";
    private final String albumText = "从手机相册选择视频";
    /**
     * Holds only the most recently started upload; uploadCalls keeps all of them.
     */
    private HttpCall<Result<UploadImageAndVideoBean>> callUpload;
    private final List<HttpCall<Result<UploadImageAndVideoBean>>> uploadCalls = new ArrayList<>();
    private TrusteeshipSourceApi sourceApi;
    /**
     * Limit in megabytes: checkFileSize compares against maxFileSize * 1024, and the recorder gets
     * maxFileSize * 1024 * 1024 bytes.
     */
    private int maxFileSize = 50;  //小于50M

    public HouseBasicInfoVideoListAdapter(Context context, List<String> mListData) {
        this.context = context;
        // Order matters here: the list is built first so that initUploadEntrance can append the
        // tile to it.
        this.mListData = processVideoList(mListData);
        sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        initUploadEntrance();
    }

    /**
     * A zero argument is ignored and keeps the current limit, which is 50 by default; any other
     * value replaces it, negative ones included.
     */
    public void setMaxFileSize(int maxFileSize) {
        if (0 != maxFileSize) {
            this.maxFileSize = maxFileSize;
        }
    }

    /**
     * Wraps already uploaded URLs as remoteUrl with SUCCEED status and no localUrl, so binding
     * them never starts an upload; a null or empty input gives an empty list.
     */
    private List<HouseBasicInfoItemBean> processVideoList(List<String> mListData) {
        List<HouseBasicInfoItemBean> videos = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(mListData)) {
            for (String str : mListData) {
                videos.add(new HouseBasicInfoItemBean("", str, FileUploadState.SUCCEED, false));
            }
        }
        return videos;
    }

    /**
     * Both branches append one entrance tile, so after construction the list is never empty and
     * the tile is its last element.
     */
    private void initUploadEntrance() {
        if (CollectionUtil.isEmpty(mListData)) {
            mListData = new ArrayList<>();
            mListData.add(new HouseBasicInfoItemBean("", "", FileUploadState.WAITING, true));
        } else {
            mListData.add(new HouseBasicInfoItemBean("", "", FileUploadState.WAITING, true));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.house_basic_info_item_view,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The entrance check comes first, so the tile's own WAITING status never triggers an
        // upload.
        HouseBasicInfoItemBean houseVideoInfo = mListData.get(position);
        if (houseVideoInfo.entrance) {
            holder.bgView.setImageResource(R.drawable.upload_icon_bg);
            holder.bgView.setScaleType(ImageView.ScaleType.CENTER);
            holder.deleteView.setVisibility(View.GONE);
            holder.flagView.setVisibility(View.GONE);
            holder.bgView.setOnClickListener(view -> {
                showVideoListDialog();
            });
        } else {
            //加载封面
            if (!TextUtils.isEmpty(houseVideoInfo.remoteUrl)) {
                String videoUrl = TextUtils.isEmpty(houseVideoInfo.localUrl) ? houseVideoInfo.remoteUrl : houseVideoInfo.localUrl;
                ImageUtil.loadVideoThumb(context, videoUrl, R.drawable.img_default,
                        R.drawable.img_default, holder.bgView);
            } else if (!TextUtils.isEmpty(houseVideoInfo.localUrl)) {
                ImageUtil.loadVideoThumb(context, houseVideoInfo.localUrl, R.drawable.img_default,
                        R.drawable.img_default, holder.bgView);
            }
            //设置状态
            switch (houseVideoInfo.status) {
                case UPLOADING: {
                    String message = FileUploadState.UPLOADING.getMessage();
                    SensitiveDataMonitor.monitor(message);
                    holder.flagView.setText(message);
                    break;
                }
                // Binding a WAITING item is what starts its upload. uploadVideo posts UPLOADING,
                // so binds that happen after that post show UPLOADING instead of starting the
                // upload again.
                case WAITING: {
                    String message = FileUploadState.WAITING.getMessage();
                    SensitiveDataMonitor.monitor(message);
                    holder.flagView.setText(message);
                    uploadVideo(position);
                    break;
                }
                case FAILED: {
                    String message = FileUploadState.FAILED.getMessage();
                    SensitiveDataMonitor.monitor(message);
                    holder.flagView.setText(message);
                    break;
                }
                case SUCCEED: {
                    String message = FileUploadState.SUCCEED.getMessage();
                    SensitiveDataMonitor.monitor(message);
                    holder.flagView.setText(message);
                    break;
                }
            }
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.flagView.setVisibility(View.VISIBLE);
            //删除事件
            holder.deleteView.setOnClickListener(view -> {
                showDeleteDialog(position);
            });
            //预览或者重新上传
            holder.bgView.setOnClickListener(view -> {
                // A tap on a FAILED item retries the upload; any other status opens the video in
                // an external player, preferring the remote URL over the local path.
                if (houseVideoInfo.status == FileUploadState.FAILED) {
                    uploadVideo(position);
                } else {
                    String videoUrl;
                    if (TextUtils.isEmpty(houseVideoInfo.remoteUrl)) {
                        videoUrl = houseVideoInfo.localUrl;
                    } else {
                        videoUrl = houseVideoInfo.remoteUrl;
                    }
                    if (TextUtils.isEmpty(videoUrl)) {
                        ToastUtilWrapper.toast("视频地址异常，播放错误");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(videoUrl), "video/*");
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    /**
     * 展示视频选择菜单
     */
    private void showVideoListDialog() {
        // The list is cleared and refilled each time so the labels match the positions given to
        // the click callback; the cancel entry matches neither branch and does nothing.
        mItems.clear();
        mItems.add(photographText);
        mItems.add(albumText);
        mItems.add(context.getString(R.string.cancel));

        DialogUtils.showListDialog(context, mItems, -1, (view, adapterView, position, l) -> {
            String currentText = mItems.get(position);
            if (photographText.equals(currentText)) {//录像
                //申请相机权限
                PermissionHelper.requestCamera(context, false, "录像", () -> {
                    // Recording assumes the context is an Activity. The video comes back to that
                    // Activity's onActivityResult under request code 12, and it reaches this
                    // adapter when the host passes the path to onSelect or onVideoCallBack.
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    // The long multiplication keeps the byte count from overflowing int; for
                    // example, the default of 50 gives 52,428,800 bytes.
                    intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, maxFileSize * 1024L * 1024L);
                    activity.startActivityForResult(intent, 12);
                });
            } else if (albumText.equals(currentText)) {
                // The gallery is not opened when the storage permission check fails.
                if (!PermissionHelper.tryCheckStoragePermissionWithGallery(context)) {
                    return;
                }
                // Up to nine videos can be picked at once; a null result list yields an empty
                // selection, which adds nothing.
                MediaBuilder.with(context).video().maxSize(9)
                        .subscribe((list, needOriginal) -> {
                            //选择结果
                            List<String> selectList = new ArrayList<>();
                            if (list != null) {
                                for (MediaBean bean : list) {
                                    selectList.add(bean.getOriginalPath());
                                }
                            }
                            onVideoCallBack(selectList);
                        }).openGallery();
            }
        });
    }

    /**
     * All-or-nothing: if any path fails the size check, or after that the profile check, a dialog
     * names the offending files and none of the paths are added. Accepted paths go in as WAITING
     * local items before the tile, and the full refresh binds them, which starts their uploads.
     */
    public void onVideoCallBack(List<String> fileList) {
        if (!checkFilesSize(fileList)) {
            return;
        }
        if (!checkVideosProfileAndLevel(fileList)) {
            return;
        }
        for (String fileUrl : fileList) {
            HouseBasicInfoItemBean houseVideoInfo = new HouseBasicInfoItemBean(fileUrl, "", FileUploadState.WAITING, false);
            mListData.add(mListData.size() - 1, houseVideoInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects every oversized file first so that a single dialog names them all, for example
     * "a.mp4,b.mp4," followed by the size notice.
     */
    private boolean checkFilesSize(List<String> fileList) {
        List<File> invalidFiles = new ArrayList<>();
        for (String str : fileList) {
            if (!checkFileSize(str)) {
                invalidFiles.add(new File(str));
            }
        }
        if (CollectionUtil.isNotEmpty(invalidFiles)) {
            StringBuilder msg = new StringBuilder();
            msg.append("视频文件");
            for (File file : invalidFiles) {
                msg.append(file.getName());
                msg.append(",");
            }
            msg.append("大小超过50M，请重新选择拍摄上传");
            DialogUtils.showComfirmDialog(context, msg.toString(), (dialog, which) -> {
            });
            return false;
        }
        return true;
    }

    /**
     * Single-path variant of onVideoCallBack: it checks size before profile and shows one dialog
     * for whichever check fails.
     */
    public void onSelect(String filePath) {
        if (checkFileSize(filePath)) {
            if (checkVideoProfileAndLevel(filePath)) {
                HouseBasicInfoItemBean houseVideoInfo = new HouseBasicInfoItemBean(filePath, "", FileUploadState.WAITING, false);
                mListData.add(mListData.size() - 1, houseVideoInfo);
                notifyDataSetChanged();
            } else {
                DialogUtils.showComfirmDialog(context, "请上传原生相机视频 不要压缩视频\n 若视频过大 可使用720p+30fps录制或者进行分段上传", (dialog, which) -> {
                });
            }
        } else {
            File file = new File(filePath);
            DialogUtils.showComfirmDialog(context,
                    "视频文件" + file.getName() + "大小超过50M,请重新拍摄上传", (dialog, which) -> {
                    });
        }
    }

    /**
     * 检测文件大小
     */
    private boolean checkFileSize(String filePath) {
        // The value from calFileSize is treated as kilobytes; with the default limit, a value of
        // 51200 or more is rejected and 51199 passes.
        long totalSizeKB = FileCacheUtil.calFileSize(new File(filePath));
        float fileSizeMB = totalSizeKB;
        //文件大小达到 maxFileSize * 1024 时视为超限
        return !(fileSizeMB >= maxFileSize * 1024);
    }

    private void showDeleteDialog(int position) {
        if (myAlertDialog == null) {
            myAlertDialog = new MyAlertDialog(context);
        }
        if (myAlertDialog.isShowing()) {
            return;
        }
        // One dialog instance is reused, and a tap while it is already showing is ignored. The
        // positive action removes the bind-time position if it is still in range, then redraws the
        // whole list.
        myAlertDialog.setIcon(0)
                .setMessage(R.string.video_delete_one_dialog_content)
                .setNegativeButton(com.cydetec.lease.common.R.string.cancel, null)
                .setPositiveButton(com.cydetec.lease.common.R.string.delete, (dialog, which) -> {
                    // 执行删除
                    if (position < mListData.size()) {
                        mListData.remove(position);
                        notifyDataSetChanged();
                    }
                });
        myAlertDialog.show();
    }


    /**
     * Looks up the cover image, delete icon and status label of one item once, when the holder is
     * created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView bgView;
        private final ImageView deleteView;
        private final TextView flagView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.house_basic_info_input_iv);
            deleteView = itemView.findViewById(R.id.house_basic_info_input_iv_delete);
            flagView = itemView.findViewById(R.id.house_basic_info_input_iv_flag);
        }
    }

    /**
     * 上传视频文件
     */
    private void uploadVideo(int position) {
        // Items without a local path, such as those built from existing URLs, are skipped.
        HouseBasicInfoItemBean houseVideoInfo = mListData.get(position);
        if (houseVideoInfo == null || TextUtils.isEmpty(houseVideoInfo.localUrl)) {
            return;
        }
        //通过 Handler 切换到主线程更新状态
        updateItemWaitingData(position, houseVideoInfo);
        // Every started call is kept so that destroy() can cancel all of them.
        callUpload = sourceApi.uploadImageAndVideo(getMultipartBody(houseVideoInfo.localUrl));
        uploadCalls.add(callUpload);
        callUpload.enqueue(new LinkCallbackAdapter<Result<UploadImageAndVideoBean>>(context) {
            @Override
            public void onResponse(Result<UploadImageAndVideoBean> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // A response with dataCorrect false, with no data, or with no returned file marks
                // the item FAILED; otherwise the first returned file's s3Url becomes remoteUrl.
                if (dataCorrect && result.data != null) {
                    List<UploadImageAndVideoBean.UploadFileBean> houseVideoImageProspect = result.data.houseVideoImageProspect;
                    if (CollectionUtil.isNotEmpty(houseVideoImageProspect)) {
                        houseVideoInfo.remoteUrl = houseVideoImageProspect.get(0).s3Url;
                        houseVideoInfo.status = FileUploadState.SUCCEED;
                    } else {
                        houseVideoInfo.status = FileUploadState.FAILED;
                    }
                } else {
                    houseVideoInfo.status = FileUploadState.FAILED;
                }
                // Uses the item's current position, since the list may have changed meanwhile.
                int currentPosition = mListData.indexOf(houseVideoInfo);
                if (currentPosition >= 0) {
                    notifyItemChanged(currentPosition, houseVideoInfo);
                }
            }
        });
    }

    /**
     * Posting defers the status change past the current bind, because RecyclerView does not accept
     * change notifications while it is computing a layout; the position used is the one at upload
     * start.
     */
    private void updateItemWaitingData(int position, HouseBasicInfoItemBean houseVideoInfo) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.post(() -> {
            houseVideoInfo.status = FileUploadState.UPLOADING;
            notifyItemChanged(position, houseVideoInfo);
        });
    }

    /**
     * Call when the host goes away: cancels the started uploads and drops pending status updates.
     */
    public void destroy() {
        for (HttpCall<Result<UploadImageAndVideoBean>> call : uploadCalls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        uploadCalls.clear();
        if(mHandler!=null){
            // Passing null removes every pending post, so no UPLOADING update runs after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Returns the live list with the entrance tile included; callers need to skip items whose
     * entrance flag is set, and any change they make alters the adapter's data directly.
     */
    public List<HouseBasicInfoItemBean> getVideoData() {
        return mListData;
    }


    /**
     * 文件流对象
     */
    private static MultipartBody.Part getMultipartBody(String filePath) {
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("video/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }

    /**
     * 其它参数
     */
    public List<MultipartBody.Part> getOthersParams() {
        // Builds the extra form fields path=house and bucket=lease-image as separate parts.
        List<MultipartBody.Part> partList = new ArrayList<>();
        partList.add(MultipartBody.Part.createFormData("path", "house"));
        partList.add(MultipartBody.Part.createFormData("bucket", "lease-image"));
        return partList;
    }

    /**
     * Uses the same all-or-nothing collection as checkFilesSize, ending with the advice to
     * re-record.
     */
    private boolean checkVideosProfileAndLevel(List<String> videoList) {
        List<File> invalidFiles = new ArrayList<>();
        for (String str : videoList) {
            if (!checkVideoProfileAndLevel(str)) {
                invalidFiles.add(new File(str));
            }
        }
        if (CollectionUtil.isNotEmpty(invalidFiles)) {
            StringBuilder msg = new StringBuilder();
            msg.append("视频文件");
            for (File file : invalidFiles) {
                msg.append(file.getName());
                msg.append(",");
            }
            msg.append("请上传原生相机视频 不要压缩视频\n 若视频过大 可使用720p+30fps录制或者进行分段上传");
            DialogUtils.showComfirmDialog(context, msg.toString(), (dialog, which) -> {
            });
            return false;
        }
        return true;
    }

    /**
     * @return false 表示视频为 High Profile 且 level 大于 0x10000
     */
    private boolean checkVideoProfileAndLevel(String videoPath) {
        // Rejects a file only when a video track reports profile 8 together with a level above
        // 65536. A file that raises any exception while it is opened or read is accepted. The
        // extractor is released in finally on every return path.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    int profile = format.getInteger("profile");
                    int level = format.getInteger("level");
                    //                    VideoProfile.AVCProfileBaseline 		0x01
                    //                    VideoProfile.AVCProfileMain 	        0x02
                    //                    VideoProfile.AVCProfileExtended 		0x04
                    //                    VideoProfile.AVCProfileHigh 			0x08
                    //                    VideoProfile.AVCProfileHigh10 		0x10
                    //                    VideoProfile.AVCProfileHigh422 	    0x20
                    //                    VideoProfile.AVCProfileHigh444 	    0x40
                    if (profile == 8 && level > 65536) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            return true;
        } finally {
            // 释放媒体提取器资源
            extractor.release();
        }
        return true;
    }
}
