/*
 * Lets the user turn a single bitmap in 90° steps and crop it to a 4:3 frame, then saves it and
 * reports the saved path through OnEditFinishListener. The factory puts the bitmap and flags
 * straight into fields before the fragment is shown, and init uses the views that initView looked
 * up. A rotate tap animates the picture view as a placeholder; when the animation ends, the bitmap
 * is rotated on a background thread, and a main-thread Handler then swaps the image in and resets
 * the view. Taps that arrive during a rotation are queued and replayed one at a time. For
 * cropping, the picture view reports its drawn bounds and scale, the cut view reports the frame,
 * and the done button converts that frame into bitmap pixels before saving.
 */
package cydetec.link.lease.puzu.survey.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.photocollection.BasePhotoFragment;
import com.cydetec.photocollection.ImageManager;
import com.cydetec.photocollection.PhotoBaseDialog;
import com.cydetec.photocollection.PictureShowView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Stack;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.survey.utils.SurveyImageManager;
import cydetec.link.lease.puzu.survey.view.SurveyPictureCutView;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SurveyEditPicturePhotoFragment extends BasePhotoFragment implements View.OnClickListener
        , SurveyPictureCutView.OnImageCutSizeChanged, PictureShowView.OnDrawListener {
    private static final String TAG = SurveyEditPicturePhotoFragment.class.getSimpleName();

    /**
     * Show only previews the picture: the crop frame is hidden, the orientation and hint views are
     * invisible, and done saves the whole bitmap uncropped. Edite shows the crop frame.
     */
    public enum PictureState {
        Show, Edite
    }


    private PictureState mPictureState = PictureState.Edite;

    /**
     * Read only in onBackPress, where true makes a back press finish the whole activity.
     */
    private boolean isFromGallery;

    /**
     * 裁剪框的坐标点 <br />
     * {@link #mCutPictureSize}[0]裁剪框左边的位置<br />
     * {@link #mCutPictureSize}[1]裁剪框上边的位置<br />
     * {@link #mCutPictureSize}[2]裁剪框的宽度 <br />
     * {@link #mCutPictureSize}[3]裁剪框的高度
     */
    private int[] mCutPictureSize = new int[4];
    /**
     * Replaced by the rotated copy after each turn and by the cropped copy in makePictureDone,
     * which puts the old one back if saving is refused for lack of space.
     */
    private Bitmap mSourcePicture;
    private SurveyPictureCutView mPictureCutView;
    private PictureShowView mPictureView;
    private View mButtonLayout;
    private View mLlOrientation;
    private View mRotateButton;
    private TextView mEditHintView;
    private OnEditFinishListener mEditFinishListener;
    private MyProgressBar mLoadingView;
    /**
     * 旋转时,占位图的旋转动画是否结束
     */
    private boolean mRotateAnimationFinish;
    /**
     * Bitmap-to-view scale last reported by onDrawListener. cutPicture divides view coordinates by
     * it to get bitmap coordinates.
     */
    private float mBitmapScaleRatio = 1;
    private boolean mSaveToGallery;
    /**
     * 是否按4:3缩放
     */
    private boolean mIsScale4_3 = true;
    /**
     * 标识是否点击旋转任务正在进行
     */
    private boolean mRotatingPicture;
    /**
     * 逻辑控制点，标识占位图已经旋转完瓷，准备对数据源bitmap进行操作
     */
    private boolean mComputerPicture;
    /**
     * 此Handler是为了保证占位图旋转动画结束之后,再对预览图操作
     */
    private Handler mRotatePictureHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // The only message comes from a successful bitmap rotation, which starts after the
            // animation has ended. The activity check keeps a detached fragment from touching its
            // views.
            if (mRotateAnimationFinish && mComputerPicture && getActivity() != null) {
                refreshPicture();
                resetRotatedView();
                mRotateAnimationFinish = false;
                mComputerPicture = false;
                mRotatingPicture = false;
                // Each extra tap queued during the rotation gives one more 90° turn.
                // mRotatingPicture was just cleared, so the replayed click starts a real rotation
                // instead of being queued again.
                if (mRotateCache.size() > 0) {
                    mRotateCache.pop();
                    mRotateButton.performClick();
                }
            }
        }
    };

    /**
     * Returns the picture view to identity rotation and scale after a rotation has finished or
     * failed. The cut view comes back only in edit mode. Show mode keeps it hidden.
     */
    private void resetRotatedView() {
        mPictureView.setRotation(0f);
        mPictureView.setScaleX(1f);
        mPictureView.setScaleY(1f);
        if (!isShowPicture()) {
            mPictureCutView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the size matters: every entry is 1 and stands for one rotate tap still waiting.
     */
    private Stack<Integer> mRotateCache = new Stack<>();


    /**
     * The argument bundle stays empty because the bitmap and flags go into fields, which is why
     * onCreate closes the fragment after recreation.
     */
    public static SurveyEditPicturePhotoFragment newInstance(Bitmap sourcePicture, PictureState pictureState, boolean saveToGallery, boolean scale4_3, boolean isFromGallery) {
        Bundle args = new Bundle();
        SurveyEditPicturePhotoFragment fragment = new SurveyEditPicturePhotoFragment();
        fragment.setSourcePicture(sourcePicture);
        fragment.setPictureState(pictureState);
        fragment.setIsSaveToGaller(saveToGallery);
        fragment.setIsScale4_3(scale4_3);
        fragment.setIsFromGallery(isFromGallery);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With isFromGallery false, onBackPress leaves the back press to its caller.
     */
    public static SurveyEditPicturePhotoFragment newInstance(Bitmap sourcePicture, PictureState pictureState, boolean saveToGallery, boolean scale4_3) {
        return newInstance(sourcePicture, pictureState, saveToGallery, scale4_3, false);
    }

    public void setPictureState(PictureState pictureState) {
        this.mPictureState = pictureState;
    }

    /**
     * Only forwarded to SurveyImageManager.save.
     */
    public void setIsSaveToGaller(boolean saveToGaller) {
        mSaveToGallery = saveToGaller;
    }

    /**
     * 设定保存的图片是否按4:3缩放.
     */
    public void setIsScale4_3(boolean isScale4_3) {
        mIsScale4_3 = isScale4_3;
    }

    public void setIsFromGallery(boolean isFromGallery) {
        this.isFromGallery = isFromGallery;
    }

    private void setSourcePicture(Bitmap sourcePicture) {
        this.mSourcePicture = sourcePicture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, it has lost the picture, flags and listener held in fields, so
        // it closes and leaves the screen to what the host shows again.
        if (savedInstanceState != null) {
            popBack();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.lease_photo_fragment_survey_edit_picture;
    }

    /**
     * Listeners are registered before the picture is set, so draw callbacks reach this fragment.
     * The cut view is made editable even in show mode, where initShowView has already hidden it.
     */
    @Override
    public void init() {
        mPictureCutView.setonImageDetailsSizeChangged(this);
        mPictureView.setOnDrawListener(this);
        mLoadingView = new MyProgressBar(getActivity());

        refreshPicture();
        computeButtonLayoutHeight();
        initShowView();
        mPictureCutView.setCutViewState(SurveyPictureCutView.CutViewState.Editable);
        mPictureCutView.setAlwaysShowScanLine(true);
    }

    private void initShowView() {
        if (mPictureState == PictureState.Show) {
            mPictureCutView.setVisibility(View.GONE);
            mLlOrientation.setVisibility(View.INVISIBLE);
            mEditHintView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isShowPicture() {
        return mPictureState == PictureState.Show;
    }

    /**
     * Gives the bottom bar the height left under a full-width 4:3 preview, the title bar and a
     * 20dp gap. On a 1080×2160 screen that is 2160 − 1440 − title − 20dp.
     */
    private void computeButtonLayoutHeight() {
        Resources resources = getResources();
        int width = resources.getDisplayMetrics().widthPixels;
        int height = resources.getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams layoutParams = mButtonLayout.getLayoutParams();
        layoutParams.height = height - width * 4 / 3 - resources.getDimensionPixelSize(R.dimen.title_height) - resources.getDimensionPixelSize(R.dimen.dimen_20dp);
    }

    private void refreshPicture() {
        mPictureView.setImageBitmap(mSourcePicture);
    }

    @Override
    public void initView(View inflateView) {
        inflateView.findViewById(R.id.iv_edit_complete_button).setOnClickListener(this);
        inflateView.findViewById(R.id.iv_edit_cancel_button).setOnClickListener(this);
        mRotateButton = inflateView.findViewById(R.id.iv_edit_rotate_right_button);
        mLlOrientation = inflateView.findViewById(R.id.ll_orientation);
        mRotateButton.setOnClickListener(this);
        mPictureView = (PictureShowView) inflateView.findViewById(R.id.custom_edit_photo);
        mPictureCutView = (SurveyPictureCutView) inflateView.findViewById(R.id.custom_edit_photo_cut);
        mButtonLayout = inflateView.findViewById(R.id.llyt_bottom_button);
        mEditHintView = (TextView) inflateView.findViewById(R.id.tv_edit_hint);
    }


    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge means the click is consumed.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.iv_edit_complete_button) {
            // Done is ignored while the loading dialog shows or a rotation runs. This stops a
            // second save and stops a save of a bitmap that has not finished turning.
            if (!mLoadingView.isShowing() && !mRotatingPicture) {
                makePictureDone();
            }
        } else if (v.getId() == R.id.iv_edit_cancel_button) {
            if (mEditFinishListener != null) {
                mEditFinishListener.onEditCancel();
            }
            // The listener hears of the cancel before the screen goes back.
            back();
        } else if (v.getId() == R.id.iv_edit_rotate_right_button) {
            if (mRotatingPicture) {
                mRotateCache.push(1);
                return;
            }
            mRotatingPicture = true;
            // The chain has no scheduler, so it runs at once on the click's thread. It hides the
            // crop frame, passes the bitmap's size to rotatePicture and starts the animator.
            Observable.just(mPictureCutView)
                    .map(new Func1<SurveyPictureCutView, Bitmap>() {
                        @Override
                        public Bitmap call(SurveyPictureCutView mPictureCutView) {
                            mPictureCutView.setVisibility(View.GONE);
                            return mSourcePicture;
                        }
                    })
                    .map(new Func1<Bitmap, int[]>() {
                        @Override
                        public int[] call(Bitmap bitmap) {
                            // Swapped to {height, width}, the order rotatePicture reads.
                            return new int[]{bitmap.getHeight(), bitmap.getWidth()};
                        }
                    })
                    .map(new Func1<int[], AnimatorSet>() {
                        @Override
                        public AnimatorSet call(int[] size) {
                            return rotatePicture(size);
                        }
                    })
                    .toSingle()
                    .subscribe(new SingleSubscriber<AnimatorSet>() {
                        @Override
                        public void onSuccess(AnimatorSet value) {
                            value.start();
                        }

                        @Override
                        public void onError(Throwable error) {

                        }
                    });
        }
    }

    /**
     * Turns the bitmap 90° on the computation scheduler and stores it. On the main thread it then
     * marks the computation done and messages the handler, which shows the new bitmap. On failure,
     * the view is reset and all rotation state, including queued taps, is cleared, so the next tap
     * starts fresh.
     */
    private void rotateAnimationFinished() {
        Observable.just(mSourcePicture)
                .map(new Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap bitmap) {
                        return BitmapUtil.rotate(bitmap, 90);
                    }
                })
                .map(new Func1<Bitmap, Void>() {
                    @Override
                    public Void call(Bitmap bitmap) {
                        mSourcePicture = bitmap;
                        return null;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle()
                .subscribe(new SingleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void value) {
                        if (getActivity() != null) {
                            mComputerPicture = true;
                            mRotatePictureHandler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "rotate picture fail!", error);
                        if (getActivity() != null) {
                            resetRotatedView();
                        }
                        mRotateAnimationFinish = false;
                        mComputerPicture = false;
                        mRotatingPicture = false;
                        mRotateCache.clear();
                    }
                });
    }

    /**
     * size holds {height, width} of the unrotated bitmap. For a 1080×1440 view, a portrait source
     * (height > width) scales to 1080/1440 = 0.75. A landscape source scales to 1440/1080 ≈ 1.33,
     * so the rotated placeholder still fits.
     */
    private AnimatorSet rotatePicture(int[] size) {
        float scaleRatio;
        if (size[0] > size[1]) {
            scaleRatio = 1.0f * mPictureView.getWidth() / mPictureView.getHeight();
        } else {
            scaleRatio = 1.0f * mPictureView.getHeight() / mPictureView.getWidth();
        }
        // Only the view turns and scales here, over 300 ms. The bitmap itself is untouched until
        // onAnimationEnd.
        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(mPictureView, "rotation", 0, 90);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mPictureView, "scaleX", 1, scaleRatio);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mPictureView, "scaleY", 1, scaleRatio);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(rotateAnimation, scaleX, scaleY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Marks the placeholder finished before starting the bitmap rotation that the
                // handler waits for.
                mRotateAnimationFinish = true;
                rotateAnimationFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    private void makePictureDone() {
        // The bitmap and a copy of the frame are kept so they can be restored if there is not
        // enough space.
        Bitmap sourcePicture = mSourcePicture;
        int[] cutPictureSize = mCutPictureSize.clone();
        if (!isShowPicture()) {
            cutPicture();
        }
        // Integer division rounds the byte count down to whole MiB. A 1440×1080 ARGB_8888 bitmap
        // is 6,220,800 bytes, which counts as 5.
        if (mSourcePicture.getByteCount() / 1024 / 1024 > ImageManager.getAvailableRemainingSpace()) {
            // Restoring both lets the user try again from the uncropped picture.
            mSourcePicture = sourcePicture;
            mCutPictureSize = cutPictureSize;
            // The dialog's delete callback leaves the screen. Its cancel callback keeps the user
            // here.
            PhotoBaseDialog photoBaseDialog = PhotoBaseDialog.newInstance(getContext(),
                    new PhotoBaseDialog.CallBack() {
                        @Override
                        public void delete() {
                            back();
                        }

                        @Override
                        public void cancel() {

                        }
                    }, R.string.lib_photo_know, -1);
            photoBaseDialog.setContent(R.string.lib_photo_fill_sdcard_hint);
        } else {
            mLoadingView.show();
            //保存图片
            SurveyImageManager.init(getContext());
            // The save targets 1440 by 1080. Success only reports the path and does not leave the
            // screen; failure reports a cancel and goes back.
            SurveyImageManager.getInstance().save(mSourcePicture, 1440, 1080, new SurveyImageManager.OnSaveCallBack() {
                @Override
                public void saveSuccess(String picturePath) {
                    if (mLoadingView != null) {
                        mLoadingView.cancel();
                    }
                    if (mEditFinishListener != null) {
                        mEditFinishListener.onEditSuccess(picturePath);
                    }
                }

                @Override
                public void saveFail(Throwable error) {
                    if (mLoadingView != null) {
                        mLoadingView.cancel();
                    }
                    if (mEditFinishListener != null) {
                        mEditFinishListener.onEditCancel();
                    }
                    back();
                }
            }, mSaveToGallery, mIsScale4_3);
        }
    }

    private void back() {
        // Goes through the activity's back handling, where onBackPress can finish the activity for
        // gallery pictures.
        getActivity().onBackPressed();
    }

    @Override
    public boolean onBackPress() {
        // Returning true tells the caller the back press was handled by finishing the activity.
        if (isFromGallery) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean isShowFullScreen() {
        return false;
    }

    /**
     * 裁剪图片到需要的位置
     */
    private void cutPicture() {
        // The frame is first shifted into image coordinates. It is then divided by
        // mBitmapScaleRatio: at scale 0.5 the frame {60, 200, 960, 720} becomes a region at (120,
        // 400) of size 1920×1440. If createBitmap throws, for example because the region lies
        // outside the bitmap, only a log line is written and the whole bitmap is saved.
        dealCutBitmapData();
        try {
            mSourcePicture = Bitmap.createBitmap(mSourcePicture,
                    (int) (mCutPictureSize[0] / mBitmapScaleRatio),
                    (int) (mCutPictureSize[1] / mBitmapScaleRatio),
                    (int) (mCutPictureSize[2] / mBitmapScaleRatio),
                    (int) (mCutPictureSize[3] / mBitmapScaleRatio)
            );
        } catch (Exception e) {
            Log.d(TAG, "cut picture fail!");
        }
    }

    /**
     * Frame in view pixels, stored as left, top, width, height.
     */
    @Override
    public void onImageCutSizeChanged(int x, int y, int width, int height) {
        mCutPictureSize[0] = x;
        mCutPictureSize[1] = y;
        mCutPictureSize[2] = width;
        mCutPictureSize[3] = height;
    }

    private void dealCutBitmapData() {
        // Subtracts the image's offset inside the view so the frame is measured from the image's
        // edge; with translateY 240, a top of 300 becomes 60. Only one axis is adjusted, and the
        // vertical offset wins.
        if (mPictureView.getTranslateY() > 0) {
            mCutPictureSize[1] -= mPictureView.getTranslateY();
        } else if (mPictureView.getTranslateX() > 0) {
            mCutPictureSize[0] -= mPictureView.getTranslateX();
        }
    }

    @Override
    public void onDrawListener(int x, int y, int width, int height, float scale) {
        if (mPictureCutView != null && mPictureCutView.getVisibility() == View.VISIBLE) {
            // Left, top, right, bottom of the whole image, taken before x, y, width and height are
            // narrowed below.
            float[] cutViewSourceSize = new float[4];
            cutViewSourceSize[0] = x;
            cutViewSourceSize[1] = y;
            cutViewSourceSize[2] = x + width;
            cutViewSourceSize[3] = y + height;
            if (width > height) {
                // Too-wide images keep the full height and narrow the width to 4:3. For 1200×600
                // this gives width 800 and x moves right by (1200 − 800) / 2 = 200.
                if (width > height * 4 / 3) {
                    x += (width - height * 4 / 3) / 2;
                    width = height * 4 / 3;
                } else {
                    // Wide, but not past 4:3: the full width is kept. For 1200×1000 the height
                    // becomes 900 and y moves down by 50.
                    int cutHeight = width * 3 / 4;
                    y += (height - cutHeight) / 2;
                    height = cutHeight;
                }
            } else {
                // Portrait or square: full width, height of three quarters of it, centered. For
                // 900×1200 the height becomes 675 and y moves down by 262.
                int cutHeight = width * 3 / 4;
                y += (height - cutHeight) / 2;
                height = cutHeight;
            }
            mPictureCutView.setFourPosition(x, y, x + width, y + height,
                    scale);
            mPictureCutView.setViewSide(cutViewSourceSize);
        }
        // Stored even when the crop frame is hidden, so cutPicture always has the latest scale.
        mBitmapScaleRatio = scale;
    }

    public void setEditFinishListener(OnEditFinishListener editFinishListener) {
        this.mEditFinishListener = editFinishListener;
    }

    @Override
    public void onDestroy() {
        // Closes the loading dialog so a save still running does not leave it on screen.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.cancel();
        }
        super.onDestroy();
    }

    /**
     * onEditSuccess gets the saved file's path. onEditCancel comes from the cancel button or a
     * failed save.
     */
    public interface OnEditFinishListener {

        void onEditSuccess(final String picturePath);

        void onEditCancel();

    }

}
