/*
 * Lets the user crop and rotate one bitmap, then saves the cropped result. init shows the bitmap
 * and animates a substitute image from the rectangle given to setAnimationViewPosition into the
 * bitmap's on-screen bounds, then fades in the crop box. onDrawListener passes the display bounds
 * and scale to the crop view, and the crop view reports the chosen rectangle back through
 * onImageCutSizeChanged. A rotation first plays a 300 ms view animation and then rotates the
 * bitmap 90° on a computation thread; the main-thread handler refreshes the view only once both
 * steps have set their flags. On completion the crop rectangle, divided by the display scale, cuts
 * the bitmap, which is saved through ImageManager and reported to OnEditFinishListener.
 */
package com.cydetec.photocollection;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.ui.view.LoadingView;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Stack;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EditPicturePhotoFragment extends BasePhotoFragment implements View.OnClickListener, PictureCutView.OnImageCutSizeChanged, PictureShowView.OnDrawListener {

    private static final String TAG = EditPicturePhotoFragment.class.getSimpleName();

    private PictureShowView mPictureView;
    private PictureCutView mPictureCutView;
    private View mButtonLayout;
    private View mRotateButton;
    private Bitmap mSourcePicture;
    private LoadingView mLoadingView;
    private ImageView mAnimationView;
    private TextView mEditHintView;
    private OnEditFinishListener mEditFinishListener;

    /**
     * Crop rectangle as {x, y, width, height} in view pixels, as last reported by the crop view;
     * cutPicture divides it by mBitmapScaleRatio to get bitmap pixels.
     */
    private int[] mCutPictureSize = new int[4];
    /**
     * Display scale from the most recent onDrawListener call; it stays 1 until the picture view
     * first reports.
     */
    private float mBitmapScaleRatio = 1;


    /**
     * Set when the rotate animator ends.
     */
    private boolean mRotateAnimationFinish;
    /**
     * Set once the rotated bitmap has replaced mSourcePicture.
     */
    private boolean mComputerPicture;
    /**
     * True from a rotate tap until the handler or the error path resets it; while true, saving is
     * refused and further rotate taps are queued.
     */
    private boolean mRotatingPicture;

    /**
     * Start rectangle of the entrance animation; it stays all zeros unless
     * setAnimationViewPosition is called before init.
     */
    private RectF mAnimationPosition = new RectF();

    /**
     * Runs on the main looper so the view refresh happens on the UI thread, and acts only when
     * both rotation steps are done. After resetting, it pops one queued tap and replays it with
     * performClick; because mRotatingPicture is now false, the replayed click starts a new
     * rotation instead of queuing again.
     */
    private Handler mRotatePictureHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (mRotateAnimationFinish && mComputerPicture) {
                if (getActivity() != null) {
                    refreshPicture();
                    resetRotatedView();
                    mRotateAnimationFinish = false;
                    mComputerPicture = false;
                    mRotatingPicture = false;
                    // If the fragment is detached, the flags stay set and the queue is not
                    // drained.
                    if (mRotateCache.size() > 0) {
                        mRotateCache.pop();
                        mRotateButton.performClick();
                    }
                }
            }
        }
    };

    /**
     * Returns the picture view to identity rotation and scale and shows the cut box again, after
     * a rotation has finished or failed.
     */
    private void resetRotatedView() {
        mPictureView.setRotation(0);
        mPictureView.setScaleX(1);
        mPictureView.setScaleY(1);
        mPictureCutView.setVisibility(View.VISIBLE);
    }

    /**
     * Each entry stands for one rotate tap made during a rotation. Only the count matters; the
     * pushed value is never read.
     */
    private Stack<Integer> mRotateCache = new Stack<>();

    public static EditPicturePhotoFragment newInstance(Bitmap source) {

        Bundle args = new Bundle();

        EditPicturePhotoFragment fragment = new EditPicturePhotoFragment();
        // The bitmap goes into a field; the argument bundle stays empty.
        fragment.setSourcePicture(source);
        fragment.setArguments(args);
        return fragment;
    }


    private void setSourcePicture(Bitmap picture) {
        mSourcePicture = picture;

    }


    @Override
    public int getLayoutId() {
        return R.layout.lib_photo_fragment_edit_picture;
    }

    @Override
    public void init() {
        mPictureCutView.setonImageDetailsSizeChangged(this);
        mPictureView.setOnDrawListener(this);
        mLoadingView = new LoadingView(getActivity());
        refreshPicture();
        computeButtonLayoutHeight();
        mAnimationView.setImageBitmap(mSourcePicture);
        // The real views stay hidden while the substitute image plays the entrance animation.
        mPictureView.setVisibility(View.INVISIBLE);
        mPictureCutView.setVisibility(View.INVISIBLE);
        mAnimationView.setVisibility(View.VISIBLE);
        initAnimationViewPosition();
        // The runnable reads mPictureView's width and height for computeBitmapShowSize, so the
        // view must have been laid out within the 200 ms delay.
        mAnimationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached during the delay.
                if (getActivity() == null) {
                    return;
                }
                Rect rect = ViewHelper.computeBitmapShowSize(mSourcePicture, mPictureView.getWidth(), mPictureView.getHeight());
                // Moves and scales from the start rectangle to the displayed bitmap bounds over
                // 300 ms. The target top is shifted down by padding_12.
                AnimationSet animationSet = AnimationUtils.moveAndScale((int) mAnimationPosition.left, rect.left, (int) mAnimationPosition.right, rect.right, (int) mAnimationPosition.top, rect.top + getResources().getDimensionPixelSize(R.dimen.padding_12), (int) mAnimationPosition.bottom, rect.bottom, 300);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        AnimationUtils.Alpha(0.0f, 1.0f, 300, false, mButtonLayout);
                        AnimationUtils.Alpha(0.0f, 1.0f, 300, false, mEditHintView);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once the substitute has landed, it swaps for the real picture view, and
                        // the crop box fades in over 500 ms.
                        mAnimationView.setVisibility(View.GONE);
                        mPictureView.setVisibility(View.VISIBLE);
                        AnimationUtils.Alpha(0.0f, 1.0f, 500, false, mPictureCutView);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mAnimationView.startAnimation(animationSet);
            }
        }, 200);

    }

    /**
     * Places the substitute view at the start rectangle. With the default all-zero rectangle it
     * gets zero size at the origin.
     */
    private void initAnimationViewPosition() {
        mAnimationView.setX(mAnimationPosition.left);
        mAnimationView.setY(mAnimationPosition.top);
        ViewGroup.LayoutParams layoutParams = mAnimationView.getLayoutParams();
        layoutParams.width = (int) mAnimationPosition.width();
        layoutParams.height = (int) mAnimationPosition.height();
    }

    /**
     * Stores the start rectangle for the entrance animation. For example, (100, 200, 300, 400)
     * gives right 400 and bottom 600.
     */
    public void setAnimationViewPosition(float x, float y, int width, int height) {
        mAnimationPosition.left = x;
        mAnimationPosition.top = y;
        mAnimationPosition.right = x + width;
        mAnimationPosition.bottom = y + height;
    }

    /**
     * Assumes the image area is 3:4 of the screen width and gives the buttons the rest, less the
     * title height. For example, a 1080x2340 screen has an image area of 1440, so a 150 px title
     * leaves 750 px.
     */
    private void computeButtonLayoutHeight() {
        Resources resources = getResources();
        int defaultWidth = resources.getDisplayMetrics().widthPixels;
        int total = resources.getDisplayMetrics().heightPixels;
        double imageLayoutHeight = defaultWidth / 3.0 * 4;
        int buttonHeight = (int) (total - imageLayoutHeight - resources.getDimensionPixelSize(R.dimen.title_height));
        ViewGroup.LayoutParams layoutParams = mButtonLayout.getLayoutParams();
        layoutParams.height = buttonHeight;
    }

    private void refreshPicture() {
        mPictureView.setImageBitmap(mSourcePicture);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_edit_complete_button).setOnClickListener(this);
        view.findViewById(R.id.iv_edit_cancel_button).setOnClickListener(this);
        mRotateButton = view.findViewById(R.id.iv_edit_rotate_right_button);
        mRotateButton.setOnClickListener(this);
        mPictureView = view.findViewById(R.id.custom_edit_photo);
        mPictureCutView = view.findViewById(R.id.custom_edit_photo_cut);
        mButtonLayout = view.findViewById(R.id.llyt_bottom_button);
        mAnimationView = view.findViewById(R.id.iv_animation_substitute);
        mEditHintView = view.findViewById(R.id.tv_edit_hint);
    }

    @Override
    public boolean isShowFullScreen() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.iv_edit_complete_button) {
            // Saving is refused while a save is already showing its loader or a rotation is in
            // progress.
            if (!mLoadingView.isShowing() && !mRotatingPicture) {
                makePictureDone();
            }
        } else if (v.getId() == R.id.iv_edit_cancel_button) {
            if (mEditFinishListener != null) {
                mEditFinishListener.onEditCancel();
            }
            popBack();
        } else if (v.getId() == R.id.iv_edit_rotate_right_button) {
            // A tap during a rotation is queued; the handler replays it later.
            if (mRotatingPicture) {
                mRotateCache.push(1);
                return;
            }

            mRotatingPicture = true;
            // No scheduler is set, so the whole chain runs synchronously on the clicking thread.
            // Hiding the crop view and starting the animator therefore happen on the UI thread.
            Observable.just(mPictureCutView)
                    .map(new Func1<PictureCutView, Bitmap>() {
                        @Override
                        public Bitmap call(PictureCutView pictureCutView) {
                            pictureCutView.setVisibility(View.GONE);
                            return mSourcePicture;
                        }
                    })
                    .map(new Func1<Bitmap, int[]>() {
                        @Override
                        public int[] call(Bitmap bitmap) {
                            // Height is placed first, which is the order rotatePicture expects.
                            return new int[]{bitmap.getHeight(), bitmap.getWidth()};
                        }
                    })
                    .map(new Func1<int[], AnimatorSet>() {
                        @Override
                        public AnimatorSet call(int[] ints) {
                            return rotatePicture(ints);
                        }
                    })
                    .toSingle()
                    .subscribe(new SingleSubscriber<AnimatorSet>() {
                        @Override
                        public void onSuccess(AnimatorSet animatorSet) {
                            animatorSet.start();
                        }

                        @Override
                        public void onError(Throwable error) {
                            //empty
                        }
                    });

        }
    }

    /**
     * Rotates the bitmap 90° on a computation thread and assigns the result there. Back on the
     * main thread, it marks the bitmap step as done and signals the handler. On failure it
     * restores the view, clears all three flags and drops every queued tap.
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
                    public void onSuccess(Void aVoid) {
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
                        // Flags are cleared even when detached, so a later rotate tap is not
                        // queued forever.
                        mRotateAnimationFinish = false;
                        mComputerPicture = false;
                        mRotatingPicture = false;
                        mRotateCache.clear();
                    }
                });
    }

    /**
     * bitmapSize is {bitmap height, bitmap width}. The scale makes the picture fit the view once it is
     * turned 90°: in a 1080x1440 view a portrait bitmap scales by 1080/1440 = 0.75 and a landscape
     * one by 1440/1080 ≈ 1.33.
     */
    private AnimatorSet rotatePicture(int[] bitmapSize) {
        float targetScale;
        // Height greater than width means a portrait bitmap.
        if (bitmapSize[0] > bitmapSize[1]) {
            targetScale = mPictureView.getWidth() * 1.0f / mPictureView.getHeight();
        } else {
            targetScale = mPictureView.getHeight() * 1.0f / mPictureView.getWidth();
        }

        // Only the view is rotated and scaled here. The handler later shows the rotated bitmap and
        // resets rotation and scale to identity, so the final look matches.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(mPictureView, "rotation", 0, 90);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mPictureView, "scaleX", 1, targetScale);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mPictureView, "scaleY", 1, targetScale);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(rotateAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is set before the bitmap rotation starts so that the handler sees both
                // flags true when it is signalled.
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


    /**
     * Snapshots the bitmap and crop rectangle, because cutPicture changes both. If the cropped
     * bitmap's whole megabytes exceed ImageManager's remaining-space value, the snapshot is
     * restored and a dialog offers to leave. Otherwise the bitmap is saved; success reports the
     * path, failure reports a cancel, and both close the fragment.
     */
    private void makePictureDone() {
        Bitmap sourcePicture = mSourcePicture;
        int[] cutPictureSize = mCutPictureSize.clone();
        cutPicture();

        // Integer division drops the fraction. For example, 2160x1440 ARGB_8888 is 12,441,600
        // bytes, which gives 11.
        int byteSize = mSourcePicture.getByteCount();
        if (byteSize / 1024 / 1024 > ImageManager.getAvailableRemainingSpace()) {
            mSourcePicture = sourcePicture;
            mCutPictureSize = cutPictureSize;
            PhotoBaseDialog.newInstance(getContext(), new PhotoBaseDialog.CallBack() {
                @Override
                public void delete() {
                    popBack();
                }

                @Override
                public void cancel() {

                }
            }, R.string.lib_photo_know, -1).setContent(R.string.lib_photo_fill_sdcard_hint);

        } else {
            mLoadingView.show();
            ImageManager.getInstance().save(mSourcePicture, new ImageManager.OnSaveCallBack() {
                @Override
                public void saveSuccess(String path) {
                    if (mEditFinishListener != null) {
                        mEditFinishListener.onEditSuccess(path);
                    }

                    mLoadingView.cancel();
                    popBack();
                }

                @Override
                public void saveFail(Throwable throwable) {
                    if (mEditFinishListener != null) {
                        mEditFinishListener.onEditCancel();
                    }
                    mLoadingView.cancel();
                    popBack();
                }
            });
        }
    }


    /**
     * Crops mSourcePicture to the crop rectangle converted to bitmap pixels. For example, crop (0,
     * 0, 540, 720) at scale 0.5 becomes region (0, 0, 1080, 1440). If createBitmap throws, for
     * instance on a region outside the bitmap, only a log line is written and the uncropped bitmap
     * remains.
     */
    private void cutPicture() {
        dealCutBitmapData();
        try {
            mSourcePicture = Bitmap.createBitmap(mSourcePicture, (int) (mCutPictureSize[0] / mBitmapScaleRatio),
                    (int) (mCutPictureSize[1] / mBitmapScaleRatio),
                    (int) (mCutPictureSize[2] / mBitmapScaleRatio),
                    (int) (mCutPictureSize[3] / mBitmapScaleRatio));
        } catch (Exception e) {
            Log.d(TAG, "cut picture fail!");
        }

    }

    @Override
    public void onImageCutSizeChanged(int x, int y, int width, int height) {
        mCutPictureSize[0] = x;
        mCutPictureSize[1] = y;
        mCutPictureSize[2] = width;
        mCutPictureSize[3] = height;
    }

    /**
     * Subtracts the picture view's translation so the crop origin becomes relative to the drawn
     * bitmap. Only one axis is adjusted, and Y wins when both translations are positive; for
     * example, y 300 with translateY 120 becomes 180. This changes mCutPictureSize in place.
     */
    private void dealCutBitmapData() {
        if (mPictureView.getTranslateY() > 0) {
            mCutPictureSize[1] = (int) (mCutPictureSize[1] - mPictureView.getTranslateY());
        } else if (mPictureView.getTranslateX() > 0) {
            mCutPictureSize[0] = (int) (mCutPictureSize[0] - mPictureView.getTranslateX());
        }
    }

    @Override
    public void onDrawListener(int bitmapLocationX, int bitmapLocationY, int bitmapShowWidth, int bitmapShowHeight, float scale) {
        //provide dimension for image cutView
        if (mPictureCutView != null) {
            // Passes the bounds as left, top, right, bottom.
            mPictureCutView.setFourPosition(bitmapLocationX, bitmapLocationY,
                    bitmapLocationX + bitmapShowWidth, bitmapLocationY + bitmapShowHeight, scale);
        }

        //record scale
        mBitmapScaleRatio = scale;
    }

    public void setEditFinishListener(OnEditFinishListener listener) {
        mEditFinishListener = listener;
    }

    /**
     * onEditSuccess receives the saved file path. onEditCancel fires on the cancel button and on a
     * failed save.
     */
    public interface OnEditFinishListener {
        void onEditSuccess(String path);

        void onEditCancel();
    }

}
