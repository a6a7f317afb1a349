/*
 * Builds rounded-rectangle GradientDrawable backgrounds through one shared builder. init starts a
 * fresh rectangle, setColor and setCornerRadius configure it, and create hands it over. Because
 * create clears the held drawable, every drawable needs its own init call, and setters called
 * without one are ignored.
 */
package com.cydetec.lease.common.util.image;

import android.graphics.drawable.GradientDrawable;

/**
 * 构建圆角矩形背景的工具类，create() 后需重新 init()
 */
public class RoundDrawableUtil {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile RoundDrawableUtil instance;

    private GradientDrawable drawable;

    private RoundDrawableUtil() {

    }

    public static RoundDrawableUtil getInstance() {
        if (instance == null) {
            synchronized (RoundDrawableUtil.class) {
                if(instance == null){
                    instance = new RoundDrawableUtil();
                }
            }
        }
        return instance;
    }

    public RoundDrawableUtil init(){
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        return this;
    }

    public RoundDrawableUtil setColor(int color){
        if(drawable != null) {
            drawable.setColor(color);
        }
        return this;
    }

    public RoundDrawableUtil setCornerRadius(float radius){
        if(drawable != null) {
            drawable.setCornerRadius(radius);
        }
        return this;
    }

    public GradientDrawable create(){
        GradientDrawable gradientDrawable = drawable;
        drawable = null;
        return gradientDrawable;
    }

}
