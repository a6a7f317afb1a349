/*
 * Glide bitmap transformation that redraws the source into a pooled ARGB_8888 bitmap of the same
 * size, clipped to a rounded rectangle with its own pixel radius at each corner. Everything
 * outside the corners is left transparent. equals, hashCode and the disk cache key are built from
 * the four radii, so Glide treats transformations with equal radii as the same.
 */
package cydetec.link.lease.apartment.helper

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * @desc 自定义glide转化
 */
class GlideRoundConnerTransformation(leftTopPx: Float = 0f,
                                     rightTopPx: Float = 0f,
                                     rightBottomPx: Float = 0f,
                                     leftBottomPx: Float = 0f) : BitmapTransformation() {

    /**
     * Appends the radii in the order leftTop, rightTop, leftBottom, rightBottom. This string feeds
     * both hashCode and the disk cache key.
     */
    private val ID = "com.example.kotlindiary.RoundCorner" + leftTopPx + rightTopPx + leftBottomPx + rightBottomPx

    private val leftTop: Float = leftTopPx
    private val rightTop: Float = rightTopPx
    private val leftBottom: Float = leftBottomPx
    private val rightBottom: Float = rightBottomPx

    private val ID_BYTES = ID.toByteArray(Key.CHARSET)

    constructor(r: Float) : this(r, r, r, r)

    /**
     * outWidth and outHeight are ignored and the output keeps the input size. Any cropping has to
     * come earlier in a MultiTransformation, as the adapter does with CenterCrop first.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height

        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // Holds one x/y pair per corner, clockwise from the top-left. Radii (4, 4, 0, 0) give
        // [4,4,4,4,0,0,0,0], so only the top edge is rounded.
        val radio = floatArrayOf(leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom)

        val path = Path()
        path.addRoundRect(rect, radio, Path.Direction.CW)
        // The CLAMP shader paints the source pixels only inside the path.
        canvas.drawPath(path, paint)
        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        return if (other is GlideRoundConnerTransformation) {
            leftTop == other.leftTop &&
                    rightTop == other.rightTop &&
                    leftBottom == other.leftBottom &&
                    rightBottom == other.rightBottom
        } else {
            false
        }
    }

    /**
     * Adds the raw float bit patterns of the radii to the ID hash. Equal radii therefore always
     * give equal hashes, which matches equals.
     */
    override fun hashCode(): Int = ID.hashCode() + leftTop.toBits() + rightTop
            .toBits() + leftBottom.toBits() + rightBottom.toBits()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }
}
