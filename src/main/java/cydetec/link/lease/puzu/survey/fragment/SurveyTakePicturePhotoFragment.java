/*
 * Hosts a camera child fragment for survey photos, limits how many shots can be taken, turns each
 * shot's JPEG bytes into an upright bitmap, opens an edit screen for it and reports the collected
 * results. The camera fragment asks isCanTakePicture before a shot and then hands the data to
 * onPictureBack. Decoding, front-camera mirroring and rotation run on the computation scheduler,
 * while cropping and opening the editor run on the main thread. The editor calls onEditSuccess
 * with a string, which is appended to mPicturePaths, and the whole list is then passed to the
 * registered picture callback. mTakingPhoto and the loading view are set together when a shot
 * starts and are cleared together on success or on error.
 */
package cydetec.link.lease.puzu.survey.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.photocollection.BasePhotoFragment;
import com.cydetec.photocollection.CameraFragment;
import com.cydetec.photocollection.CameraHelper;
import com.cydetec.photocollection.TakePicturePhotoFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *
 * 拍照、编辑图片
 */

public class SurveyTakePicturePhotoFragment extends BasePhotoFragment implements CameraFragment.CameraTakePictureCallBack, SurveyEditPicturePhotoFragment.OnEditFinishListener, View.OnClickListener {
    /**
     * onCreate reads this key with a fallback of -1. With -1 the check size >= -1 in
     * isCanTakePicture is true even for an empty list, so no shot is accepted.
     */
    private static final String KEY_MAX_PICTURE_SIZE = "key_max_picture_size";

    //照片小区特写
    private boolean isExploration = false;
    private SurveyCameraFragment mCameraFragment;// 当前显示的摄像头矫正fragment
    /**
     * Gains one entry per successful edit. Its size is compared with mMaxPictureCount to refuse
     * further shots.
     */
    private List<String> mPicturePaths = new ArrayList<>();// 已拍摄图片的路径
    private int mMaxPictureCount; // 最多拍摄多少张
    /**
     * Set through setImportPictureCallBack. While it is null, backWithResult reports nothing.
     */
    private TakePicturePhotoFragment.OnPictureCallBack mPictureCallBack;

    // 控制按钮
    private ImageView mBackBtn, mFlashBtn, mRotationBtn;
    private Button mTakePictureButton; // 拍照按钮

    /**
     * Set in isCanTakePicture and cleared in both outcomes of onPictureBack, so a second shot is
     * refused until the current one has been decoded or has failed.
     */
    private boolean mTakingPhoto = false; // 是否拍照中

    // 当前摄像头 0后置1前置
    private int mCamemaId;

    /**
     * Created in init and shown from isCanTakePicture, so a shot request must not arrive before
     * init has run.
     */
    private MyProgressBar mLoadingView;

    //照片小区特写
    private boolean isChangeCamera = false;

    /**
     * Packs the picture limit and the exploration flag into the arguments that onCreate reads
     * back. The flag is also forwarded to the camera fragment and decides whether some shots are
     * cropped.
     */
    public static SurveyTakePicturePhotoFragment newInstance(int maxPictureCount,boolean isExploration) {
        Bundle args = new Bundle();
        args.putInt(KEY_MAX_PICTURE_SIZE, maxPictureCount);
        args.putBoolean("isExploration",isExploration);
        SurveyTakePicturePhotoFragment takePictureFragment = new SurveyTakePicturePhotoFragment();
        takePictureFragment.setArguments(args);
        return takePictureFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced directly, which holds when the fragment is built through
        // newInstance.
        mMaxPictureCount = getArguments().getInt(KEY_MAX_PICTURE_SIZE, -1);
        isExploration = getArguments().getBoolean("isExploration",false);
    }

    @Override
    public boolean isShowFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lease_photo_fragment_survey_take_picture;
    }

    @Override
    public void init() {
        // getCameraFragment sets a listener on mTakePictureButton, so initView must already have
        // bound the buttons.
        replaceCameraFragment();
        initTakePhotoList();

        // 控制区
        mBackBtn.setOnClickListener(this);
        mFlashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge consumes the click before any
                // camera action runs.
                if(1 == AnalyticsEventsBridge.onViewClick(v,this)){return;}
                if (mCameraFragment != null) {
                    // 当前是否是后置摄像头
                    boolean isBackCamera = mCamemaId == Camera.CameraInfo.CAMERA_FACING_BACK;
                    // mCamemaId starts at 0, which equals CAMERA_FACING_BACK, so flash toggling
                    // works until a camera switch returns another id. On the front camera the tap
                    // is ignored, and the button's selected state stays in step with the flash
                    // value sent to the camera fragment.
                    if (isBackCamera) {
                        boolean selected = v.isSelected();
                        v.setSelected(!selected);
                        mCameraFragment.setFlash(!selected);
                    }
                }
            }
        });
        mRotationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v,this)){return;}
                // The flash icon is deselected before switching. The id returned by changeCamera
                // is stored so the flash handler can tell which camera is active.
                if (mFlashBtn.isSelected()) {
                    mFlashBtn.setSelected(false);
                }
                mCamemaId = mCameraFragment.changeCamera();
            }
        });
        mLoadingView = new MyProgressBar(getActivity());
    }

    @Override
    public void initView(View contentView) {

        // Binds the controls. The camera switch button is visible only if setIsChangeCamera(true)
        // was called before this runs.
        mBackBtn = (ImageView) contentView.findViewById(R.id.iv_back);
        mFlashBtn = (ImageView) contentView.findViewById(R.id.iv_flash);
        mRotationBtn = (ImageView) contentView.findViewById(R.id.iv_rotation);
        mTakePictureButton = (Button) contentView.findViewById(R.id.btn_take_picture);//拍摄

        //照片小区特写,是否显示更换摄像头按钮
        mRotationBtn.setVisibility(isChangeCamera ? View.VISIBLE : View.GONE);
    }


    //相机fragment
    private Fragment getCameraFragment() {
        // Built once and cached, so later calls return the same instance, and its arguments,
        // callbacks and shutter listener are attached only the first time.
        if (mCameraFragment == null) {
            mCameraFragment = new SurveyCameraFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isExploration",isExploration);
            mCameraFragment.setArguments(bundle);
            mCameraFragment.setCameraTakePictureCallBack(this);
            // 按钮旋转
            mCameraFragment.setButtonRotateCallBack(new OnRotateButtonListener() {
                @Override
                public void rotate(int rotateAngel) {
                    // Rotates only the three icons, by the angle the camera fragment reports,
                    // leaving the layout unchanged.
                    mBackBtn.setRotation(rotateAngel);
                    mFlashBtn.setRotation(rotateAngel);
                    mRotationBtn.setRotation(rotateAngel);
                }
            });

            // The shutter button uses the camera fragment's own listener. The capture results
            // return here through the callback registered above.
            mTakePictureButton.setOnClickListener(mCameraFragment.mTakePictureOnClickListener);
        }
        return mCameraFragment;
    }


    private void replaceEditFragment(Bitmap bitmap) {//编辑图片
        // Returns early when the host activity is absent or finishing. In that case the processed
        // bitmap is never shown and no path is added.
        boolean noAlive = getActivity() == null || getActivity().isFinishing();

        if (noAlive) {
            return;
        }

        SurveyEditPicturePhotoFragment editPicturePhotoFragment = SurveyEditPicturePhotoFragment.newInstance(//打开编辑图片界面
                bitmap, SurveyEditPicturePhotoFragment.PictureState.Show, true, !isExploration);
        // Registering this fragment routes the editor's result to onEditSuccess or onEditCancel.
        editPicturePhotoFragment.setEditFinishListener(this);
        editPicturePhotoFragment.showMeAdd();
    }

    private void replaceCameraFragment() {//替换相机界面
        boolean noAlive = getActivity() == null || getActivity().isFinishing();

        if (noAlive) {
            return;
        }

        // Puts the cached camera fragment into the flyt_camera container as a child fragment.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.flyt_camera, getCameraFragment())
                .commit();
    }

    /**
     * Treats a preview as 3:4 at full screen width, subtracts its height and the title height from
     * the screen height, and returns three quarters of the rest. Example: a 1080x1920 screen with
     * a 100 px title gives 1920 - 1440 - 100 = 380, then 380 / 4 * 3 = 285.
     */
    private int computeItemWidth() {
        int mTakePhotoWidth = getResources().getDisplayMetrics().widthPixels;
        double mTakePhotoHeight = mTakePhotoWidth / 3.0 * 4;
        return (int) ((getResources().getDisplayMetrics().heightPixels - mTakePhotoHeight - getResources().getDimensionPixelSize(R.dimen.title_height)) / 4.0 * 3);
    }

    private void initTakePhotoList() {

        // Catches IndexOutOfBoundsException thrown during layout and only logs it, so the layout
        // pass ends instead of crashing.
        LinearLayoutManager takePhotoLayoutManage = new LinearLayoutManager(getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
                }
            }
        };
        takePhotoLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    public void onClick(View v) {
        if(1 == AnalyticsEventsBridge.onViewClick(v,this)){return;}
        int id = v.getId();
        // Back finishes the whole host activity rather than popping this fragment.
        if (id == R.id.iv_back) {
            getActivity().finish();
        }
    }

    /**
     * Sends every path collected so far on each call, not only the newest one.
     */
    private void backWithResult() {
        if (mPictureCallBack != null) {
            mPictureCallBack.onPictureCallBack(mPicturePaths);
        }
    }

    /**
     * Appends the editor's string and reports right away, so each successful edit triggers one
     * callback.
     */
    @Override
    public void onEditSuccess(String s) { //编辑图片成功回调
        if (mPicturePaths != null) {
            mPicturePaths.add(s);
        }

        backWithResult();
    }

    /**
     * A cancelled edit adds nothing, so that shot does not use up one of the allowed slots.
     */
    @Override
    public void onEditCancel(){}


    @Override
    public boolean isCanTakePicture() {
        // Example with a limit of 3: after three edits the size is 3, and 3 >= 3 refuses the shot.
        // A shot whose processing has not finished is refused too.
        if (mPicturePaths.size() >= mMaxPictureCount || mTakingPhoto) {
            // 超过拍照最大限制不允许拍照 拍照中不允许重复拍照
            return false;
        }
        // The flag is claimed before the picture is processed, which blocks a repeated tap. The
        // subscriber in onPictureBack releases it.
        mTakingPhoto = true;
        mLoadingView.show();
        return true;
    }

    @Override
    public void onPictureBack(final byte[] data, final float cameraOrientation) { // cameraOrientation：照片应该旋转的角度（0，90，180，或者270）
        // The map steps run on the computation scheduler, and the result arrives on the main
        // thread, where views and fragments can be touched.
        Observable.just(data)
                .map(new Func1<byte[], Bitmap>() {
                    @Override
                    public Bitmap call(byte[] data) {
                        return BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                })
                .map(new Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap bitmap) {
                        // Front-camera frames are mirrored left to right with an x scale of -1,
                        // then rotated by cameraOrientation truncated to an int.
                        bitmap = mCameraFragment.getCAMEMA_ID() == Camera.CameraInfo.CAMERA_FACING_FRONT ? turnCurrentLayer(bitmap, -1f, 1f) : bitmap;
                        return CameraHelper.rotateBitmapToRightPosition(bitmap, (int) cameraOrientation);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle().subscribe(new SingleSubscriber<Bitmap>() {
            @Override
            public void onSuccess(Bitmap value) {

                //竖排、横排拍照
                if(!isExploration) {
                    // When not in exploration mode, shots at 0 or 180 degrees are cropped to the
                    // framing rectangle, while shots at 90 or 270 keep the full image.
                    boolean isRotation = cameraOrientation == 90f || cameraOrientation == 270f;//是否反转
                    if (!isRotation) {//横屏拍照才剪切
                        value = cutBitmap(value);//裁剪
                    }
                }

                // 界面更新
                replaceEditFragment(value);//打开编辑图片界面
                // The flag and the loader are released after handing off to the editor. onError
                // releases them too, so a failed decode also unlocks the shutter.
                mTakingPhoto = false;
                mLoadingView.cancel();
            }

            @Override
            public void onError(Throwable error) {
                mTakingPhoto = false;
                mLoadingView.cancel();
            }
        });
    }

    /**
     * 按缩放系数翻转图片
     *
     * @param resizeBitmap
     * @param xRorate：x方向缩放系数，-1为水平翻转
     * @param yRorate：y方向缩放系数
     */
    public static Bitmap turnCurrentLayer(Bitmap resizeBitmap, float xRorate, float yRorate) {
        // Only the width and height of this new bitmap are used. The result comes from
        // createBitmap over the whole source with the scale matrix and filtering on, so (-1, 1)
        // gives a left-right mirror.
        Bitmap bm = Bitmap.createBitmap(resizeBitmap.getWidth(), resizeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        int w = bm.getWidth();
        int h = bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(xRorate, yRorate);
        return Bitmap.createBitmap(resizeBitmap, 0, 0, w, h, matrix, true);
    }


    /**
     * 按取景框四边坐标裁剪图片
     *
     * @param bitmap 原图
     * @return 裁剪后的图片
     */
    private Bitmap cutBitmap(Bitmap bitmap) {
        // 调整四个边线坐标
        float[] x = mCameraFragment.getFourPosition();
        // The four values act as left, top, right and bottom. The scale is frame width over bitmap
        // width, and every value is divided by it. Example: a frame of 0..600 by 50..450 on a 1200
        // px wide bitmap gives 0.5, so the crop starts at (0, 100) and is 1200 wide and 800 high.
        float xYRatio = (x[2] - x[0]) / bitmap.getWidth();
        return Bitmap.createBitmap(bitmap, (int) ((x[0]) / xYRatio), (int) ((x[1]) / xYRatio),
                (int) ((x[2] - x[0]) / xYRatio), (int) ((x[3] - x[1]) / xYRatio));
    }


    /**
     * Receives the angle, in degrees, that getCameraFragment applies to the back, flash and switch
     * icons.
     */
    public interface OnRotateButtonListener {
        void rotate(int rotateAngel);
    }

    //导入图片回调
    public void setImportPictureCallBack(TakePicturePhotoFragment.OnPictureCallBack callBack) {
        // Must be set before the first successful edit, or that edit's report has no receiver.
        mPictureCallBack = callBack;
    }

    /**
     * Read only in initView, so it takes effect only when called before the view is created.
     */
    public void setIsChangeCamera(boolean isCamera) {
        isChangeCamera = isCamera;
    }
}
