/*
 * A base class for the photo-collection pages. It inflates the layout from getLayoutId and makes
 * its root clickable, then in onViewCreated applies full screen if asked and calls initView before
 * init. Subclasses override isShowFullScreen and onBackPress to change the defaults, and they open
 * or close themselves through showMeAdd and popBack.
 */
package com.cydetec.photocollection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 照片采集各页面的基类: 填充 getLayoutId 的布局, 先 initView 找控件再 init 初始化;
 * 页面之间经 ReplaceFragmentHelper 叠加 (showMeAdd) 和关闭 (popBack)
 */
public abstract class BasePhotoFragment extends Fragment {

    /**
     * The subclass's simple class name, for use in log tags.
     */
    protected final String TAG = getClass().getSimpleName();

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void init();

    /**
     * 页面是否全屏显示(隐藏状态栏)
     */
    public boolean isShowFullScreen() {
        return false;
    }

    /**
     * 返回键: true 表示本页已处理
     */
    public boolean onBackPress() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without being attached, so the fragment manager adds it to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // 盖住下面的页面, 点击不透传
        view.setClickable(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Full screen is applied before initView, so subclasses set up their views in the final
        // window state.
        if (isShowFullScreen()) {
            updateFullScreenStatus(true);
        }
        // initView must find the views before init uses them.
        initView(view);
        init();
    }

    /**
     * 切换宿主窗口的全屏状态
     */
    public void updateFullScreenStatus(boolean fullScreen) {
        // Does nothing when the fragment is not attached to an activity or the activity has no
        // window.
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        if (fullScreen) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 把本页叠加显示到宿主 Activity 上
     */
    public void showMeAdd() {
        ReplaceFragmentHelper.getInstance().addFragment(this);
    }

    /**
     * 关闭本页
     */
    public void popBack() {
        ReplaceFragmentHelper.getInstance().popBack(this);
    }
}
