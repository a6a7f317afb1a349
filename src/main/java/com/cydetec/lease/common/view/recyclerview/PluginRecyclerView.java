/*
 * Behaves as a plain RecyclerView, except that every getResources call returns the resources of
 * the context given by LjPlugin.getHostContext() rather than those of the context it was built
 * with.
 */
package com.cydetec.lease.common.view.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.ke.ljplugin.LjPlugin;

/**
 * RecyclerView that resolves its resources through the host context.
 */
public class PluginRecyclerView extends RecyclerView {

    public PluginRecyclerView(Context context) {
        super(context);
    }

    public PluginRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Resources getResources() {
        return LjPlugin.getHostContext().getResources();
    }
}
