/*
 * Backs a RecyclerView grid of house photos that ends with an "add" tile and uploads newly picked
 * local images. Items start as already-uploaded remote URLs, and the constructor appends one
 * entrance item that stays last. Camera or album picks are inserted just before that item in
 * WAITING state. Binding a WAITING item starts its upload: a Handler posts an UPLOADING update,
 * and the multipart call's response marks the item SUCCEED with the returned URL or FAILED. The
 * item list, the in-flight call list and the Handler are shared by these steps, and destroy()
 * should run when the screen goes away.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.os.Handler;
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
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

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

public class HouseBasicInfoPicListAdapter extends RecyclerView.Adapter<HouseBasicInfoPicListAdapter.ViewHolder> {
    private final Context context;
    /**
     * Picture items followed by one entrance item at the end; onSelect and onPictureCallBack
     * depend on that last slot to insert before it, and getPicData hands out this same list,
     * entrance included.
     */
    private List<HouseBasicInfoItemBean> mListData;
    private TrusteeshipSourceApi sourceApi;
    /**
     * Calls are added in uploadImage and removed when their response arrives, so destroy only sees
     * calls still pending.
     */
    private final List<HttpCall<Result<UploadImageAndVideoBean>>> uploadCalls = new ArrayList<>();

    public HouseBasicInfoPicListAdapter(Context context, List<String> imageUrlList) {
        this.context = context;
        // Order matters: processImageList builds the remote items first, then initUploadEntrance
        // appends the entrance after them.
        this.mListData = processImageList(imageUrlList);
        sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        initUploadEntrance();
    }

    /**
     * Each URL becomes an item with an empty local path, that URL as remote URL, SUCCEED status
     * and no entrance flag; null or empty input gives an empty list. Two URLs give two items, and
     * three once the entrance is added.
     */
    private List<HouseBasicInfoItemBean> processImageList(List<String> imageUrlList) {
        List<HouseBasicInfoItemBean> dataList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(imageUrlList)) {
            for (String url : imageUrlList) {
                dataList.add(new HouseBasicInfoItemBean("", url, FileUploadState.SUCCEED, false));
            }
        }
        return dataList;
    }

    private void initUploadEntrance() {
        // Both branches end with exactly one entrance item last; the empty branch first swaps in a
        // fresh list.
        if (CollectionUtil.isEmpty(mListData)) {
            mListData = new ArrayList<>();
            //添加入口image
            mListData.add(new HouseBasicInfoItemBean("", "", FileUploadState.WAITING, true));
        } else {
            mListData.add(new HouseBasicInfoItemBean("", "", FileUploadState.WAITING, true));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.house_basic_info_item_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes mListData directly, so the entrance is always the final row.
        HouseBasicInfoItemBean itemBean = mListData.get(position);
        if (itemBean.entrance) {
            holder.bgView.setImageResource(R.drawable.upload_icon_bg);
            // CENTER shows the upload icon at its own size instead of cropping it like the photos.
            holder.bgView.setScaleType(ImageView.ScaleType.CENTER);

            holder.deleteView.setVisibility(View.GONE);
            holder.flagView.setVisibility(View.GONE);
            holder.bgView.setOnClickListener(v -> showPicListDialog());
        } else {

            // With a remote URL, the local path wins if set, otherwise the remote URL loads; with
            // none, the local file loads. An album pick (local set, remote empty) loads as a File,
            // and after a successful upload the local path string is still preferred.
            if (!TextUtils.isEmpty(itemBean.remoteUrl)) {
                String url = TextUtils.isEmpty(itemBean.localUrl) ? itemBean.remoteUrl : itemBean.localUrl;
                ImageUtil.loadCenterCrop(context, url, R.drawable.img_default, R.drawable.img_default, holder.bgView);
            } else {
                ImageUtil.loadCenterCrop(context, new File(itemBean.localUrl), R.drawable.img_default, R.drawable.img_default, holder.bgView);
            }

            String message;
            // Every state sets the badge text from the enum's message; only WAITING also starts an
            // upload, so a newly inserted item uploads as soon as it is first bound.
            switch (itemBean.status) {
                case UPLOADING:
                    message = FileUploadState.UPLOADING.getMessage();
                    SensitiveDataMonitor.monitor(message);
                    holder.flagView.setText(message);
                    break;
                case WAITING:
                    message = FileUploadState.WAITING.getMessage();
                    SensitiveDataMonitor.monitor(message);
                    holder.flagView.setText(message);
                    // uploadImage posts the switch to UPLOADING instead of applying it here, since
                    // this runs inside a bind pass; the later notifyItemChanged rebinds the row
                    // into the UPLOADING case.
                    uploadImage(position);
                    break;
                case FAILED:
                    message = FileUploadState.FAILED.getMessage();
                    SensitiveDataMonitor.monitor(message);
                    holder.flagView.setText(message);
                    break;
                case SUCCEED:
                    message = FileUploadState.SUCCEED.getMessage();
                    SensitiveDataMonitor.monitor(message);
                    holder.flagView.setText(message);
                    break;
            }

            holder.deleteView.setVisibility(View.VISIBLE);
            // The index is the one captured at this bind, and showDeleteDialog removes by that
            // index.
            holder.deleteView.setOnClickListener(v -> showDeleteDialog(position));

            holder.flagView.setVisibility(View.VISIBLE);
            holder.bgView.setOnClickListener(v -> {
                //点击失败的图片则重新上传
                if (itemBean.status == FileUploadState.FAILED) {
                    uploadImage(position);
                } else {
                    //预览图片的逻辑
                    ArrayList<String> urls = new ArrayList<>();
                    // The viewer list holds every non-entrance item, remote URL first with the
                    // local path as fallback; with the entrance last, the bind position matches
                    // the index in this list.
                    for (HouseBasicInfoItemBean b : mListData) {
                        if (!b.entrance) {
                            urls.add(TextUtils.isEmpty(b.remoteUrl) ? b.localUrl : b.remoteUrl);
                        }
                    }
                    Router.create("lianjiaalliance://common/lease/imgbrowser")
                            .with("image_url", urls)
                            .with("index", position)
                            .with("show_magic", false)
                            .with("show_index_indicator", true)
                            .with("puzzle", false)
                            .with("title", true)
                            .navigate(context);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, though the constructor always leaves at least the entrance
        // item.
        return mListData == null ? 0 : mListData.size();
    }

    //------------------图片的上传到删除---------------------

    private final List<String> mItems = new ArrayList<>();
    /**
     * Option labels, matched with equals against the tapped entry in showPicListDialog.
     */
    private final String str_photograph = "拍照", str_album = "从手机相册选择图片";
    /**
     * Created lazily in showDeleteDialog and reused for later deletions.
     */
    private MyAlertDialog myAlertDialog;

    /**
     * Rebuilds the three options each time: camera, album and cancel. Cancel matches neither
     * branch, so the dialog just closes.
     */
    private void showPicListDialog() {
        mItems.clear();
        mItems.add(str_photograph);
        mItems.add(str_album);
        mItems.add(context.getString(R.string.cancel));

        DialogUtils.showListDialog(context, mItems, -1, (parent, view, position, id) -> {
            String curItem = mItems.get(position);
            if (str_photograph.equals(curItem)) {
                // The camera page opens only from the permission callback.
                PermissionHelper.requestCamera(context,
                        false,
                        context.getString(R.string.photograph),
                        () -> startTakePicturePage());
            } else if (str_album.equals(curItem)) {
                // If the storage check fails, the album is not opened.
                if (!PermissionHelper.tryCheckStoragePermissionWithGallery(context)) {
                    return;
                }
                startAlbumPage();
            }
        });
    }

    private void startTakePicturePage() {
        // Camera mode, capped at 9 picks; the original paths go to onPictureCallBack, and a null
        // selection gives an empty list that adds nothing.
        MediaBuilder.with(context).camera()
                .maxSize(9) //最大9张
                .subscribe((select, isOriginal) -> {
                    List<String> locationList = new ArrayList<>();
                    if (select != null) {
                        for (MediaBean mediaBean : select) {
                            locationList.add(mediaBean.getOriginalPath());
                        }
                    }
                    onPictureCallBack(locationList);
                })
                .openGallery();
    }

    private void startAlbumPage() {
        // Same as the camera flow but for images from the album, routed to onSelect.
        MediaBuilder.with(context).image()
                .maxSize(9) //最大9张
                .subscribe((select, isOriginal) -> {
                    List<String> locationList = new ArrayList<>();
                    if (select != null) {
                        for (MediaBean mediaBean : select) {
                            locationList.add(mediaBean.getOriginalPath());
                        }
                    }
                    onSelect(locationList);
                })
                .openGallery();
    }

    /**
     * 选择相册图片后的回调
     */
    public void onSelect(final List<String> picList) {
        for (String picUrl : picList) {
            HouseBasicInfoItemBean item = new HouseBasicInfoItemBean(picUrl, "", FileUploadState.WAITING, false);
            // Inserting at size - 1 keeps the entrance last and keeps pick order: picking a then b
            // into [r, E] gives [r, a, b, E].
            mListData.add(mListData.size() - 1, item);
        }
        // A full refresh is needed because later indices shift; rebinding the new WAITING items
        // starts their uploads.
        notifyDataSetChanged();
    }

    /**
     * 拍摄完图片后的回调
     */
    public void onPictureCallBack(final List<String> picList) {
        for (String picUrl : picList) {
            // Same insertion as onSelect, just before the entrance.
            HouseBasicInfoItemBean item = new HouseBasicInfoItemBean(picUrl, "", FileUploadState.WAITING, false);
            mListData.add(mListData.size() - 1, item);
        }
        notifyDataSetChanged();
    }

    private void showDeleteDialog(int pos) {
        if (myAlertDialog == null) {
            myAlertDialog = new MyAlertDialog(context);
        }
        // Skips opening a second confirmation while one is already showing.
        if (myAlertDialog.isShowing()) {
            return;
        }

        //remove操作
        myAlertDialog.setIcon(0)
                .setMessage(R.string.photo_delete_one_dialog_content)
                .setNegativeButton(com.cydetec.lease.common.R.string.cancel, null)
                .setPositiveButton(com.cydetec.lease.common.R.string.delete, (dialogInterface, i) -> {
                    // The list may have shrunk between bind and confirmation, so the stale index
                    // is bounds-checked before removing.
                    if ((pos < mListData.size())) {
                        mListData.remove(pos);
                        notifyDataSetChanged();
                    }
                });
        myAlertDialog.show();
    }

    //------------------处理result-------------------------

    private void uploadImage(int position) {
        // The item object is captured so the response updates that item even if its row moves.
        HouseBasicInfoItemBean itemBean = mListData.get(position);
        updateDataItemStatus(position, itemBean);
        // uploadCalls keeps every call in flight for destroy.
        final HttpCall<Result<UploadImageAndVideoBean>> call = sourceApi.uploadImageAndVideo(getMultipartBody(itemBean.localUrl));
        uploadCalls.add(call);
        call.enqueue(new LinkCallbackAdapter<Result<UploadImageAndVideoBean>>(context) {
            @Override
            public void onResponse(Result<UploadImageAndVideoBean> response, Response<?> raw, Throwable t) {
                // The call leaves the pending list first, so destroy will not try to cancel a
                // finished call.
                uploadCalls.remove(call);
                super.onResponse(response, raw, t);
                // dataCorrect is read after super.onResponse has handled the response. Success
                // needs it set, non-null data and a non-empty file list; the first entry's s3Url
                // becomes the remote URL, and every other path gives FAILED.
                if (dataCorrect) {
                    if (response.data != null) {
                        List<UploadImageAndVideoBean.UploadFileBean> houseVideoImageProspect = response.data.houseVideoImageProspect;
                        if (CollectionUtil.isNotEmpty(houseVideoImageProspect)) {
                            itemBean.remoteUrl = houseVideoImageProspect.get(0).s3Url;
                            itemBean.status = FileUploadState.SUCCEED;
                        } else {
                            itemBean.status = FileUploadState.FAILED;
                        }
                    } else {
                        itemBean.status = FileUploadState.FAILED;
                    }
                } else {
                    itemBean.status = FileUploadState.FAILED;
                }
                // Uses the item's current position, with the item passed as the payload.
                int currentPosition = mListData.indexOf(itemBean);
                if (currentPosition >= 0) {
                    notifyItemChanged(currentPosition, itemBean);
                }
            }
        });
    }

    /**
     * Created lazily on the thread that first calls updateDataItemStatus; destroy clears its
     * queue.
     */
    private Handler mHandler;

    private void updateDataItemStatus(int position, HouseBasicInfoItemBean itemBean) {
        if (mHandler == null) mHandler = new Handler();
        // Posting defers the UPLOADING update until after the current bind pass. The position used
        // is the one given at call time.
        mHandler.post(() -> {
            itemBean.status = FileUploadState.UPLOADING;
            notifyItemChanged(position, itemBean);
        });
    }

    /**
     * Cancels the uploads in flight and drops any posted UPLOADING updates. Call it when the host
     * screen is torn down.
     */
    public void destroy() {
        // Iterates over a copy so the pending list is not modified while it is walked.
        for (HttpCall<Result<UploadImageAndVideoBean>> call : new ArrayList<>(uploadCalls)) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        uploadCalls.clear();
        // A null token removes every pending callback and message, including queued UPLOADING
        // updates.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    public List<HouseBasicInfoItemBean> getPicData() {
        return mListData;
    }

    private static MultipartBody.Part getMultipartBody(String path) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }

    //-----------------------------------------------------

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView bgView;
        private final ImageView deleteView;
        private final TextView flagView;

        public ViewHolder(View parent) {
            super(parent);
            // The three views are looked up once per holder and reused on every bind.
            bgView = parent.findViewById(R.id.house_basic_info_input_iv);
            deleteView = parent.findViewById(R.id.house_basic_info_input_iv_delete);
            flagView = parent.findViewById(R.id.house_basic_info_input_iv_flag);
        }
    }
}
