/*
 * Tracks whether the fragment's view exists and routes layout inflater, resources and assets
 * through the context from LibConfig, falling back to the fragment's own activity or resources
 * when that context is null. The view flag is false only between onViewCreated and onDestroyView,
 * so subclasses can use isDestroyed to drop callbacks that arrive after the view is gone. Each
 * resume logs the concrete class name.
 */
package com.cydetec.lease.common.base.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.cydetec.lease.common.LibConfig;

/**
 * 工程代码规范：
 * 1.对于子类重写的方法，尽可能在方法上面添加@override注解，方便识别哪些方法是子类重写的。
 */
public class BaseFragment extends Fragment {

    /**
     * Starts true, so isDestroyed reports no view until onViewCreated has run.
     */
    private boolean mIsViewDestroyed = true;


    @Deprecated
    public static <T extends View> T findViewById(View view, int id) {
        // Unchecked cast: the caller's assignment decides T, so a mismatched view type fails with
        // ClassCastException at the call site.
        return (T) view.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        mIsViewDestroyed = true;
        super.onDestroyView();
    }

    /**
     * 如果需要在onCreateView中获取控件，可以重写这个方法
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewDestroyed = false;
    }

    /**
     * Reports the view state, not the fragment's: true before onViewCreated and after
     * onDestroyView, even while the fragment object is alive.
     */
    public boolean isDestroyed() {
        return mIsViewDestroyed;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w("current_page:", this.getClass().getName());
    }

    protected LayoutInflater getPluginLayoutInflater() {
        Context context = getPluginContext();
        if (context != null) {
            return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } else {
            // The fallback needs the fragment to be attached, since getActivity() returns null
            // otherwise.
            return getActivity().getLayoutInflater();
        }
    }

    protected Resources getPluginResources() {
        Context context = getPluginContext();
        if (context != null) {
            return context.getResources();
        } else {
            return getResources();
        }
    }

    protected AssetManager getAssets() {
        Context context = getPluginContext();
        if (context != null) {
            return context.getAssets();
        } else {
            return getActivity().getAssets();
        }
    }

    /**
     * Every plugin accessor here goes through this method, so overriding it changes where views,
     * resources and assets come from.
     */
    protected Context getPluginContext() {
        return LibConfig.getContext();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
