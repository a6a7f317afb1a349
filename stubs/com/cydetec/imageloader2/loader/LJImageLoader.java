// Stand-in for the host's image loader (com.cydetec.imageloader2.loader.LJImageLoader): hands each
// request on to Glide, on the main thread (callers such as the camera callbacks call it from others).
package com.cydetec.imageloader2.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydetec.imageloader2.config.SingleConfig;

public final class LJImageLoader {
    @SuppressLint("StaticFieldLeak")
    private static Context sAppContext;

    private LJImageLoader() {
    }

    public static SingleConfig.ConfigBuilder with(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return new SingleConfig.ConfigBuilder(context);
    }

    /** A request on the last context the loader was given. */
    public static SingleConfig.ConfigBuilder with() {
        return new SingleConfig.ConfigBuilder(sAppContext);
    }

    private static RequestOptions options(SingleConfig config) {
        RequestOptions options = new RequestOptions();
        if (config.placeHolderDrawable != null) {
            options = options.placeholder(config.placeHolderDrawable);
        } else if (config.placeHolderResId != 0) {
            options = options.placeholder(config.placeHolderResId);
        }
        if (config.errorDrawable != null) {
            options = options.error(config.errorDrawable);
        } else if (config.errorResId != 0) {
            options = options.error(config.errorResId);
        }
        if (config.scaleMode == 1) {
            options = options.centerCrop();
        } else if (config.scaleMode == 2) {
            options = options.centerInside();
        }
        if (config.circle) {
            options = options.circleCrop();
        } else if (config.roundCornerRadius > 0) {
            options = options.transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                    config.roundCornerRadius));
        }
        if (config.skipCache) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        return options;
    }

    public static void load(SingleConfig config, ImageView view) {
        if (config.context == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> load(config, view));
            return;
        }
        if (view != null) {
            Glide.with(config.context).load(config.source()).apply(options(config)).into(view);
            return;
        }
        RequestBuilder<Bitmap> request = Glide.with(config.context).asBitmap().load(config.source())
                .apply(options(config));
        final SingleConfig.BitmapListener listener = config.bitmapListener;
        if (listener == null) {
            request.preload();
            return;
        }
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onFail();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public static void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
