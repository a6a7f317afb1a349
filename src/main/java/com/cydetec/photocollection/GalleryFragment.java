/*
 * Hosts an album picker as a child fragment under a title bar whose back and send actions drive
 * the picker, and turns the picked files into newly saved images. On selection, each path is
 * decoded on a new thread, downsampled toward screen width, and saved through ImageManager. The
 * saved paths are collected into one list and handed to OnSelectListener on the main thread, then
 * the activity is backed out. mSavingPicture refuses a second send while one runs; mHasBack, set
 * on back press, stops a result from being delivered and unsubscribes the pending work.
 */
package com.cydetec.photocollection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import gallery.fragment.AlbumFragment;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTitleBar;
import com.cydetec.common.ui.view.LoadingView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GalleryFragment extends BasePhotoFragment implements AlbumFragment.OnSelectListener {
    private AlbumFragment mAlbumFragment;
    private CommonTitleBar mTitleBar;
    private View mRightView;

    private OnSelectListener mOnSelectListener;
    /**
     * Set by initTitleBar and then passed to AlbumFragment, so init must run initTitleBar before
     * creating the album.
     */
    private boolean mImmersive = false;
    private boolean mHasBack = false;
    private boolean mSavingPicture = false;

    private Subscription mSendOperation;

    /**
     * Selection limit handed to AlbumFragment; setMaxCount only has effect before init.
     */
    private int mMaxCount = 10;

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery;
    }

    @Override
    public void init() {
        initTitleBar();
        mAlbumFragment = AlbumFragment.newInstance(mMaxCount, mImmersive, mTitleBar);
        mAlbumFragment.setSelectListener(this);
        replaceAlbumFragment(mAlbumFragment);
    }

    /**
     * The album fragment handles back first. Only when it does not, this fragment marks itself
     * left, stops the pending send and tells the listener.
     */
    @Override
    public boolean onBackPress() {
        boolean releaseByAlbumFragment = mAlbumFragment.onBackPress();
        if (!releaseByAlbumFragment) {
            mHasBack = true;
            if (mSendOperation != null && !mSendOperation.isUnsubscribed()) {
                mSendOperation.unsubscribe();
            }

            if (mOnSelectListener != null) {
                mOnSelectListener.onBackWithoutResultFromGallery();
            }
        }
        return releaseByAlbumFragment;
    }

    private void replaceAlbumFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flyt_container, fragment);
        // Lets the replace go through even after the state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }


    private void initTitleBar() {
        int white = getResources().getColor(R.color.white);
        mTitleBar.setLeftText(R.string.lib_photo_action_back);
        mTitleBar.setLeftTextColor(white);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mOnSelectListener != null) {
                    mOnSelectListener.onBackWithoutResultFromGallery();
                }
                // The listener is notified before the album is told to back out without a result.
                mAlbumFragment.backWithoutResult();
            }
        });
        CommonTitleBar.TextAction action = new CommonTitleBar.TextAction(getString(R.string.lib_photo_chat_send), white);
        mTitleBar.addAction(action);
        mRightView = mTitleBar.getViewByAction(action);
        // Send stays disabled until onSelectChange reports at least one selection.
        mRightView.setEnabled(false);
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                mAlbumFragment.backWithResult();
            }
        });
        // Immersive mode is turned on only from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTitleBar.setImmersive(true);
            mImmersive = true;
        }
    }

    @Override
    public void initView(View view) {
        mTitleBar = view.findViewById(R.id.ctb_title_bar);

    }


    @Override
    public void onSelect(List<String> path) {
        // Selections arriving after the activity is gone or finishing are ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (mOnSelectListener != null) {
            // A send during a running save only shows a toast.
            if (mSavingPicture) {
                ToastUtil.toast(getActivity(), R.string.common_ui_sending_picture);
                Log.i("info", getString(R.string.common_ui_sending_picture));
            } else {
                final LoadingView loadingView = new LoadingView(getActivity());
                loadingView.show();
                mSavingPicture = true;
                mSendOperation = Observable.from(path)
                        .filter(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String path) {
                                // Drops the remaining paths once the fragment is detached.
                                return getActivity() != null;
                            }
                        })
                        .map(new Func1<String, Bitmap>() {
                            @Override
                            public Bitmap call(String s) {
                                BitmapFactory.Options probeOp = new BitmapFactory.Options();
                                probeOp.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(s, probeOp);
                                int width = probeOp.outWidth;
                                // Integer ratio of image width to screen width. A 4032 px image on
                                // a 1080 px screen gives 3, and BitmapFactory rounds inSampleSize
                                // down to a power of two, so it decodes at 2. Images narrower than
                                // the screen give 0, which decodes at full size.
                                int scale = width / getResources().getDisplayMetrics().widthPixels;


                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = false;
                                options.inSampleSize = scale;
                                return BitmapFactory.decodeFile(s, options);
                            }
                        })
                        .flatMap(new Func1<Bitmap, Observable<String>>() {
                            @Override
                            public Observable<String> call(Bitmap bitmap) {
                                return ImageManager.getInstance().saveBitmap(bitmap);
                            }
                        })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .toList()
                        .toSingle()
                        .subscribe(new SingleSubscriber<List<String>>() {

                            @Override
                            public void onSuccess(List<String> paths) {
                                // The result is dropped if the user backed out meanwhile, but the
                                // loader and the saving flag are still reset.
                                if (!mHasBack) {
                                    mOnSelectListener.onSelect(paths);
                                    getActivity().onBackPressed();
                                }
                                loadingView.cancel();
                                mSavingPicture = false;
                            }

                            @Override
                            public void onError(Throwable error) {
                                // On failure the activity is still backed out unless the user
                                // already left, and an import-failed toast is shown.
                                if (!mHasBack) {
                                    getActivity().onBackPressed();
                                }
                                loadingView.cancel();
                                Log.e(TAG, Log.getStackTraceString(error));
                                ToastUtil.toast(getContext(), R.string.lib_photo_import_fail);
                                mSavingPicture = false;
                            }
                        });
            }
        }
    }

    @Override
    public void onSelectChange(int size) {
        // Send is enabled exactly when the selection count is above zero.
        if (size > 0) {
            mRightView.setEnabled(true);
        } else {
            mRightView.setEnabled(false);
        }
    }


    public void setSelectListener(OnSelectListener selectListener) {
        mOnSelectListener = selectListener;
    }


    public interface OnSelectListener {
        void onSelect(List<String> path);

        void onBackWithoutResultFromGallery();
    }
}
