/*
 * Base fragment that tracks whether its view exists and supplies a context and inflater taken from
 * LibConfig. onViewCreated and onDestroyView flip the flag that asynchronous callbacks read
 * through isDestroyed.
 */
package com.cydetec.lease.common.base.plugin.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.cydetec.lease.common.LibConfig;

public class PluginBaseFragment extends Fragment {

    /**
     * Starts true and is false only between onViewCreated and onDestroyView, so it reports the
     * life of the view, not of the fragment.
     */
    private boolean mIsViewDestroyed = true;

    /**
     * 使用这个方法，从当前 View 找到对应 id 的子 View.
     */
    @Deprecated
    public static <T extends View> T findViewById(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        mIsViewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewDestroyed = false;
    }

    /**
     * 当前Fragment 的 View 是否已销毁
     *
     * @return true ：异步请求回来的时候不需要更新View
     */
    public boolean isDestroyed() {
        return mIsViewDestroyed;
    }

    /**
     * 获得插件的Context
     *
     * @return 插件的context
     */
    @Deprecated
    public Context getPluginContext() {
        // Returns the shared LibConfig context rather than the fragment's host activity.
        return LibConfig.getContext();
    }

    /**
     * <p>通过 PluginContext 获得插件的 LayoutInflater</p>
     *
     * @return 插件的LayoutInflater
     */
    public LayoutInflater getPluginLayoutInflater() {
        // Inflaters from here resolve layouts and resources through the LibConfig context.
        return (LayoutInflater) getPluginContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 返回Fragment所属的插件，如果不属于插件，必须返回null
     */
    public String getPluginName() {
        // Defaults to null, which marks the fragment as not belonging to a plugin.
        return null;
    }
}
