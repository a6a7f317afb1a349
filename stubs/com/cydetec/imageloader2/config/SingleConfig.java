// Stand-in for the host's image loader request (com.cydetec.imageloader2.config.SingleConfig): one load
// request, built through LJImageLoader.with(...) and handed on to Glide.
package com.cydetec.imageloader2.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;

public class SingleConfig {

    /** Gets the loaded bitmap instead of a filled view. */
    public interface BitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    /** A bitmap listener that follows each step of the load. */
    public interface BitmapListenerEx {
        void onStart();

        void onSuccess(Bitmap bitmap);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Exception e, Drawable errorDrawable);

        void onLoadCleared(Drawable placeholder);

        void onDestroy();

        void onStop();
    }

    public final Context context;
    public String url;
    public File file;
    public int placeHolderResId;
    public Drawable placeHolderDrawable;
    public int errorResId;
    public Drawable errorDrawable;
    /** 1: center crop, 2: center inside, else as the view says. */
    public int scaleMode;
    public boolean skipCache;
    public boolean circle;
    public int roundCornerRadius;
    public BitmapListener bitmapListener;

    public SingleConfig(Context context) {
        this.context = context;
    }

    public Object source() {
        return file != null ? file : url;
    }

    public static class ConfigBuilder {
        private final SingleConfig config;

        public ConfigBuilder(Context context) {
            config = new SingleConfig(context);
        }

        public ConfigBuilder url(String url) {
            config.url = url;
            return this;
        }

        public ConfigBuilder file(File file) {
            config.file = file;
            return this;
        }

        public ConfigBuilder file(String path) {
            config.file = path == null ? null : new File(path);
            return this;
        }

        public ConfigBuilder placeHolder(int resId) {
            config.placeHolderResId = resId;
            return this;
        }

        public ConfigBuilder placeHolder(Drawable drawable) {
            config.placeHolderDrawable = drawable;
            return this;
        }

        public ConfigBuilder error(int resId) {
            config.errorResId = resId;
            return this;
        }

        public ConfigBuilder error(Drawable drawable) {
            config.errorDrawable = drawable;
            return this;
        }

        public ConfigBuilder scale(int scaleMode) {
            config.scaleMode = scaleMode;
            return this;
        }

        public ConfigBuilder skipCache(boolean skipCache) {
            config.skipCache = skipCache;
            return this;
        }

        public ConfigBuilder asCircle() {
            config.circle = true;
            return this;
        }

        public ConfigBuilder rectRoundCorner(int radius) {
            config.roundCornerRadius = radius;
            return this;
        }

        public void into(ImageView view) {
            LJImageLoader.load(config, view);
        }

        public void asBitmap(BitmapListener listener) {
            config.bitmapListener = listener;
            LJImageLoader.load(config, null);
        }

        public void preload() {
            LJImageLoader.load(config, null);
        }
    }
}
