/*
 * Hooks for photo and recording events; each has an empty default body, so implementers override
 * only the ones they need.
 */
package cydetec.link.lease.collect.camera

import android.graphics.Bitmap
import android.net.Uri

interface ImageCallback {
    /**
     * 拍照
     */
    fun onImageAvailable( bitmap: Bitmap?){

    }
    /**
     * 开始录制视频
     */
    fun onVideoRecordStart(){

    }

    /**
     * 结束录制视频
     */
    fun onVideoRecordStop(uri:Uri? = null, filePath:String? = null){

    }
}
