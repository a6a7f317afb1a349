/*
 * Runs a camera capture screen: a child camera fragment sits above a horizontal strip of the
 * photos taken so far, and the list of photo paths is the state shared by every step. A capture
 * starts when isCanTakePicture passes the count limit and the in-flight flag. onPictureBack then
 * decodes, resizes and rotates the bytes off the main thread and opens an edit fragment.
 * onEditSuccess appends the edited path and either returns at once or refreshes the strip. Leaving
 * goes through backWithResult, which hands the list to the registered callback, or
 * backWithoutResult, which asks for confirmation first when photos exist. initView must run before
 * init, because init reads the views that initView binds.
 */
package com.cydetec.photocollection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.ui.view.LoadingView;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the camera's capture callback, the edit page's finish listener and the click handler for
 * its own buttons.
 */
public class TakePicturePhotoFragment extends BasePhotoFragment
        implements CameraFragment.CameraTakePictureCallBack,
                    EditPicturePhotoFragment.OnEditFinishListener,
                    View.OnClickListener{

    private RecyclerView mPictureView;
    private View mImportButton;
    private ImageView mBackBtn;
    private CheckBox mFlashBtn;
    private TextView mEmptyPictureHint;
    private TextView mMaxPictureSizeHint;

    private RelativeLayout mPhotoLayout;

    /**
     * 最多可以拍摄的图片数
     */
    private int mMaxPictureCount;
    /**
     * 编辑完成后是否直接返回
     */
    private boolean mBackFromEdit;

    // 相机 View
    private int[] mCameraSize = new int[2];
    private CameraFragment mCameraFragment;

    private TakePicturePhotoAdapter mPictureAdapter;
    /**
     * Holds the captured paths in capture order, starting empty. In the shown code it only grows,
     * in onEditSuccess. It is passed by reference both to the adapter and to the result callback.
     */
    private List<String> mPicturePaths = new ArrayList<>();

    // 外部回调接口
    private OnPictureCallBack mPictureCallBack;

    //正在拍摄
    private boolean mTakingPhoto = false;

    /**
     * Created in init; isCanTakePicture shows it and the capture subscriber cancels it, so neither
     * may run before init.
     */
    private LoadingView mLoadingView;

    private static final String KEY_MAX_PICTURE_SIZE = "key_max_picture_size";
    private static final String KEY_BACK_FROM_EDIT = "key_back_from_edit";

    /**
     *
     * @param maxPictureSize 最大图片个数
     * @param backFromEdit 从编辑页返回
     * @return 拍照 Fragment Instance
     */
    public static TakePicturePhotoFragment newInstance(int maxPictureSize,
                                                       boolean backFromEdit) {
        Bundle args = new Bundle();
        args.putInt(KEY_MAX_PICTURE_SIZE, maxPictureSize);
        args.putBoolean(KEY_BACK_FROM_EDIT, backFromEdit);
        TakePicturePhotoFragment fragment = new TakePicturePhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnPictureCallBack {
        /**
         *  将本Fragment 中图片信息回调到外部
         * @param pictureList 本Fragment 中拍摄的图片路径
         */
        void onPictureCallBack(final List<String> pictureList);

        /**
         * 不带结果返回到外部
         */
        void onBackWithoutResultFromCamera();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument gives -1, so size() < -1 never holds: isCanTakePicture then always
        // refuses and shows the limit hint.
        mMaxPictureCount = getArguments().getInt(KEY_MAX_PICTURE_SIZE, -1);
        mBackFromEdit = getArguments().getBoolean(KEY_BACK_FROM_EDIT, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_photo_fragment_take_picture;
    }

    @Override
    public void init() {
        // sizes[0] becomes the height of the photo strip area, and sizes[1] and sizes[2] become
        // the camera height and width. They must be stored before replaceCameraFragment, because
        // getCameraFragment passes mCameraSize to the camera only when it creates it.
        int[] sizes = ViewHelper.computeCameraSize(getContext());
        ViewGroup.LayoutParams photoParam = mPhotoLayout.getLayoutParams();
        photoParam.height = sizes[0];
        mCameraSize[0] = sizes[1];
        mCameraSize[1] = sizes[2];

        replaceCameraFragment();
        initTakePhotoList();

        mImportButton.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        updateImportButtonAndEmptyHint();
        mMaxPictureSizeHint.setText(String.format(getString(R.string.lib_photo_max_take_picture_size),
                mMaxPictureCount));

        mFlashBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the analytics bridge returns 1, the change is not forwarded and the flash
                // setting stays as it was.
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                    return;
                }
                if (mCameraFragment != null) {
                    mCameraFragment.setFlash(isChecked);
                }
            }
        });

        mLoadingView = new LoadingView(getActivity());
    }

    @Override
    public void initView(View view) {
        mPictureView = view.findViewById(R.id.rl_take_picture_photo);
        mImportButton = view.findViewById(R.id.rlyt_import);
        mBackBtn = view.findViewById(R.id.iv_back);
        mFlashBtn = view.findViewById(R.id.chk_flash);
        mEmptyPictureHint = view.findViewById(R.id.tv_empty_hint);
        mMaxPictureSizeHint = view.findViewById(R.id.tv_max_picture_size_hint);

        mPhotoLayout = view.findViewById(R.id.rlyt_photo);
    }

    @Override
    public boolean onBackPress() {
        // Always consumes the back press; backWithoutResult decides whether and when the fragment
        // is popped.
        backWithoutResult();
        return true;
    }

    @Override
    public boolean isShowFullScreen() {
        return true;
    }

    /**
     * 获取相机Fragment
     */
    private Fragment getCameraFragment() {
        // Created once, lazily; the callback and size are attached only on that first creation.
        if (mCameraFragment == null) {
            mCameraFragment = new CameraFragment();
            mCameraFragment.setCameraTakePictureCallBack(this);
            mCameraFragment.setCameraSize(mCameraSize);
        }
        return mCameraFragment;
    }

    private void replaceEditFragment(Bitmap bitmap) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        EditPicturePhotoFragment fragment = EditPicturePhotoFragment.newInstance(bitmap);
        fragment.setEditFinishListener(this);

        // The edit page animates from a rectangle of full screen width and 4:3 height, just below
        // the title bar; for example, a width of 1080 gives a height of 1440.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int photoWidth = screenWidth;
        int photoHeight = (int)(screenWidth / 3.0 * 4);
        int startY = getResources().getDimensionPixelSize(R.dimen.title_height);

        int startX = 0;

        fragment.setAnimationViewPosition(startX, startY, photoWidth, photoHeight);
        fragment.showMeAdd();
    }

    /**
     * 替换相机Fragment
     */
    private void replaceCameraFragment() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.flyt_camera, getCameraFragment())
                .commit();
    }

    public void updateImportButtonAndEmptyHint() {
        if (mPicturePaths == null || mPicturePaths.size() == 0) {
            mImportButton.setVisibility(View.GONE);
            mEmptyPictureHint.setVisibility(View.VISIBLE);
        } else {
            mImportButton.setVisibility(View.VISIBLE);
            mEmptyPictureHint.setVisibility(View.GONE);
        }
    }

    private int computeItemWidth() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Takes the screen height left after a 4:3 full-width preview and the title, then gives
        // three quarters of it as the item width. For example, 1080x2160 with a 144 title gives
        // 2160 - 1440 - 144 = 576, then 432. The same value is the scroll step in onEditSuccess.
        double delta = (getResources().getDisplayMetrics().heightPixels)
                - screenWidth / 3.0 * 4
                - getResources().getDimensionPixelSize(R.dimen.title_height);
        return (int)(delta / 4.0 * 3);
    }

    private void initTakePhotoList() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An IndexOutOfBoundsException during layout is logged and swallowed, so that
                // layout pass is skipped instead of crashing.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
                }
            }
        };
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPictureView.setLayoutManager(llm);
        mPictureAdapter = new TakePicturePhotoAdapter(mPictureView, this,
                mPicturePaths, computeItemWidth());
        mPictureView.setAdapter(mPictureAdapter);

        mPictureView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int itemPosition = parent.getChildLayoutPosition(view);
                // Only items after the first get a left gap of margin_1, so spacing appears
                // between items and not before the first one.
                if (itemPosition == 0) {
                    return;
                }
                outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_1), 0, 0, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed and neither button action
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.rlyt_import) {
            backWithResult();
        } else if (v.getId() == R.id.iv_back) {
            backWithoutResult();
        }
    }

    private void backWithResult() {
        // With no callback registered the fragment still pops, and the photos are not handed on.
        if (mPictureCallBack != null) {
            // Passes mPicturePaths itself, not a copy.
            mPictureCallBack.onPictureCallBack(mPicturePaths);
        }
        popBack();
    }

    private void backWithoutResult() {
        // With photos present, only the dialog's confirm action (delete) notifies the caller and
        // pops; cancel leaves the screen as it is.
        if (mPicturePaths.size() > 0) {
            final PhotoBaseDialog dialog = PhotoBaseDialog.newInstance(getContext(),
                    new PhotoBaseDialog.CallBack() {
                        @Override
                        public void delete() {
                            if (mPictureCallBack != null) {
                                mPictureCallBack.onBackWithoutResultFromCamera();
                            }
                            // Full-screen mode is switched off before popping on both no-result
                            // exits.
                            updateFullScreenStatus(false);
                            popBack();
                        }

                        @Override
                        public void cancel() {

                        }
                    },
                    R.string.lib_photo_sure,
                    R.string.lib_photo_cancel);
            dialog.setContent(R.string.lib_photo_gave_up_this_picture);
        } else {
            if (mPictureCallBack != null) {
                mPictureCallBack.onBackWithoutResultFromCamera();
            }
            updateFullScreenStatus(false);
            popBack();
        }
    }

    void updateTakePictureEnable() {

        // The limit hint shows once the count reaches the maximum; the visibility checks skip
        // redundant setVisibility calls.
        if (mPicturePaths.size() >= mMaxPictureCount) {
            if (mMaxPictureSizeHint.getVisibility() != View.VISIBLE) {
                mMaxPictureSizeHint.setVisibility(View.VISIBLE);
            }
        } else {
            if (mMaxPictureSizeHint.getVisibility() != View.GONE) {
                mMaxPictureSizeHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 编辑成功后刷新Item 内容
     * 如果编辑完成后直接返回则回调结果
     */
    @Override
    public void onEditSuccess(String path) {
        // The path is appended before branching, so an immediate return already includes it. No
        // count check happens here; the limit is enforced only in isCanTakePicture.
        mPicturePaths.add(path);
        if (mBackFromEdit) {
            backWithResult();
        } else {
            // The new item goes at the last index. After 500 ms the strip scrolls right by one
            // item width to bring it into view, and isAdded skips the scroll if the fragment was
            // detached during the delay.
            mPictureAdapter.notifyItemInserted(mPicturePaths.size() - 1);
            mPictureView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        mPictureView.smoothScrollBy(computeItemWidth(), 0);
                    }
                }
            }, 500);
            updateImportButtonAndEmptyHint();
        }
    }

    @Override
    public boolean isCanTakePicture() {
        // Accepts only while under the limit and with no capture in flight, then marks one as in
        // flight; onPictureBack's subscriber clears the flag. For example, with a maximum of 3 and
        // three paths stored, it returns false and shows the limit hint.
        if (mPicturePaths.size() < mMaxPictureCount && !mTakingPhoto) {
            mTakingPhoto = true;
            mLoadingView.show();
            return true;
        }

        updateTakePictureEnable();
        return false;
    }

    /**
     * 拍照成功后, 进入编辑页面
     * @param data 图片源数据
     * @param rotate 旋转角度
     */
    @Override
    public void onPictureBack(byte[] data, final float rotate) {
        // Decoding, resizing and rotating run on the computation scheduler, and the result is
        // delivered on the main thread. If decodeByteArray returns null for undecodable data, the
        // next step throws, and the error reaches onError.
        Observable.just(data)
                .map(new Func1<byte[], Bitmap>() {
                    @Override
                    public Bitmap call(byte[] data) {
                        return BitmapFactory.decodeByteArray(data,0,data.length);
                    }
                })
                .map(new Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap bitmap) {
                        // The target keeps the width and sets the height to three quarters of it;
                        // for example, 4000 wide gives 3000 high.
                        return BitmapUtil.scale(bitmap, bitmap.getWidth(),
                                (int) (bitmap.getWidth() / 4.0 * 3));
                    }
                })
                .map(new Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap bitmap) {
                        // The angle is cast to int, so fractional degrees are truncated.
                        return CameraHelper.rotateBitmapToRightPosition(bitmap, (int) rotate);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle()
                .subscribe(new SingleSubscriber<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap value) {
                        // The edit page opens before the flag clears, and the flag is reset on
                        // both success and error.
                        replaceEditFragment(value);
                        mTakingPhoto = false;
                        mLoadingView.cancel();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // On failure no edit page opens and the capture is dropped; only the busy
                        // state and loading view are reset.
                        mTakingPhoto = false;
                        mLoadingView.cancel();
                    }
                });
    }

    /**
     * Holds a single listener, and each call replaces the previous one; null is allowed because
     * every use checks for it.
     */
    public void setImportPictureCallBack(OnPictureCallBack callBack) {
        mPictureCallBack = callBack;
    }

    /**
     * 编辑取消
     */

    @Override
    public void onEditCancel() {
        // nothing to do
    }
}
