/*
 * Hosts the photo collection flow. A caller builds the Intent with getStartActivityIntent, which
 * also stores OnDataBack in a static field. onCreate reads the picture list, start page, limit and
 * editable flag, then opens the camera or gallery fragment or shows the sort grid. Paths from
 * either fragment are appended to mPictures. When the flow started on the camera or album, the
 * whole list is returned and the activity finishes at once; on the sort page the grid refreshes,
 * and the list is returned on completion or back. backWithData clears the static callback before
 * calling it, so each registration is delivered at most once.
 */
package com.cydetec.photocollection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.ui.base.BaseActivity;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 照片采集主页面: 按 PageName 打开拍照、相册或已选图片的排序页, 新图片追加到已有图片之后,
 * 结束时把整个列表交给 OnDataBack
 */
public class PhotoMainActivity extends BaseActivity implements TakePicturePhotoFragment.OnPictureCallBack,
        GalleryFragment.OnSelectListener, View.OnClickListener {

    /**
     * Intent extra keys shared by getStartActivityIntent and onCreate.
     */
    private static final String KEY_PICTURES = "key_pictures";
    private static final String KEY_PAGE = "key_page";
    private static final String KEY_MAX_NUM = "key_max_num";
    private static final String KEY_INDEX = "key_index";
    private static final String KEY_EDITABLE = "key_editable";

    public interface OnDataBack {
        void onDataBack(List<PictureEntity> pictures);
    }

    /** 回调不能放进 Intent, 由启动方经 getStartActivityIntent 交给这里 */
    private static OnDataBack sOnDataBack;
    private static int sWaterMarkType;
    /** 相册页是否提供裁剪, 没有调用方打开 */
    private static boolean sCrop;

    /**
     * The list from the Intent. It is changed in place by adding, dragging and deleting, and this
     * same list is what OnDataBack receives.
     */
    private ArrayList<PictureEntity> mPictures;
    private PageName mStartPage;
    /**
     * Defaults to 0 when the extra is missing, which leaves no room for new pictures.
     */
    private int mMaxNum;
    private boolean mEditable;
    private SortAdapter mSortAdapter;

    public static Intent getStartActivityIntent(ArrayList<PictureEntity> pictures, PageName page, int maxNum, int index,
                                                Activity activity, boolean editable, OnDataBack onDataBack) {
        // A later call replaces any callback that has not been delivered yet.
        sOnDataBack = onDataBack;
        Intent intent = new Intent(activity, PhotoMainActivity.class);
        intent.putParcelableArrayListExtra(KEY_PICTURES, pictures);
        // PageName is an enum, so it travels as a Serializable extra.
        intent.putExtra(KEY_PAGE, page);
        intent.putExtra(KEY_MAX_NUM, maxNum);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_EDITABLE, editable);
        return intent;
    }

    public static void setWaterMarkType(int type) {
        sWaterMarkType = type;
    }

    public static boolean getCrop() {
        return sCrop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_photo_activity_photo_main);
        // Only the first call in the process takes effect.
        ImageManager.init(getApplicationContext());
        // The helper is bound to this activity before the first fragment is opened below.
        ReplaceFragmentHelper.getInstance().init(this);

        Intent intent = getIntent();
        ArrayList<PictureEntity> pictures = intent.getParcelableArrayListExtra(KEY_PICTURES);
        // A missing list starts empty rather than null.
        mPictures = pictures == null ? new ArrayList<PictureEntity>() : pictures;
        mStartPage = (PageName) intent.getSerializableExtra(KEY_PAGE);
        mMaxNum = intent.getIntExtra(KEY_MAX_NUM, 0);
        mEditable = intent.getBooleanExtra(KEY_EDITABLE, true);

        // A missing or unknown page falls through to the sort page.
        if (mStartPage == PageName.CameraPage) {
            openCamera();
        } else if (mStartPage == PageName.AlbumPage) {
            openAlbum();
        } else {
            initSortPage(intent.getIntExtra(KEY_INDEX, 0));
        }
    }

    private void initSortPage(int index) {
        findViewById(R.id.llyt_sort_page).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_sort_complete).setOnClickListener(this);
        findViewById(R.id.tv_sort_take_picture).setOnClickListener(this);
        findViewById(R.id.tv_sort_album).setOnClickListener(this);
        // The take-picture and album buttons are hidden when editing is off.
        findViewById(R.id.llyt_sort_add).setVisibility(mEditable ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.rv_sort_picture);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mSortAdapter = new SortAdapter();
        recyclerView.setAdapter(mSortAdapter);
        recyclerView.scrollToPosition(index);
        if (mEditable) {
            // 长按拖动调整顺序
            new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
                @Override
                public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                    // The list is swapped before the adapter is notified, so the data order always
                    // matches what is shown.
                    Collections.swap(mPictures, from.getAdapterPosition(), to.getAdapterPosition());
                    mSortAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                }
            }).attachToRecyclerView(recyclerView);
        }
    }

    private int getRemainCount() {
        // For example, a limit of 9 with 7 pictures gives 2; with 10 pictures it gives 0, not -2.
        return Math.max(0, mMaxNum - mPictures.size());
    }

    private void openCamera() {
        TakePicturePhotoFragment fragment = TakePicturePhotoFragment.newInstance(getRemainCount(), false);
        fragment.setImportPictureCallBack(this);
        fragment.showMeAdd();
    }

    private void openAlbum() {
        GalleryFragment fragment = new GalleryFragment();
        fragment.setMaxCount(getRemainCount());
        fragment.setSelectListener(this);
        fragment.showMeAdd();
    }

    private void addPictures(List<String> paths) {
        for (String path : paths) {
            // Each entry's id is the current nanoTime as a string.
            mPictures.add(new PictureEntity(String.valueOf(System.nanoTime()), path));
        }
        // The sort page stays open to show the additions; the other start pages return at once.
        if (mStartPage == PageName.SortPage) {
            mSortAdapter.notifyDataSetChanged();
        } else {
            backWithData();
        }
    }

    private void backWithData() {
        // The field is cleared before the call, so a callback that registers a new one through
        // getStartActivityIntent does not have it wiped.
        OnDataBack onDataBack = sOnDataBack;
        sOnDataBack = null;
        if (onDataBack != null) {
            onDataBack.onDataBack(mPictures);
        }
        // Finishes even when no callback was registered.
        finish();
    }

    @Override
    public void onPictureCallBack(List<String> pictureList) {
        addPictures(pictureList);
    }

    @Override
    public void onSelect(List<String> path) {
        addPictures(path);
    }

    @Override
    public void onBackWithoutResultFromCamera() {
        // When the camera was opened from the sort page, the activity stays open.
        if (mStartPage == PageName.CameraPage) {
            finish();
        }
    }

    @Override
    public void onBackWithoutResultFromGallery() {
        if (mStartPage == PageName.AlbumPage) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Guards against delivering or finishing twice after backWithData.
        if (isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // With no fragments open, only the sort page returns data, including deletions and
        // reordering; the other pages finish without a result.
        if (count == 0) {
            // 排序页: 删除和排序的结果也要带回
            if (mStartPage == PageName.SortPage) {
                backWithData();
            } else {
                finish();
            }
            return;
        }
        // Back stack names match the fragments' tags because ReplaceFragmentHelper.addFragment
        // uses one name for both.
        Fragment top = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName());
        // The fragment may consume the back press itself.
        if (top instanceof BasePhotoFragment && ((BasePhotoFragment) top).onBackPress()) {
            return;
        }
        if (top != null) {
            ReplaceFragmentHelper.getInstance().popBack(top);
        }
        // count still reflects the stack before the pop. With a camera or album start there is
        // nothing beneath the last fragment, so the activity finishes without returning data.
        if (count == 1 && mStartPage != PageName.SortPage) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.tv_sort_complete) {
            backWithData();
        } else if (getRemainCount() > 0) {
            if (v.getId() == R.id.tv_sort_take_picture) {
                openCamera();
            } else if (v.getId() == R.id.tv_sort_album) {
                openAlbum();
            }
        }
    }

    /**
     * Reads mPictures directly, so every change to the list needs a matching notify call.
     */
    private class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_photo_item_sort_picture, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            PictureEntity picture = mPictures.get(position);
            // The scaled copy is preferred over the original path when it exists.
            String path = picture.getScalePath() != null ? picture.getScalePath() : picture.getPath();
            ImageView pictureView = holder.itemView.findViewById(R.id.iv_sort_picture);
            LJImageLoader.with(PhotoMainActivity.this).file(new File(path)).into(pictureView);
            View delete = holder.itemView.findViewById(R.id.iv_sort_delete);
            delete.setVisibility(mEditable ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The position is read at click time because earlier moves and deletions shift
                    // it; NO_POSITION means the item is already leaving.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        mPictures.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPictures.size();
        }
    }
}
