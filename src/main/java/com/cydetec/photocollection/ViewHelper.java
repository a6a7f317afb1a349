/*
 * Holds two static layout calculations: fitting a bitmap centred in a box while keeping its aspect
 * ratio, and dividing the screen height among the title, a 4:3 camera preview and the area below
 * it.
 */
package com.cydetec.photocollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class ViewHelper {

    /**
     * 计算原图在 resultWidth x resultHeight 区域中居中等比显示的位置
     * @param original 原图
     * @param resultWidth 显示区域的宽度
     * @param resultHeight 显示区域的高度
     * @return 在 resultWidth resultHeight中展示原图的的Rect
     */
    static Rect computeBitmapShowSize(Bitmap original, int resultWidth, int resultHeight) {
        Rect rect = new Rect();
        int originWidth = original.getWidth();
        int originHeight = original.getHeight();

        // 计算宽、高方向的缩放比例, 依此判断按宽度撑满还是按高度撑满
        float widthRate = originWidth * 1.0f / resultWidth;
        // The larger of the two ratios decides which side fills the box.
        float heightRate = originHeight * 1.0f / resultHeight;

        // For example, a 400x300 bitmap in a 200x200 box gives widthRate 2 and heightRate 1.5. The
        // width fills the box, the height becomes 150, and top = 25 with bottom = 175.
        if (widthRate > heightRate) {
            // 原图相对更宽, 宽度撑满, 纵向居中
            rect.left = 0;
            rect.right = resultWidth;
            int height = (int)(originHeight / widthRate);
            rect.top = (resultHeight - height) / 2;
            rect.bottom = rect.top + height;
        } else {
            // 原图相对更高, 高度撑满, 横向居中
            rect.top = 0;
            rect.bottom = resultHeight;
            // Equal ratios also land here, and the whole box is then filled.
            int width = (int)(originWidth / heightRate);
            rect.left = (resultWidth - width) / 2;
            rect.right = rect.left + width;
        }

        return rect;
    }

    /**
     * 计算相机长宽高
     * @param context Context
     * @return
     *      [0] topView 顶部view 的高度(拍摄View 的高度)
     *      [1] cameraHeight 相机长度
     *      [2] cameraWidth 相机宽度
     */
    static int[] computeCameraSize(Context context) {
        int[] cameraSize = new int[3];

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int titleHeight = context.getResources().getDimensionPixelSize(R.dimen.title_height);
        int minBottomHeight = context.getResources().getDimensionPixelSize(R.dimen.width_95);

        int topHeight;
        int cameraHeight;
        int cameraWidth;

        // 相机宽度等于屏宽, 按 4 : 3 拍摄
        float cameraViewHeight = screenWidth / 3.0f * 4;
        // 计算除相机和标题外剩余部分的高度
        int topViewHeight = (int) (screenHeight - cameraViewHeight - titleHeight);
        if (topViewHeight > minBottomHeight) {
            //  topViewHeight > minBottomHeight(相机全屏4:3 拍摄且底部控件完整)
            topHeight = topViewHeight;
            cameraHeight = (int) cameraViewHeight;
            cameraWidth = screenWidth;
        } else {
            // topViewHeight <= minBottomHeight(相机View 非全屏拍摄)
            topHeight = minBottomHeight;

            // Otherwise the area below keeps its minimum height and the camera takes the remaining
            // height, at 3:4 width. For example, if the minimum were 400 on a 1080x1920 screen
            // with a 144 title, the camera would be 1376 high and 1032 wide.
            cameraHeight = screenHeight - titleHeight - topHeight;
            cameraWidth = (int) (cameraHeight / 4.0f * 3);
        }

        cameraSize[0] = topHeight;
        cameraSize[1] = cameraHeight;
        cameraSize[2] = cameraWidth;

        return cameraSize;
    }
}
