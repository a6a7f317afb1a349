/*
 * A base fragment that inflates its layout once and keeps the root view, so later onCreateView
 * calls return that same view without running setup again. In onCreate it sets or clears the host
 * window's fullscreen and layout-no-limits flags from isShowFullScreen, which is false unless a
 * subclass overrides it.
 */
package cydetec.link.lease.trusteeship.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cydetec.common.ui.base.BaseFragment;

public abstract class BasePhotoLeaseFragment extends BaseFragment {

    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateFullScreenStatus(isShowFullScreen());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout and runs initView then init, in that order;
        // after that the cached view is returned as is.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            initView(mRootView);
            init();
        }
        return mRootView;
    }


    /**
     * 更新宿主窗口的全屏状态
     */
    void updateFullScreenStatus(boolean isFull) {
        final WindowManager.LayoutParams attrs = getActivity().getWindow()
                .getAttributes();
        final Window window = getActivity().getWindow();
        if (isFull) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            // The inverted mask clears just the fullscreen bit and leaves the other window flags
            // set.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        window.setAttributes(attrs);
    }

    public boolean isShowFullScreen() {
        return false;
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void init();

    public boolean onBackPress() {
        return false;
    }


}
