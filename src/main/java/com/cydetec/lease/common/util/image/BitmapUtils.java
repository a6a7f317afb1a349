/*
 * Encodes, saves, snapshots, thumbnails and watermarks Android bitmaps through independent static
 * methods. Byte and Base64 output come from an in-memory JPEG compress, file output goes through a
 * FileOutputStream closed in finally, and new bitmaps are drawn on a Canvas sized from the source
 * or view. Only getImageThumbnail (its intermediate decode) and recycleBitmap recycle anything;
 * otherwise the caller keeps owning both input and result.
 */
package com.cydetec.lease.common.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.lease.common.util.DensityUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static byte[] compressBitmapToBytes(Bitmap bitmap, int maxWidth, int maxSize) {
        // BitmapUtil.scale limits the width to maxWidth; a null result gives an empty array rather
        // than null.
        Bitmap temp = BitmapUtil.scale(bitmap, maxWidth);
        if (temp == null) {
            return new byte[0];
        }
        int quality = 100;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            temp.compress(Bitmap.CompressFormat.JPEG, quality, os);

            // maxSize is in KB; zero or negative skips the loop and keeps the quality-100
            // encoding, and the loop stops at quality 0 even if the data is still too large.
            if (maxSize > 0) {
                // Integer KB division, so up to 1023 extra bytes still pass. The first retry
                // uses 90, later ones 80, 70 and so on down to 0.
                while ((os.toByteArray().length / 1024) > maxSize && quality > 0) {
                    quality -= 10;
                    // reset drops the previous attempt so the buffer holds only the newest
                    // encoding.
                    os.reset();
                    temp.compress(Bitmap.CompressFormat.JPEG, quality, os);
                }
            }

            return os.toByteArray();
        } finally {
            CloseableUtil.closeSilently(os);
        }
    }

    public static boolean saveBitmapToFile(String path, String fileName, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName) || bitmap == null) {
            return false;
        }
        // A null format defaults to PNG, which is lossless, so the quality 100 below matters only
        // for lossy formats.
        format = format != null ? format : Bitmap.CompressFormat.PNG;

        FileOutputStream fileOutputStream = null;
        try {
            File parent = new File(path);
            if (!parent.exists()) {// NO dir? try to create.
                if (!parent.mkdirs()) {// create failed?
                    return false;
                }
            }

            File file = new File(path, fileName);
            // An existing file is removed first so the new data fully replaces it.
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            // false is returned when compress fails or any IO step throws; the finally block
            // closes the stream on every path, including the early returns.
            if (bitmap.compress(format, 100, fileOutputStream)) {
                fileOutputStream.flush();
            } else {
                return false;
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            CloseableUtil.closeSilently(fileOutputStream);
        }
        return false;
    }


    public static Bitmap retrieveViewSnapshot(View view, int cropLeft, int cropTop,
                                              int cropRight, int cropBottom) {
        // Output size is the view size minus the crop margins, e.g. 1080x1920 with top 100 and
        // bottom 200 gives 1080x1620; createBitmap throws if either side is zero or negative.
        Bitmap b = Bitmap.createBitmap(view.getWidth() - cropLeft - cropRight
                , view.getHeight() - cropTop - cropBottom, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Shifting by the left and top crops puts the kept region at the origin; the right and
        // bottom crops simply fall outside the bitmap.
        c.translate(-cropLeft, -cropTop);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        view.draw(c);
        return b;
    }

    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();

                // Fixed JPEG quality 30; Base64.DEFAULT also inserts line breaks into the encoded
                // string.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still
                // returns the data; a null bitmap or IOException yields null.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Bitmap getImageThumbnail(String uri, int width, int height) {
        // 获取图片的宽和高，并不把图片加载到内存中
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        int orgWidth = options.outWidth;
        int orgHeight = options.outHeight;
        int wSize = orgWidth / width;
        int hSize = orgHeight / height;

        // The smaller integer ratio keeps neither side below the target: 4000x3000 to 400x400
        // gives 10 and 7, so 7, which the decoder rounds down to a power of two, 4; a ratio below
        // 2 decodes at full size, and a zero width or height divides by zero.
        options.inSampleSize = wSize < hSize ? wSize : hSize;

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(uri, options);
        // Centre-crops and scales to exactly width x height, recycling the decoded intermediate
        // bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 在图片上画水印
     */
    public static Bitmap addWatermarkOnBitmap(Context context, Bitmap src, String watermark, int color) {
        if (src == null) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            // The watermark is drawn on a new bitmap of the same size, leaving src untouched; a
            // null config falls back to RGB_565.
            config = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        // 画原图
        canvas.drawBitmap(src, 0, 0, null);
        // 画水印
        paint.setColor(color);
        paint.setAntiAlias(true);
        int textSize = DensityUtil.dip2px(context, 14f);
        paint.setTextSize(textSize);

        // 旋转画布
        canvas.save();
        // Rotation is about the top-left corner, so rows start at x = -w and run down to y = 2h to
        // keep tiled text covering the whole rotated area.
        canvas.rotate(-30);

        float textWidth = paint.measureText(watermark);
        // Example with w 900 and h 900: rows at y 90, 390, 690 and on up to 1590, the last not
        // above 1800, and each row repeats every 300 px plus one text width.
        int y = h / 10;
        int offset = 0;
        
        while (y <= h * 2) {
            // 奇数行错开一个文字宽度
            float x = -w + offset % 2 * textWidth;
            while (x < w) {
                canvas.drawText(watermark, x, y, paint);
                x += w / 3f + textWidth;
            }
            y += h / 3;
            offset++;
        }
        // Restoring undoes the rotation so later drawing on this canvas is not rotated.
        canvas.restore();

        return bitmap;
    }

    public static void recycleBitmap(Bitmap bmp){
        // Null-safe and safe to repeat on a recycled bitmap; exceptions from recycle are printed,
        // not thrown.
        if(bmp != null && !bmp.isRecycled()){
            try{
                bmp.recycle();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
