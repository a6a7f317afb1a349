/*
 * A generic value object that describes one animation step: a duration, a kind taken from
 * ACTIONTYPE, and a payload whose type depends on that kind. The static factories pair each kind
 * with its payload: Bitmap for TEXTURE, Float for SCALE and OPACITY, and SCNVector3 for MOVETO,
 * MOVEBY and ROTATE. Repeat settings start at no repetition and are changed by assigning the
 * public fields directly. ActionCallback is the completion hook that accompanies an action.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.SCNAction;

import android.graphics.Bitmap;

import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNVector3;

public class SCNAction<T>
{

    public enum ACTIONTYPE
    {
        MOVETO, MOVEBY, ROTATE, SCALE, TEXTURE, OPACITY
    }

    public enum REPEATMODE
    {
        NONE, RESTART, REVERSE
    }

    public static int REPEATFOEVER = -1;

    public long duration;
    public SCNAction.ACTIONTYPE actiontype;
    public T data;

    /**
     * Defaults are NONE and 0, so a freshly built action runs once unless the caller changes these
     * fields.
     */
    public REPEATMODE repeatmode = REPEATMODE.NONE;
    public int repeatCount = 0;

    public SCNAction(long duration, ACTIONTYPE actiontype, T data)
    {
        this.duration = duration;
        this.actiontype = actiontype;
        this.data = data;
    }

    // 改变纹理图片
    public static SCNAction changeTexture(Bitmap bitmap, long ms)
    {
        // Returns the raw SCNAction type, so callers must cast data to Bitmap themselves when they
        // read it back.
        return new SCNAction<>(ms, ACTIONTYPE.TEXTURE, bitmap);
    }

    // 缩放
    public static SCNAction scale(Float scale, long duration)
    {
        return new SCNAction<>(duration, ACTIONTYPE.SCALE, scale);
    }

    // 移动到指定位置
    public static SCNAction moveTo(SCNVector3 to, long duration)
    {
        return new SCNAction<>(duration, ACTIONTYPE.MOVETO, to);
    }

    public static SCNAction moveBy(SCNVector3 by, long duration)
    {
        return new SCNAction<>(duration, ACTIONTYPE.MOVEBY, by);
    }

    public static SCNAction rotateBy(SCNVector3 rotate, long duration)
    {
        return new SCNAction<>(duration, ACTIONTYPE.ROTATE, rotate);
    }

    public static SCNAction opacityTo(float opacity, long duration)
    {
        // The float primitive is autoboxed to Float, which makes data a Float, the same as in
        // scale.
        return new SCNAction<>(duration, ACTIONTYPE.OPACITY, opacity);
    }



    /**
     * 完成之后的回调接口
     */
    public interface ActionCallback
    {
        void onActionCompleted();
    }


}
