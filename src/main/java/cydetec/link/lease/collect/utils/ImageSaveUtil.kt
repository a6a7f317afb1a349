/*
 * Saves and removes camera collection images under a public directory whose subfolder is
 * RELATIVE_PATH followed by delCode. Saving and bulk deleting resolve the same path through
 * StorageUtil. Because of that, deleteLocalImages clears the images saved for the same delCode.
 */
package cydetec.link.lease.collect.utils

import android.content.Context
import android.graphics.Bitmap
import com.cydetec.alliance.share.util.ImageUtil
import com.cydetec.alliance.share.util.StorageUtil
import java.io.File

class ImageSaveUtil {
    companion object {

        const val RELATIVE_PATH: String = "/CameraCollect/"

        fun saveBitmapToFileAndGallery(
            context: Context,
            delCode: Long,
            bitmap: Bitmap,
            listener: ImageUtil.OnSaveListener
        ) {
            // For example, delCode 42 gives the relative path "/CameraCollect/42"; the result is
            // reported through listener.
            ImageUtil.saveImgToFileFromBitmap(
                StorageUtil.getLinkPublicDirectory(
                    context, RELATIVE_PATH + delCode
                ).path,
                context,
                bitmap,
                listener
            )
        }

        fun deleteLocalImages(context: Context, delCode: Long) {
            val fDir =
                StorageUtil.getLinkPublicDirectory(context, RELATIVE_PATH + delCode).path
            val fileDirectory = File(fDir)
            // Returns without doing anything if the path is missing or is a plain file.
            if (!fileDirectory.exists() || !fileDirectory.isDirectory) {
                return
            }
            // Only files directly inside are deleted; subfolders stay, and failed deletes are
            // ignored.
            fileDirectory.listFiles()?.forEach {
                if (it.isFile) {
                    it.delete()
                }
            }
        }

        fun deleteLocalFile(filePath: String): Boolean {
            val file = File(filePath)
            if (file.exists()) {
                // This also removes a directory with all its contents. It returns true only if
                // everything was deleted, and false if nothing existed at the path.
                return file.deleteRecursively()
            }
            return false
        }
    }
}
