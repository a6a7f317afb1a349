/*
 * A multi-select image picker that returns the chosen images to its caller. initData subscribes to
 * a GalleryUseCase for the folder list and shows the first folder in a three-column grid. Each tap
 * runs through imageCallback, which enforces the count, size and type limits and keeps
 * mSelectedImages in step with each item's selected flag. The category button slides the bottom
 * bar away and opens a bottom sheet of folders; picking one calls refreshData, which carries the
 * selection into the new folder. Preview opens PictureViewerActivity, whose result is merged back
 * into the selection, and send returns the list with RESULT_OK.
 */
package com.cydetec.lease.common.view.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.model.FolderEntity;
import com.cydetec.lease.common.model.ImageItem;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.LogUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.dialog.BottomSheetDialog;
import com.cydetec.lease.common.view.recyclerview.MarginDecoration;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

public class GalleryActivity extends PluginBaseActivity implements View.OnClickListener {

    static final String TAG = GalleryActivity.class.getSimpleName();
    /**
     * Extra key for an ArrayList of allowed extensions, compared against the file's extension
     * upper-cased, so entries must be upper case like the TYPE_ constants below.
     */
    public static final String BUNDLE_TYPE_LIMIT = "typeLimit";
    /**
     * Extra key for the per-file size limit in megabytes; it defaults to Integer.MAX_VALUE.
     */
    public static final String BUNDLE_MAX_SIZE = "maxSize";
    public static final String TYPE_JPG = "JPG";
    public static final String TYPE_PNG = "PNG";
    public static final String TYPE_GIF = "GIF";
    public static final String TYPE_JPEG = "JPEG";
    private LinkTitleBar linkTitleBar;
    protected TextView btn_send;
    protected TextView btn_category;
    protected LinearLayout btn_preview;
    protected TextView tv_count;
    protected RecyclerView rv_photoList;
    protected RelativeLayout rl_bottom;
    GalleryImageAdapter mGalleryImageAdapter;

    /**
     * Folder whose images are currently in the grid; set to the first folder on load and replaced
     * in refreshData.
     */
    FolderEntity currentFolderEntity;

    /**
     * Folder list from the use case; installSheet hands it to the folder adapter.
     */
    List<FolderEntity> galleryFolderEntities;
    /**
     * Maximum number of selectable images, overwritten by the "data" extra.
     */
    int mMaxCount = 9;
    int mMaxSize;
    /**
     * Selected images in tap order; this is the list returned to the caller, and each item in it
     * has its selected flag set to true.
     */
    List<ImageItem> mSelectedImages = new ArrayList<>();
    private GalleryUseCase mUseCase;
    private GalleryFolderAdapter galleryFolderAdapter;
    /**
     * Built lazily by installSheet on the first category click and then reused.
     */
    BottomSheetDialog sheetDialog;
    /**
     * Null means any file type is accepted.
     */
    List<String> mImgType;
    protected TextView tv_preview;

    /**
     * Slides the bottom bar back into place after a short delay. The listener is cleared because
     * the view's animator keeps the one set in onCategoryClick, which would otherwise show the
     * sheet again when this animation ends.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(final DialogInterface dialog) {
            ViewCompat.animate(rl_bottom).translationY(0f)
                    .setStartDelay(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(null);
        }
    };

    /**
     * Opens the picker with count as the "data" extra, the maximum selection; the list comes back
     * to the caller's onActivityResult under the same key.
     */
    public static void startActivityForResult(Activity activity, int count,
                                              int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("data", count);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as above, but the result is delivered to the fragment's onActivityResult.
     */
    public static void startActivityForResult(Fragment fragment, int count,
                                              int requestCode) {
        Intent intent = new Intent(fragment.getContext(), GalleryActivity.class);
        intent.putExtra("data", count);
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // With no extras, an empty bundle makes every limit fall back to its default: 9 images, no
        // size limit and any type.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Limits are read before the views are built, because the views never read them.
        initIntentData(bundle);
        setContentView(R.layout.activity_gallery_select);
        initView(savedInstanceState);
        initData();
    }

    /**
     * Copies the three limits out of the launch bundle; a missing key gives its default.
     */
    private void initIntentData(Bundle bundle) {
        if (bundle != null) {
            //最大张数
            mMaxCount = bundle.getInt("data", 9);
            //最大图片大小
            mMaxSize = bundle.getInt(BUNDLE_MAX_SIZE, Integer.MAX_VALUE);
            //允许的图片类型 eg：GalleryActivity.TYPE_JPG
            mImgType = bundle.getStringArrayList(BUNDLE_TYPE_LIMIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery from the use case. mUseCase is assigned in initData, so it is set once
        // onCreate has finished.
        mUseCase.unsubscribe();
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with no transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Binds the views and routes all four buttons to onClick; the send button is the title bar's
     * right view, hidden until something is selected.
     */
    private void initView(Bundle savedInstanceState) {
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        linkTitleBar = (LinkTitleBar)findViewById(R.id.title_bar);
        linkTitleBar.setRightViewVisible(View.GONE);
        btn_send = (TextView)findViewById(R.id.right);
        btn_category = (TextView)findViewById(R.id.gallery_layout_category_btn);
        btn_preview = (LinearLayout)findViewById(R.id.gallery_layout_preview_btn);
        tv_count = (TextView)findViewById(R.id.gallery_layout_count_tv);
        rv_photoList = (RecyclerView)findViewById(R.id.gallery_layout_rv);
        rl_bottom = (RelativeLayout)findViewById(R.id.select_layout_bottom_rl);
        tv_preview = (TextView)findViewById(R.id.tv_preview);
        mGalleryImageAdapter = new GalleryImageAdapter(this);
        mGalleryImageAdapter.setCallback(imageCallback);
        rv_photoList.setLayoutManager(layoutManager);
        rv_photoList.setHasFixedSize(true);
        rv_photoList.addItemDecoration(new MarginDecoration(this));
        rv_photoList.setAdapter(mGalleryImageAdapter);

        findViewById(R.id.left).setOnClickListener(this);
        btn_category.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_preview.setOnClickListener(this);
    }

    /**
     * onNext stores the folders and shows the first one. onCompleted moves the bottom bar to
     * translationY 0 after a long delay.
     */
    private void initData() {
        mUseCase = GalleryUseCase.createdUseCase(this);
        mUseCase.subscribe(new Subscriber<List<FolderEntity>>() {
            @Override
            public void onCompleted() {
                ViewCompat.animate(rl_bottom).translationY(0f)
                        .setStartDelay(getResources().getInteger(android.R.integer.config_longAnimTime))
                        .withLayer();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e.toString());
            }

            @Override
            public void onNext(List<FolderEntity> folderEntities) {
                galleryFolderEntities = folderEntities;
                // Expects at least one folder, because get(0) on an empty list throws.
                currentFolderEntity = galleryFolderEntities.get(0);
                // The image adapter is an Rx subscriber. Observable.just hands it the whole list
                // synchronously as a single onNext.
                Observable.just(currentFolderEntity.getImageEntities()).subscribe(mGalleryImageAdapter);
            }
        });
    }

    /**
     * Slides the bottom bar down by its own height, and only when that animation ends builds the
     * sheet (first time only) and shows it.
     */
    protected void onCategoryClick() {
        ViewCompat.animate(rl_bottom).translationY(rl_bottom.getHeight())
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        if (sheetDialog == null) {
                            installSheet();
                        }
                        sheetDialog.show();
                    }
                });
    }

    /**
     * 图片预览
     */
    protected void onPreviewClick() {
        if (mSelectedImages != null && mSelectedImages.size() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem imageItem : mSelectedImages) {
                paths.add("file://" + imageItem.getImagePath());
            }
            PictureViewerActivity.startActivity(this, paths, 0, false, true, true);
        }
    }

    /**
     * 发送图片
     */
    protected void onSendClick() {
        sendImage();
    }

    /**
     * 带数据返回图片
     */
    private void sendImage() {
        // The selected list is stored as Serializable under "data"; the field is an ArrayList, so
        // the cast holds.
        Bundle data = new Bundle();
        data.putSerializable("data", (Serializable)mSelectedImages);
        setResult(RESULT_OK, new Intent().putExtras(data));
        finish();
    }

    protected void onBackClick() {
        finish();
    }

    /**
     * Keeps the count badge, the preview button and its label colour, and the send button in step,
     * so they are all on or all off.
     */
    void setSendEnabled(boolean enable) {
        tv_count.setVisibility(enable ? View.VISIBLE : View.GONE);
        btn_preview.setEnabled(enable);
        tv_preview.setEnabled(enable);
        tv_preview.setTextColor(getResources().getColor(enable ? R.color.main_color : R.color.gray));
        btn_send.setEnabled(enable);
        linkTitleBar.setRightViewVisible(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a vertical folder list 400dp high inside the bottom sheet and fills it from
     * galleryFolderEntities. Dismissing the sheet brings the bottom bar back through
     * dismissListener.
     */
    void installSheet() {
        RecyclerView recyclerView = (RecyclerView)LayoutInflater.from(this).inflate(R.layout.recycler_view_layout, null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        galleryFolderAdapter = new GalleryFolderAdapter(this);
        galleryFolderAdapter.setCallback(folderCallback);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setAdapter(galleryFolderAdapter);
        Observable.just(galleryFolderEntities).subscribe(galleryFolderAdapter);
        sheetDialog = new BottomSheetDialog(this);
        sheetDialog.setContentView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 400)));
        sheetDialog.setOnDismissListener(dismissListener);
    }

    /**
     * Toggles the tapped image. Selecting checks, in order, that the file exists, the count limit,
     * the size limit and the type limit, and any failure returns without changing anything.
     * Deselecting has no checks.
     */
    private GalleryImageAdapter.Callback imageCallback = new GalleryImageAdapter.Callback() {
        @Override
        public void onItemClick(ImageItem imageItem) {
            if (!mSelectedImages.contains(imageItem)) {
                String imagePath = imageItem.getImagePath();

                File file = new File(imagePath);

                if (!file.exists()) {
                    //文件不存在
                    return;
                }

                String fileName = file.getName();

                // Takes the text after the last dot; lastIndexOf is always below the length, so
                // the first branch is never chosen. For "IMG_01.Png" the dot is at 6, giving
                // "Png". A name with no dot gives -1 + 1 = 0, so the whole name becomes the type.
                String fileType = fileName.substring((fileName.lastIndexOf(".") >= fileName.length()) ? fileName.length() : fileName.lastIndexOf(".") + 1, fileName.length());

                // For example, with mMaxCount 9 and nine images already selected, a tenth tap only
                // shows a toast.
                if (mSelectedImages.size() >= mMaxCount) {

                    ToastUtilWrapper.toast(getString(R.string.send_pic_number_limit, mMaxCount));

                    return;
                }

                // The limit is in megabytes, and the long factors keep mMaxSize * 1024 * 1024 from
                // overflowing int even at Integer.MAX_VALUE. For example, mMaxSize 5 allows up to
                // 5,242,880 bytes.
                if (file.length() > mMaxSize * 1024L * 1024L) {

                    ToastUtilWrapper.toast(getString(R.string.send_pic_size_limit, mMaxSize));

                    return;
                }

                // The toast lists the allowed types joined by "、", and the final separator is cut
                // off: ["JPG", "PNG"] becomes "JPG、PNG".
                if (mImgType != null && !mImgType.contains(fileType.toUpperCase(Locale.ROOT))) {

                    StringBuffer typeBuffer = new StringBuffer();
                    for (String type : mImgType) {
                        typeBuffer.append(type);
                        typeBuffer.append("、");
                    }

                    ToastUtilWrapper.toast(getString(R.string.send_pic_type_limit, typeBuffer.substring(0, typeBuffer.length() - 1)));

                    return;
                }

                imageItem.setSelected(true);
                mSelectedImages.add(imageItem);
            } else {
                imageItem.setSelected(false);
                mSelectedImages.remove(imageItem);
            }
            // Redraws the grid so the changed selected flag is shown.
            mGalleryImageAdapter.updateAndNotifyItems();

            Integer size = mSelectedImages.size();
            if (size.intValue() > 0) {
                setSendEnabled(true);
                tv_count.setText("" + size);
            } else {
                setSendEnabled(false);
            }
        }
    };

    /**
     * Tapping the folder already shown just closes the sheet. Otherwise the grid is refreshed
     * first, and the dismiss is posted so it runs on a later main-thread pass.
     */
    private GalleryFolderAdapter.Callback folderCallback = new GalleryFolderAdapter.Callback() {
        @Override
        public void onItemClick(FolderEntity folderEntity) {
            if (currentFolderEntity.equals(folderEntity)) {
                sheetDialog.dismiss();
                return;
            }
            refreshData(folderEntity);
            rv_photoList.post(new Runnable() {

                @Override
                public void run() {
                    sheetDialog.dismiss();
                }
            });
        }
    };

    /**
     * Replaces every entry in the new folder equal to a selected item with the selected instance
     * itself, so the grid shows those as selected. It then moves the checked mark from the old
     * folder to the new one, pushes the images to the grid and shows the folder name in lower
     * case. Only the folder callback calls it, and that exists only after installSheet has set
     * galleryFolderAdapter.
     */
    void refreshData(FolderEntity folderEntity) {
        List<ImageItem> imageEntities = folderEntity.getImageEntities();
        for (ImageItem item : mSelectedImages) {
            if (imageEntities.contains(item)) {
                imageEntities.set(imageEntities.indexOf(item), item);
            }
        }
        folderEntity.setImageEntities(imageEntities);
        currentFolderEntity.setChecked(false);
        folderEntity.setChecked(true);
        galleryFolderAdapter.updateItem(currentFolderEntity, folderEntity);
        currentFolderEntity = folderEntity;
        Observable.just(currentFolderEntity.getImageEntities()).subscribe(mGalleryImageAdapter);
        btn_category.setText(currentFolderEntity.getFolderName().toLowerCase());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled the same way for any requestCode.
        Bundle bundle = data == null ? new Bundle() : data.getExtras();
        switch (resultCode) {
            // RESULT_FIRST_USER: apply the viewer's deselections, then return the result straight
            // away.
            case Activity.RESULT_FIRST_USER:
                if (data == null) {
                    return;
                }
                updateSelectImg(bundle);
                sendImage();
                break;
            // RESULT_CANCELED: apply deselections only, then fall through to the break.
            case Activity.RESULT_CANCELED:
                if (data == null) {
                    return;
                }
                updateSelectImg(bundle);
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void updateSelectImg(Bundle data) {
        List<ImageItem> selectImgs = (ArrayList<ImageItem>)data.getSerializable("data");
        int size = selectImgs == null ? 0 : selectImgs.size();
        for (int i = 0; i < size; i++) {
            ImageItem imageItem = selectImgs.get(i);
            if (!imageItem.isSelected()) {
                mSelectedImages.remove(imageItem);
                mGalleryImageAdapter.updateAndNotifyItem(imageItem);
            }
        }
        updateSelectedCount();
    }

    /**
     * Hides or shows the send controls and updates the count badge from the current selection
     * size.
     */
    private void updateSelectedCount() {
        if (CollectionUtil.isEmpty(mSelectedImages)) {
            setSendEnabled(false);
        } else {
            setSendEnabled(true);
            tv_count.setText("" + mSelectedImages.size());
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;
        if (v.getId() == R.id.gallery_layout_category_btn) {
            onCategoryClick();
        } else if (v.getId() == R.id.gallery_layout_preview_btn) {
            onPreviewClick();
        } else if (v.getId() == R.id.right) {
            onSendClick();
        } else if (v.getId() == R.id.left) {
            onBackClick();
        }
    }

}
