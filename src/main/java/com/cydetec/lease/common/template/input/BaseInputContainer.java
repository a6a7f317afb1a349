/*
 * Base for template input rows: the constructor stores the context and item, builds the row view
 * through createRootView, then calls fillView, so views found in createRootView are ready when
 * fillView reads them.
 */
package com.cydetec.lease.common.template.input;

import android.content.Context;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.lease.common.template.TemplateInputItemVo;

public abstract class BaseInputContainer implements InputContainerInterface {
    protected ViewGroup mRootView;
    protected TemplateInputItemVo mPaperItem;
    protected Context mContext;

    /**
     * Both hooks run inside this constructor, before any subclass field initializer, so subclass
     * fields they set must have no initializer.
     */
    public BaseInputContainer(Context context, TemplateInputItemVo item, @Nullable ViewGroup root) {
        this.mContext = context;
        this.mPaperItem = item;
        this.mRootView = createRootView(LayoutInflater.from(context), root);
        fillView(mPaperItem);
    }

    @Override
    public final View getRootView() {
        return mRootView;
    }

    protected abstract ViewGroup createRootView(LayoutInflater inflater, ViewGroup root);

    protected abstract void fillView(TemplateInputItemVo item);
}
