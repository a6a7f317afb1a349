/*
 * Shows a list of survey sections, each with its own four-column image grid, and manages adding
 * and deleting images and keeping one main image across all sections. Tapping a section's upload
 * row records that section and opens a camera or album chooser; the host Activity later passes the
 * returned paths to onPictureCallBack or onSelect. The single main image is tracked by
 * mainAdapterIndex and mainImageIndex, kept in step with the primaryFlag values in mData.
 * postImageInfo queues local image paths, uploads them one at a time in a chain of callbacks,
 * swaps each path for the returned url, then sends the whole mData as JSON to bind it.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.permission.PermissionHelper;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.PhoneStatusUtils;
import com.cydetec.lease.common.util.storage.FileCacheUtil;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.activity.HouseSurveyInfoActivity;
import cydetec.link.lease.trusteeship.activity.ObtainPictureActivity;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseSurveyBean;
import cydetec.link.lease.trusteeship.bean.UploadSurveyBackBean;
import cydetec.link.lease.trusteeship.view.UploadProgressBar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Implements DeleteImageCallback so each child grid adapter reports deletions back here, where the
 * main-image indices and title count are kept up to date.
 */
public class HouseSurveyAdapter extends RecyclerView.Adapter<HouseSurveyAdapter.MyViewHolder> implements HouseSurveyItemAdapter.DeleteImageCallback{

    private Context context;
    private List<HouseSurveyBean.SurveyItem> mData;
    /**
     * Child grid adapter per section, keyed by adapter position and filled in onBindViewHolder, so
     * a section that has not been bound yet has no entry and a lookup by its index returns null.
     */
    private Map<Integer, HouseSurveyItemAdapter> adapterMap = new HashMap<>();
    //上传接口
    private TrusteeshipSourceApi sourceApi;
    /**
     * The in-flight single-file upload; upload cancels it before starting the next one, and
     * destory cancels it.
     */
    private HttpCall<Result<UploadSurveyBackBean>> callUpload;

    /**
     * Section that the next returned pictures go into, set when a section's upload row is tapped;
     * -1 means none was chosen and insertImages does nothing.
     */
    private int addImagePosition = -1;
    private RefreshTitleCallBack refreshTitleCallBack;
    private FinishCallBack finishCallBack;

    //存储主图的位置信息
    private int mainAdapterIndex = -1;
    /**
     * With mainAdapterIndex, -1 in either marks no main image; otherwise
     * mData.get(mainAdapterIndex).imageList.get(mainImageIndex) is the image whose primaryFlag is
     * 1.
     */
    private int mainImageIndex = -1;


    private HttpCall<Result<UploadSurveyBackBean>> callBindInfo;
    /**
     * Passed unchanged as the first argument of bindSurveyInfo.
     */
    private int delStatus;


    public void setRefreshTitleCallBack(RefreshTitleCallBack callBack){
        this.refreshTitleCallBack = callBack;
    }

    public void setFinishCallBack(FinishCallBack finishCallBack) {
        this.finishCallBack = finishCallBack;
    }

    /**
     * Keeps the caller's list itself, so edits made here show in the caller's list;
     * findMainImagePosition then seeds the main-image indices from primaryFlag values already
     * present.
     */
    public HouseSurveyAdapter(Context context, int delStatus, List<HouseSurveyBean.SurveyItem> mData){
        this.context = context;
        this.delStatus = delStatus;
        this.mData = mData;
        this.sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        findMainImagePosition();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.house_survye_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (mData == null){
            return;
        }

        HouseSurveyBean.SurveyItem item = mData.get(position);
        if (item == null) return;

        holder.tvName.setText(item.name);
        //点击上传图片
        holder.llUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 for this click, the handler ends without
                // opening the chooser.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The bound position is captured in the listener, so pictures returned later go
                // into the section tapped last.
                addImagePosition = position;
                showSelectPhotoDialog();
            }
        });


        // A new child adapter is made on each bind and replaces the map entry for this position,
        // so the map holds the adapter from the latest bind of that position.
        HouseSurveyItemAdapter adapter = new HouseSurveyItemAdapter(context, item, position);
        adapter.setDeleteImageCallback(this);
        adapterMap.put(position, adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        holder.rvImageList.setLayoutManager(layoutManager);
        holder.rvImageList.setAdapter(adapter);

        //除最后一条，都显示分割线
        if (position != mData.size() -1){
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            holder.divider.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the row's views once so each bind only sets text, listeners and the child adapter.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvUpload;
        public LinearLayout llUpload;
        public ImageView ivAddPicture;
        public RecyclerView rvImageList;
        public View divider;

        MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvUpload = (TextView) itemView.findViewById(R.id.tv_upload);
            divider = itemView.findViewById(R.id.divider);
            llUpload = (LinearLayout) itemView.findViewById(R.id.ll_upload);
            ivAddPicture = (ImageView) itemView.findViewById(R.id.iv_add_picture);
            rvImageList = (RecyclerView) itemView.findViewById(R.id.rv_image_list);

        }
    }

    //添加照片
    private void showSelectPhotoDialog() {
        // Order matters: the click handler acts on index 0 (camera) and 1 (album); index 2
        // (cancel) matches neither branch and just closes.
        List<String> itemTitle = new ArrayList<>();
        itemTitle.add(context.getString(R.string.photograph));
        itemTitle.add(context.getString(R.string.select_from_album));
        itemTitle.add(context.getString(R.string.cancel));

        //三项分别为拍照、去相册选择和取消
        DialogUtils.showListDialog(context, itemTitle, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                if (position == 0) {//去拍照
                    // The camera page opens only from onGranted, after the camera permission is
                    // granted.
                    PermissionHelper.requestCamera(context, false, context.getString(R.string.photograph),
                            new PermissionHelper.OnRequestResultListener() {
                                @Override
                                public void onGranted() {
                                    startTakePicturePage();
                                }
                            });
                } else if(position == 1){//从相册选择
                    // The album page opens only when the storage check returns true; otherwise the
                    // handler stops here.
                    if (!PermissionHelper.tryCheckStoragePermissionWithGallery(context)) return;
                    startAlbumPage();
                }
            }
        });
    }

    private void startTakePicturePage() {
        // Casts context to Activity, so the adapter must be built with an Activity context; the
        // host receives the result under this request code and passes the paths to
        // onPictureCallBack.
        ObtainPictureActivity.startFor((Activity) context, "camera_type", HouseSurveyInfoActivity.CAMERA_REQUEST_CODE);
    }

    private void startAlbumPage() {
        ObtainPictureActivity.startFor((Activity) context, "gallery_type", HouseSurveyInfoActivity.GALLERY_REQUEST_CODE);
    }

    /**
     * Appends each returned path as a new image in the section chosen last. If no main image
     * exists, the first path gets flag 1 and mainImageIndex is list.size() before the add, e.g. a
     * section holding 2 images makes the new image main at index 2; every other path gets flag 0.
     */
    private void insertImages(List<String> urls){
        if (-1 == addImagePosition) return;

        List<HouseSurveyBean.SurveyItem.SurveyImageBean> list = mData.get(addImagePosition).imageList;
        for (int i = 0; i < urls.size(); i++) {
            HouseSurveyBean.SurveyItem.SurveyImageBean bean ;
            if (!hasMainImage() && i == 0){
                bean = new HouseSurveyBean.SurveyItem.SurveyImageBean(urls.get(i), 1);
                mainAdapterIndex = addImagePosition;
                mainImageIndex = list.size();
            }else {
                bean = new HouseSurveyBean.SurveyItem.SurveyImageBean(urls.get(i), 0);
            }
            list.add(bean);
        }

        // Needs the chosen section to have been bound, so its child adapter is in the map.
        adapterMap.get(addImagePosition).notifyDataSetChanged();
        refreshTitle();
    }

    /**
     * Return whether the survey infos has a main image
     * @return false, 没有
     */
    private boolean hasMainImage() {
        // A main image exists only when both indices are set.
        return !(-1 == mainImageIndex || -1 == mainAdapterIndex);
    }

    //获取到拍照或者相册环境返回的图片之后
    public void onPictureCallBack(List<String> imageUrls) {
        insertImages(imageUrls);
    }

    public void onSelect(List<String> imageUrls) {
        insertImages(imageUrls);
    }

    /**
     * Locates one image in mData as a section index plus an image index within that section, so
     * each queued upload can be written back to its place.
     */
    public static class IndexBean {
        public int itemIndex;
        public int imageIndex;

        public IndexBean(int itemIndex, int imageIndex){
            this.itemIndex = itemIndex;
            this.imageIndex = imageIndex;
        }
    }

    @Override
    public void delete(int itemIndex, int imageIndex) {
        List<HouseSurveyBean.SurveyItem.SurveyImageBean> list = mData.get(itemIndex).imageList;
        // Read before the removal so its primaryFlag can still be checked afterwards.
        HouseSurveyBean.SurveyItem.SurveyImageBean bean = list.get(imageIndex);
        list.remove(imageIndex);
        if (itemIndex == mainAdapterIndex && imageIndex < mainImageIndex){
            mainImageIndex--;
        }
        adapterMap.get(itemIndex).notifyDataSetChanged();
        if (1 == bean.primaryFlag){
            setFirstImageToMain();
        }
        refreshTitle();
    }

    /**
     * 重置mData中的主图，把第一张图片作为主图
     */
    private void setFirstImageToMain() {
        for (int i = 0; i < mData.size(); i++) {
            List<HouseSurveyBean.SurveyItem.SurveyImageBean> list = mData.get(i).imageList;
            if (CollectionUtil.isEmpty(list)) continue;

            list.get(0).primaryFlag = 1;
            mainAdapterIndex = i;
            mainImageIndex = 0;

            adapterMap.get(i).refresh(new ArrayList<>(list));
            return;
        }

        //重置为初始化
        mainImageIndex = -1;
        mainAdapterIndex = -1;
    }

    /**
     * 找出PrimaryFlag == 1 的那张图片
     * @return true 找到了主图
     */
    private boolean findMainImagePosition(){
        for (int i = 0; i < mData.size(); i++) {
            List<HouseSurveyBean.SurveyItem.SurveyImageBean> imageList = mData.get(i).imageList;
            if (CollectionUtil.isEmpty(imageList)) continue;

            for (int j = 0; j <mData.get(i).imageList.size(); j++) {
                if (1 == imageList.get(j).primaryFlag){
                    mainAdapterIndex = i;
                    mainImageIndex = j;
                    return true;
                }
            }
        }

        //没找到就是初始化
        mainImageIndex = -1;
        mainAdapterIndex = -1;
        return false;
    }

    /**
     * 上传实勘信息
     */
    private List<IndexBean> uploadData = new ArrayList<>();
    /**
     * Filled in step with uploadData, same order and length, holding each queued local path; read
     * only to total file sizes for the mobile-data prompt.
     */
    private List<String> uploadPaths = new ArrayList<>();  //上传的文件
    /**
     * Cleared when the user backs out of the progress bar, which stops the chain at its next step;
     * postImageInfo sets it again before starting.
     */
    private boolean canUpload = true;

    /**
     * Refuses when no section has any image, rebuilds the upload queue, then refuses when the
     * total image count passes 30. With nothing local to upload it binds straight away; otherwise
     * it starts the upload chain at 0.
     */
    public void postImageInfo(){
        if (noImagePost()){
            ToastUtil.toast(context, "请上传实勘");
            return;
        }

        setUploadData();
        // Counts uploaded and local images alike, e.g. 25 already uploaded plus 6 new gives 31 and
        // is refused.
        if (getSurveyCounts() > 30){
            ToastUtil.toast(context, "你最多可选择30张图片");
            return;
        }
        if (uploadData.size() > 0){
            canUpload = true;
            uploadDataWithJustify(0);
        }else {
            bindInfoWithHouseId();
        }
    }

    /**
     * 没有选择图片去提交
     * @return false 有选择图片
     */
    private boolean noImagePost() {
        for (int i = 0; i < mData.size(); i++) {
            if (CollectionUtil.isNotEmpty(mData.get(i).imageList)){
                return false;
            }
        }
        return true;
    }

    private UploadProgressBar progressLayout;
    private boolean show4GDataInfo = true;

    /**
     * One step of the upload chain. An index past the end means every queued file is uploaded, so
     * binding follows. On Wi-Fi it uploads directly and re-arms the prompt; on other connections
     * it asks once with the total size; with no connection it offers a retry of the same index.
     */
    private void uploadDataWithJustify(int index) {
        if (!canUpload) return;

        if (index >= uploadData.size()){
            bindInfoWithHouseId();
            return;
        }

        //处理网络逻辑
        if (!NetworkUtil.isWifiConnected(context)){
            if (NetworkUtil.isConnected(context)){//4G网络弹框提示
                //先弹窗提示
                if (show4GDataInfo) {
                    // Sums the sizes of all queued files, not just the ones left. The total is
                    // treated as KB: above 1024 it is divided by 1024 and formatted by
                    // MathUtils.getNumber with 0 as its second argument, then given an MB suffix,
                    // e.g. 3072 is divided to 3; otherwise the raw float is shown, e.g. 512.0KB.
                    float totalSize = 0;
                    for (String path : uploadPaths) {
                        totalSize += FileCacheUtil.calFileSize(new File(path));
                    }
                    String sizeStr;
                    if (totalSize > 1024){
                        sizeStr = MathUtils.getNumber(totalSize / 1024, 0) + "MB";
                    }else {
                        sizeStr = totalSize + "KB";
                    }
                    new MyAlertDialog(context)
                            .setMessage(context.getString(R.string.upload_images_size_hint, sizeStr))
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                    PhoneStatusUtils.setCanUploadOn4G();
                                    // After confirming, later steps and later posts upload without
                                    // asking until a Wi-Fi step sets the flag back to true.
                                    show4GDataInfo = false;
                                    upload(index);
                                }
                            }).show();
                }else {
                    upload(index);
                }
            }else {//无网络弹框提示
                showFailedDialog(index);
            }
        }else {
            show4GDataInfo = true;
            upload(index);
        }
    }

    /**
     * Advances the progress bar, resolves the queued index to its current local path, cancels any
     * earlier call and posts the file with the extra form fields. On success the local path in
     * mData is replaced by the returned url and the chain moves to the next index; on failure the
     * bar is hidden and a retry of this same index is offered.
     */
    private void upload(final int index){
        setProgressLayout(index);
        // Queued indices are positions in mData taken when setUploadData ran, so mData must not
        // gain or lose images while the chain runs.
        final IndexBean indexBean = uploadData.get(index);
        final String path = mData.get(indexBean.itemIndex).imageList.get(indexBean.imageIndex).url;

        if (callUpload != null && !callUpload.isCanceled()) {//如果进行中先取消请求
            callUpload.cancel();
            callUpload = null;
        }

        callUpload = sourceApi.uploadFile(getMultipartBody(path), getOthersParams());
        final int nextIndex = index + 1;
        callUpload.enqueue(new LinkCallbackAdapter<Result<UploadSurveyBackBean>>(context){

            @Override
            public void onResponse(Result<UploadSurveyBackBean> result, Response<?> response, Throwable err) {
                super.onResponse(result, response, err);
                // dataCorrect is read after super.onResponse has handled the result.
                if (dataCorrect && result.data != null) {
                    //存储返回的图片信息
                    HouseSurveyBean.SurveyItem item = mData.get(indexBean.itemIndex);
                    item.imageList.get(indexBean.imageIndex).url = result.data.url;

                    uploadDataWithJustify(nextIndex);
                } else {
                    dismissProgressLayout();
                    showFailedDialog(index);
                }
            }
        });
    }



    /**
     * Creates the bar lazily, sized to the queue length; backing out stops the chain and drops the
     * reference so the next post builds a new bar. Progress is shown counting from 1, so index 0
     * shows 1 of the total.
     */
    private void setProgressLayout(int index) {
        if (progressLayout == null){
            progressLayout = new UploadProgressBar(context, uploadData.size()){
                @Override
                public void onBackPressed() {
                    canUpload = false;
                    progressLayout = null;
                    super.onBackPressed();
                }
            };
        }
        //只显示一个进度条
        if (!progressLayout.isShowing()){
            progressLayout.show();
        }
        progressLayout.setCurrentProgress(index+1);
    }

    public boolean isProgressLayoutShowing(){
        if (progressLayout !=null){
            return progressLayout.isShowing();
        }
        return false;
    }

    //弹窗确认
    private void showFailedDialog(final int index) {
        new MyAlertDialog(context).setMessage(context.getString(R.string.upload_image_failed))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        // Retrying goes back through uploadDataWithJustify, so the network is
                        // checked again before the upload.
                        uploadDataWithJustify(index);
                    }
                }).show();
    }

    /**
     * Drops the reference only when the bar was showing, so a later upload reuses nothing stale.
     */
    private void dismissProgressLayout() {
        if (progressLayout != null && progressLayout.isShowing()){
            progressLayout.dismiss();
            progressLayout = null;
        }
    }

//   根据文件路径获取MultipartBody
    private static MultipartBody.Part getMultipartBody(String path) {
        File file = new File(path);
        RequestBody requestFile =RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }

    /**
     * Rebuilds the queue in section then image order, skipping images whose url is null or starts
     * with http. E.g. section 0 holding an http url and /a.jpg, and section 1 holding /b.jpg,
     * gives the queue (0,1), (1,0).
     */
    private void setUploadData(){
        uploadData.clear();
        uploadPaths.clear();
        for (int i = 0; i < mData.size(); i++) {
            List<HouseSurveyBean.SurveyItem.SurveyImageBean> list = mData.get(i).imageList;
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).url == null || list.get(j).url.startsWith("http")) continue;
                uploadData.add(new IndexBean(i, j));
                uploadPaths.add(list.get(j).url);
            }
        }
    }

//    计算实勘的图片的数量
    private int getSurveyCounts(){
        // Counts every image whatever its upload state; sections with a null or empty list add
        // nothing.
        int count = 0;
        for (HouseSurveyBean.SurveyItem item : mData){
            if(CollectionUtil.isNotEmpty(item.imageList)){
                count += item.imageList.size();
            }
        }
        return count;
    }

    //绑定实勘图片
    private void bindInfoWithHouseId() {
        // Runs after every upload has succeeded, so mData is sent as JSON holding the returned
        // urls; on success the finish callback, when set, closes the host.
        callBindInfo = sourceApi.bindSurveyInfo(delStatus, GsonUtils.getInstance().toJson(mData));
        callBindInfo.enqueue(new LinkCallbackAdapter<Result<UploadSurveyBackBean>>(context){

            @Override
            public void onResponse(Result<UploadSurveyBackBean> result, Response<?> response, Throwable err) {
                // The progress bar is closed before the base class handles the result, whether the
                // bind succeeded or not.
                dismissProgressLayout();
                super.onResponse(result, response, err);
                if (dataCorrect) {
                    ToastUtil.toast(context, "上传成功");
                    if (finishCallBack!= null) finishCallBack.finishActivity();
                }else {
                    ToastUtil.toast(context, "上传失败");
                }

            }
        });
    }


    /**
     * Cancels any pending upload or bind call; meant for when the host is going away.
     */
    public void destory(){
        if (callUpload != null && !callUpload.isCanceled()){
            callUpload.cancel();
        }
        if (callBindInfo != null && !callBindInfo.isCanceled()){
            callBindInfo.cancel();
        }

    }

    private void refreshTitle() {
        if (refreshTitleCallBack != null){
            refreshTitleCallBack.refresh(getSurveyCounts());
        }
    }

    public interface RefreshTitleCallBack{
        void refresh(int count);
    }

    public interface FinishCallBack{
        void finishActivity();
    }

//    外部调用的API， 把调用图片浏览back的数据刷新
    public void updateFromShowImage(HouseSurveyBean.SurveyItem newItem, int adapterIndex, boolean needChangeMainImage) {

        if (needChangeMainImage){//先还原主图
            if (hasMainImage() && (mainAdapterIndex < mData.size()) && (mainImageIndex < mData.get(mainAdapterIndex).imageList.size())){
                mData.get(mainAdapterIndex).imageList.get(mainImageIndex).primaryFlag = 0;
            }

            if (mainAdapterIndex < adapterMap.size() && adapterMap.get(mainAdapterIndex) != null){
                adapterMap.get(mainAdapterIndex).notifyDataSetChanged();
            }
        }

        // The list is cleared and refilled in place, so mData keeps the same list object for this
        // section.
        mData.get(adapterIndex).imageList.clear();
        mData.get(adapterIndex).imageList.addAll(newItem.imageList);
        adapterMap.get(adapterIndex).notifyDataSetChanged();

        //再重置主图
        if (!findMainImagePosition()){
            setFirstImageToMain();
        }
        //刷新标题
        refreshTitle();
    }

    //上传图片的附加参数
    public List<MultipartBody.Part> getOthersParams() {
        // Two fixed form fields sent alongside each uploaded file.
        List<MultipartBody.Part> list = new ArrayList<>();
        list.add(MultipartBody.Part.createFormData("path", "house"));
        list.add(MultipartBody.Part.createFormData("bucket", "lease-image"));
        return list;
    }
}
