/*
 * Shows the device's images in a three-column grid, one folder at a time, and lets the user pick
 * up to a maximum count, preview the picks, crop one, or send them. initData loads the folders
 * asynchronously and shows the first one. A folder dialog switches folders through refreshData.
 * Grid taps, the preview callback and the crop and send paths all read or change the shared
 * mSelectedImages list. Results go out through OnSelectListener, which must be set before any send
 * path runs. The preview runs as a child fragment; the external title view is hidden while it
 * shows and restored on back press.
 */
package gallery.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.ui.base.BaseFragment;
import com.cydetec.photocollection.CropActivity;
import com.cydetec.photocollection.PhotoMainActivity;
import com.cydetec.photocollection.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import gallery.adapter.AlbumAdapter;
import gallery.adapter.AlbumFolderAdapter;
import gallery.core.GalleryMapUseCase;
import gallery.entity.FolderEntity;
import gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click handler for the bottom bar and folder label, receives selection changes
 * from the preview child, and lets the host route back presses through it.
 */
public class AlbumFragment extends BaseFragment implements View.OnClickListener, AlbumPreviewPhotoFragment.OnPreviewChangeListener, OnBackPressListener {
    private static final String TAG = "AlbumFragment";

    /**
     * Holds the picked images in pick order. They are the same ImageEntity objects the adapter
     * shows, so their checked flag drives the grid's select boxes. Grid taps never grow it past
     * mMaxCount.
     */
    public ArrayList<ImageEntity> mSelectedImages = new ArrayList<>();

    /**
     * Default cap, replaced in onCreate by the EXTRA_MAX_PICTURE_COUNT argument when one is
     * present.
     */
    private int mMaxCount = 10;

    private static final String EXTRA_MAX_PICTURE_COUNT = "max_pic_count";
    private static final String EXTRA_TITLE_BAR_IMMERSIVE = "title_bar_immersive";
    private static final int ALBUM_PHOTO_COLUMN = 3;

    private RecyclerView mGallery;
    private RelativeLayout mBottomNav;
    private TextView mGalleryCategory;
    private TextView mPreviewBtn;
    private TextView mSelectedNum;
    private TextView mCropBtn;
    private AlbumFolderDialog mAlbumFolderDialog;
    private AlbumAdapter mGalleryAdapter;
    private AlbumFolderAdapter mCategoryAdapter;
    private FolderEntity mCurrentFolderEntity;
    private OnSelectListener mSelectListener;

    /**
     * The title view is kept in a field, not in the arguments bundle, so a fragment the framework
     * re-creates has a null title view; every use checks for null.
     */
    private View mTitleView;
    private boolean mImmersive;

    public interface OnSelectListener {
        void onSelect(List<String> pathList);
        void onSelectChange(int selectCount);
    }


    /**
     * Stays null until the first load delivers folders; a tap on the category label reloads when
     * it is null or empty.
     */
    private List<FolderEntity> mFolders;


    private static final int TYPE_CROP_CODE = 400;

    private static float mCostTime;

    /**
     * Leaves EXTRA_TITLE_BAR_IMMERSIVE unset, so mImmersive keeps its default of false.
     */
    public static AlbumFragment newInstance(int maxCount, View titleView) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_MAX_PICTURE_COUNT, maxCount);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setTitleView(titleView);
        fragment.setArguments(args);
        return fragment;
    }

    public static AlbumFragment newInstance(int maxCount, boolean immersive, View titleView) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_MAX_PICTURE_COUNT, maxCount);
        args.putBoolean(EXTRA_TITLE_BAR_IMMERSIVE, immersive);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setTitleView(titleView);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value falls back to the field's current default when its key is absent.
        final Bundle args = getArguments();
        if (args != null) {
            mMaxCount = args.getInt(EXTRA_MAX_PICTURE_COUNT, mMaxCount);
            mImmersive = args.getBoolean(EXTRA_TITLE_BAR_IMMERSIVE, mImmersive);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.common_ui_album_fragment,
                container, false);
        // initView must run first, because init wires listeners onto the views it finds.
        initView(view);
        init();
        return view;
    }

    private void initView(View view) {
        mGallery = view.findViewById(R.id.rv_gallery);
        mPreviewBtn = view.findViewById(R.id.tv_preview);
        mBottomNav = view.findViewById(R.id.rl_bottom_nav);
        mGalleryCategory = view.findViewById(R.id.tv_gallery_category);
        mSelectedNum = view.findViewById(R.id.tv_selected_num);
        mCropBtn = view.findViewById(R.id.tv_gallery_crop);
    }


    private void init() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), ALBUM_PHOTO_COLUMN);
        layoutManager.setSmoothScrollbarEnabled(true);
        mGallery.setLayoutManager(layoutManager);
        mGallery.setHasFixedSize(true);
        mGallery.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets the same gap on all four sides, so two neighbours sit 2g pixels
                // apart while the outer edges get g, where g is margin_4 in pixels.
                int gap = getActivity().getResources().getDimensionPixelSize(R.dimen.margin_4);
                outRect.set(gap, gap, gap, gap);
            }
        });
        mGalleryAdapter = new AlbumAdapter(getActivity());
        mGalleryAdapter.setOnItemClickListener(new OnItemClickListener<ImageEntity>() {
            @Override
            public void onItemClick(int pos, ImageEntity item, View itemView) {
                // Taps toggle membership. Deselecting is always allowed. Selecting is refused once
                // the cap is reached: with a cap of 10 and 10 picked, the 11th tap shows the limit
                // toast and returns before anything changes or the listener hears of it. The
                // select box on the tapped holder is updated directly rather than through the
                // adapter.
                AlbumAdapter.ViewHolder viewHolder = (AlbumAdapter.ViewHolder) mGallery.getChildViewHolder(itemView);
                if (mSelectedImages.contains(item)) {
                    item.setChecked(false);
                    viewHolder.mSelectBox.setImageResource(R.drawable.common_ui_icon_album_unselected);
                    mSelectedImages.remove(item);
                } else {
                    if (mSelectedImages.size() >= mMaxCount) {
                        Toast.makeText(getActivity(), getString(R.string.common_ui_send_pic_number_limit, mMaxCount), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.setChecked(true);
                    viewHolder.mSelectBox.setImageResource(R.drawable.common_ui_icon_album_selected);
                    mSelectedImages.add(item);
                }
                int selectNum = mSelectedImages.size();
                // The count label and the preview and crop buttons are shown only while at least
                // one image is picked.
                if (selectNum > 0) {
                    setSendEnabled(true);
                    String selectNumText = String.valueOf(selectNum);
                    SensitiveDataMonitor.monitor(selectNumText);
                    mSelectedNum.setText(selectNumText);
                } else {
                    setSendEnabled(false);
                }
                if (mSelectListener != null) {
                    mSelectListener.onSelectChange(mSelectedImages.size());
                }
            }
        });
        mGallery.setAdapter(mGalleryAdapter);
        mGalleryCategory.setOnClickListener(this);
        mPreviewBtn.setOnClickListener(this);
        mCropBtn.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The map's values are copied to a list in the map's own iteration order, so that order
        // decides which folder is shown first.
        GalleryMapUseCase.createdUseCase(getActivity()).retrieveAllGallery()
                .map(new Func1<Map<String, FolderEntity>, List<FolderEntity>>() {
            @Override
            public List<FolderEntity> call(Map<String, FolderEntity> allGallery) {
                List<FolderEntity> folderEntities = new ArrayList<>();
                for (FolderEntity folderEntity : allGallery.values()) {
                    folderEntities.add(folderEntity);
                }
                return folderEntities;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FolderEntity>>() {
                    @Override
                    public void onCompleted() {
                        // The load can finish after the fragment is detached, and getResources
                        // would then fail, so the animation is skipped.
                        if (!isAdded()) {
                            return;
                        }
                        ViewCompat.animate(mBottomNav)
                                .translationY(0)
                                .setStartDelay(getResources().getInteger(android.R.integer.config_longAnimTime))
                                .withLayer();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Load failures are only logged; the grid stays empty and mFolders stays
                        // null.
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(List<FolderEntity> folderEntities) {
                        // The dialog is built before the current folder is set. The first folder's
                        // images are then pushed into the gallery adapter, which subscribes as an
                        // observer of the list.
                        mFolders = folderEntities;
                        initGalleryCategoryDialog(mFolders);
                        mCurrentFolderEntity = folderEntities.get(0);
                        String folderName = mCurrentFolderEntity.getFolderName();
                        SensitiveDataMonitor.monitor(folderName);
                        mGalleryCategory.setText(folderName);
                        Observable.just(mCurrentFolderEntity.getImageEntities()).subscribe(mGalleryAdapter);
                    }
                });
    }

    private void initGalleryCategoryDialog(List<FolderEntity> folderEntities) {
        mCategoryAdapter = new AlbumFolderAdapter(getActivity());
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener<FolderEntity>() {
            @Override
            public void onItemClick(int pos, FolderEntity item, View itemView) {
                // The dialog closes on every pick; picking the folder already shown does nothing
                // more.
                mAlbumFolderDialog.dismiss();
                if (mCurrentFolderEntity.equals(item)) {
                    return;
                }
                refreshData(item);
            }
        });
        // The folder adapter receives the whole list as a single emission.
        Observable.just(folderEntities).subscribe(mCategoryAdapter);
        // Without an activity, the dialog stays null; the category click builds it later in
        // onAnimationEnd.
        if (getActivity() != null) {
            mAlbumFolderDialog = new AlbumFolderDialog(getActivity(), mCategoryAdapter);
            mAlbumFolderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isAdded()) {
                        return;
                    }
                    // The bottom bar was slid down by its own height before the dialog opened;
                    // this slides it back into place after a short delay.
                    ViewCompat.animate(mBottomNav)
                            .translationY(0)
                            .setStartDelay(getResources().getInteger(android.R.integer.config_shortAnimTime))
                            .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                            .setListener(null);
                }
            });
        }
    }

    /**
     * Puts the selected instances into the new folder's list so their checked state carries over.
     * For example, an image picked in folder A that also appears in folder B is found in B's list
     * by indexOf, which uses equals, and is replaced by the picked object, whose flag is already
     * true.
     */
    private void refreshData(FolderEntity folderEntity) {
        List<ImageEntity> imageEntities = folderEntity.getImageEntities();
        for (ImageEntity image : mSelectedImages) {
            int index = imageEntities.indexOf(image);
            if (index > -1) {
                imageEntities.set(index, image);
            }
        }
        folderEntity.setImageEntities(imageEntities);
        // Unchecks the old folder and checks the new one, then lets the category adapter redraw
        // both rows before the current folder is replaced.
        mCurrentFolderEntity.setChecked(false);
        folderEntity.setChecked(true);
        mCategoryAdapter.updateItemData(mCurrentFolderEntity, folderEntity);
        mCurrentFolderEntity = folderEntity;
        Observable.just(mCurrentFolderEntity.getImageEntities()).subscribe(mGalleryAdapter);
        // The folder label is lower-cased here, unlike the label set after the first load.
        String folderName = mCurrentFolderEntity.getFolderName().toLowerCase();
        SensitiveDataMonitor.monitor(folderName);
        mGalleryCategory.setText(folderName);
    }

    private void setSendEnabled(boolean enable) {
        mSelectedNum.setVisibility(enable ? View.VISIBLE : View.GONE);
        mPreviewBtn.setEnabled(enable);
        // The crop button needs both a non-empty selection and PhotoMainActivity.getCrop() to be
        // true.
        mCropBtn.setVisibility((enable && PhotoMainActivity.getCrop()) ? View.VISIBLE : View.GONE);
    }


    /**
     * Images the user dropped in the preview are unchecked and their grid cells refreshed. The
     * selection is then replaced wholesale by the preview's list, taking its order.
     */
    private void updateSelectItem(List<ImageEntity> imageEntities) {
        for (ImageEntity image : mSelectedImages) {
            if (!imageEntities.contains(image)) {
                image.setChecked(false);
                mGalleryAdapter.updateItem(image);
            }
        }
        mSelectedImages.clear();
        mSelectedImages.addAll(imageEntities);
        updateSelectedCount();
    }

    /**
     * Mirrors the count handling in the grid tap handler, for selections changed through the
     * preview.
     */
    private void updateSelectedCount() {
        if (mSelectedImages.isEmpty()) {
            setSendEnabled(false);
        } else {
            setSendEnabled(true);
            String selectNumText = String.valueOf(mSelectedImages.size());
            SensitiveDataMonitor.monitor(selectNumText);
            mSelectedNum.setText(selectNumText);
        }
        if (mSelectListener != null) {
            mSelectListener.onSelectChange(mSelectedImages.size());
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click, and nothing below
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;

        if (v.getId() == R.id.tv_send) {
            backWithResult();
        } else if (v.getId() == R.id.tv_preview) {
            // Opens the preview on the current selection, starting at index 0, with the same
            // immersive flag.
            AlbumPreviewPhotoFragment albumPreviewPhotoFragment =
                    AlbumPreviewPhotoFragment.newInstance(mSelectedImages, 0, mImmersive);
            albumPreviewPhotoFragment.setPreviewChangeListener(this);
            addChildFragment(albumPreviewPhotoFragment);
        } else if (v.getId() == R.id.tv_gallery_category) {
            if (!isAdded()) {
                return;
            }
            if (mFolders == null || mFolders.isEmpty()) {
                initData();
            }
            // Slides the bottom bar down by its own height and opens the folder dialog only when
            // that animation ends.
            ViewCompat.animate(mBottomNav)
                    .translationY(mBottomNav.getHeight())
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                                     @Override
                                     public void onAnimationEnd(View view) {
                                         // Builds the dialog here if the load-time build had no
                                         // activity to use.
                                         if (mAlbumFolderDialog == null) {
                                             initGalleryCategoryDialog(mFolders);
                                         }
                                         // Avoids showing a dialog window for an activity that is
                                         // gone or finishing.
                                         if (getActivity() == null || getActivity().isFinishing())
                                             return;
                                         mAlbumFolderDialog.show();
                                     }
                                 }
                    );
        }else if (v.getId() == R.id.tv_gallery_crop){
            // Crops the first picked image. The button is visible only when the selection is
            // non-empty, and the result returns under TYPE_CROP_CODE.
            CropActivity.startActivityForResult(this,"0.8",mSelectedImages.get(0).getImagePath(),TYPE_CROP_CODE);
        }
    }


    @Override
    public void onPreviewChange(List<ImageEntity> imageEntities, int result) {
        // With RESULT_CHANGE, the preview's selection replaces the current one. With RESULT_SEND,
        // its list, possibly empty, is returned at once.
        if (result == AlbumPreviewPhotoFragment.RESULT_CHANGE) {
            updateSelectItem(imageEntities);
        } else if (result == AlbumPreviewPhotoFragment.RESULT_SEND) {
            // Clearing first means an empty or null list from the preview sends an empty result.
            mSelectedImages.clear();
            if (imageEntities != null && !imageEntities.isEmpty()) {
                mSelectedImages.addAll(imageEntities);
            }
            backWithResult();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful crop is handled. The cropped path from "picCropPath" goes to the
        // listener as a one-element list, bypassing mSelectedImages.
        if (requestCode == TYPE_CROP_CODE && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }else {
                String picCoverPath = extras.getString("picCropPath");
                if (mSelectListener != null) {
                    List<String> picUriList = new ArrayList<>();
                    picUriList.add(picCoverPath);
                    mSelectListener.onSelect(picUriList);
                }
            }
        }
    }

    public void backWithoutResult() {
        // Leaves through the activity's normal back handling, so no selection is delivered.
        getActivity().onBackPressed();
    }

    public void backWithResult() {
        // Sending requires a listener; without one this throws.
        if (mSelectListener == null) {
            throw new IllegalArgumentException("select listener is null!");
        }
        // concatMap keeps pick order while mapping each image to its path. toList gathers the
        // paths on the computation scheduler and delivers them on the main thread. Two picks give
        // a two-path list in pick order; no picks give one empty list, since toList always emits
        // once.
        Observable.from(mSelectedImages).concatMap(new Func1<ImageEntity, Observable<String>>() {
            @Override
            public Observable<String> call(ImageEntity image) {
                return Observable.just(image.getImagePath());
            }
        }).toList().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .toSingle().subscribe(new SingleSubscriber<List<String>>() {
            @Override
            public void onSuccess(List<String> images) {
                mSelectListener.onSelect(images);
            }

            @Override
            public void onError(Throwable error) {
                // If building the list fails, the fragment simply goes back.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Stacks the child over the grid in flyt_container under a back-stack entry named after its
     * class. commitAllowingStateLoss keeps the commit from throwing after the state is saved. The
     * title view is hidden while the child shows.
     */
    private void addChildFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().add(
                    R.id.flyt_container,
                    fragment
            ).addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
        if (mTitleView != null) {
            mTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPress() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Returning false with no child on the stack lets the host handle the back press itself.
        if (fragmentManager == null || fragmentManager.getBackStackEntryCount() <= 0) {
            return false;
        }
        if (mTitleView != null) {
            mTitleView.setVisibility(View.VISIBLE);
        }
        // Takes the fragment at index count minus one in getFragments as the top of the stack,
        // treating the list order as stack order.
        Fragment topFragment = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1);
        // pop the child fragment unless it handled the back press itself
        boolean popResult = true;
        if (topFragment instanceof OnBackPressListener) {
            popResult = !((OnBackPressListener) topFragment).onBackPress();
        }
        if (popResult) {
            fragmentManager.popBackStack();
        }
        // Always reports the press as handled once a child existed, whether or not it was popped.
        return true;
    }

    public void setTitleView(View titleView) {
        mTitleView = titleView;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        // Must be set before the send or preview-send paths run, since backWithResult throws
        // without it.
        mSelectListener = selectListener;
    }
}
