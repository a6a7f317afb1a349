/*
 * Picks where recorded MP4 files are written, publishes them to the device gallery, and deletes,
 * checks or sizes them; every entry point sits in the companion object because the constructor is
 * private. On Android 10 and newer, getOutputMediaFile and getCustomOutputMediaFile return a path
 * in the app's external files DCIM area. addVideoToGallery later copies that file into a pending
 * MediaStore row under public DCIM and then publishes the row. Below Android 10 the path is in
 * public DCIM, or in the app's external MOVIES area if that fails, and the gallery step has
 * MediaScannerConnection index the file where it is. Each call that takes videoStoragePath appends
 * it to the same folder name, so creation, gallery copy and cleanup find the same directory only
 * when given the same value.
 */
package cydetec.link.lease.collect.utils

import android.annotation.TargetApi
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import com.ke.ljplugin.LjPlugin
import com.ke.ljplugin.loader.p.PluginProviderClient
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 视频文件工具类 - 支持沙盒和系统相册双模式
 *
 * 存储策略：
 * - Android 10(API 29)及以上：优先使用沙盒路径 + 可选系统相册分享
 * - Android 6(API 23)~9：使用系统相册公共目录
 */
class VideoSaveUtil private constructor() {

    companion object {
        private const val TAG = "VideoFileUtils"

        // 应用专属存储目录名称
        private const val APP_FOLDER_NAME = "Link"
        private const val VIDEOS_FOLDER_NAME = "Videos"

        /**
         * 创建视频输出文件 - 根据Android版本选择存储策略
         * @param context 上下文
         * @param videoStoragePath 视频存储路径
         * @return 视频文件信息
         */
        fun getOutputMediaFile(context: Context, videoStoragePath: String?): VideoFileResult {
            // Second-resolution stamp in the device locale gives names of the form
            // VID_yyyyMMdd_HHmmss.mp4; two calls in the same second produce the same name, which
            // generateUniqueFile then turns into VID_..._1.mp4.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val fileName = "VID_${timeStamp}.mp4"

            // The branch only picks the base directory. Both branches share generateUniqueFile and
            // return a VideoFileResult whose filePath is empty when isSuccess is false.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10及以上：使用沙盒路径
                getOutputFileForSandbox(context, fileName, videoStoragePath)
            } else {
                // Android 6-9：使用传统存储路径
                getOutputFileForLegacy(context, fileName, videoStoragePath)
            }
        }

        /**
         * Android 10+ 沙盒存储 - 使用应用专属目录
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun getOutputFileForSandbox(context: Context, fileName: String, videoStoragePath: String?): VideoFileResult {
            return try {
                val appDCIMDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
                // videoStoragePath is appended to the folder name with no separator added, so a
                // value of "/clips" yields DCIM/Link/clips inside the app's external files area.
                val videosDir = File(appDCIMDir, APP_FOLDER_NAME+videoStoragePath)

                // 创建目录
                if (!videosDir.exists() && !videosDir.mkdirs()) {
                    Log.e(TAG, "无法创建沙盒目录")
                    return VideoFileResult("", null, false, "无法创建沙盒目录")
                }

                // 生成唯一文件名
                val file = generateUniqueFile(videosDir, fileName)
                Log.d(TAG, "Android Q+ 使用沙盒路径: ${file.absolutePath}")
                // isSandboxPath is set because the file lives in app-specific storage; on this API
                // level addVideoToGallery copies such a file into MediaStore rather than scanning
                // it.
                VideoFileResult(file.absolutePath, null, isSuccess = true, isSandboxPath = true)
            } catch (e: Exception) {
                Log.e(TAG, "创建沙盒文件路径失败", e)
                // Any exception becomes a failed result carrying its message instead of
                // propagating to the caller.
                VideoFileResult("", null, false, "创建沙盒文件路径失败: ${e.message}")
            }
        }

        /**
         * Android 6-9 传统存储 - 使用公共目录
         */
        @TargetApi(Build.VERSION_CODES.M)
        private fun getOutputFileForLegacy(context: Context, fileName: String, videoStoragePath: String?): VideoFileResult {
            return try {
                val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                // Same name rule as the sandbox branch, but rooted in public DCIM; a failed mkdirs
                // here leads to the private fallback rather than a failed result.
                val videosDir = File(dcimDir, APP_FOLDER_NAME+videoStoragePath)

                // 创建目录
                if (!videosDir.exists() && !videosDir.mkdirs()) {
                    Log.w(TAG, "无法创建DCIM公共目录，使用应用私有目录")
                    return getFallbackPath(context, fileName, videoStoragePath)
                }

                // 生成唯一文件名
                val file = generateUniqueFile(videosDir, fileName)
                Log.d(TAG, "Android 6-9 使用公共路径: ${file.absolutePath}")
                // Default arguments leave isSandboxPath false, marking a public path that
                // MediaScanner can index in place.
                VideoFileResult(file.absolutePath)
            } catch (e: Exception) {
                Log.e(TAG, "创建传统文件路径失败", e)
                // Exceptions also go to the fallback, so this branch reports failure only when the
                // fallback itself fails.
                getFallbackPath(context, fileName, videoStoragePath)
            }
        }

        /**
         * 生成唯一文件名（避免同名文件覆盖）
         */
        private fun generateUniqueFile(directory: File, originalFileName: String): File {
            // Splitting at the last dot keeps a name such as clip.v2.mp4 as base clip.v2 and
            // extension mp4; every caller here passes a name ending in .mp4.
            val baseName = originalFileName.substringBeforeLast(".")
            val extension = originalFileName.substringAfterLast(".")
            var file = File(directory, originalFileName)
            var counter = 0

            // At most 100 suffixed names are tried; when VID_x.mp4 through VID_x_100.mp4 all
            // exist, the last one is returned as it is.
            while (file.exists() && counter < 100) {
                counter++
                val newFileName = "${baseName}_${counter}.${extension}"
                file = File(directory, newFileName)
            }

            return file
        }

        /**
         * 兜底路径 - 应用私有目录
         */
        private fun getFallbackPath(context: Context, fileName: String, videoStoragePath: String?): VideoFileResult {
            return try {
                // This uses MOVIES, not DCIM. Below Android 10 getSandboxVideoPath and
                // cleanupSandboxVideos look here, while getOutputFileForSandbox writes under DCIM.
                val movieDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                val videosDir = File(movieDir, APP_FOLDER_NAME+videoStoragePath)

                // Failure here ends the chain: the caller gets isSuccess false and an empty
                // filePath.
                if (!videosDir.exists() && !videosDir.mkdirs()) {
                    Log.e(TAG, "无法创建私有目录")
                    return VideoFileResult("", null, false, "无法创建私有目录")
                }

                val file = generateUniqueFile(videosDir, fileName)
                // Marked as a sandbox path, yet below Android 10 addVideoToGallery still scans it,
                // because that method branches on API level, not on this flag.
                VideoFileResult(file.absolutePath, isSandboxPath = true)
            } catch (e: Exception) {
                Log.e(TAG, "创建私有目录失败", e)
                VideoFileResult("", null, false, "创建私有目录失败: ${e.message}")
            }
        }

        /**
         * 添加视频到系统相册
         * @param context 上下文
         * @param videoPath 视频文件路径
         * @return 相册中的Uri，失败时返回null
         */
        fun addVideoToGallery(context: Context, videoPath: String, videoStoragePath: String?): Uri? {
            return try {
                // The branch follows the API level alone, so the path given has to match how
                // getOutputMediaFile placed it on the same device; any failure comes back as null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    copyFromSandboxToMediaStore(context, videoPath, videoStoragePath)
                } else {
                    addVideoToGalleryLegacy(context, videoPath)
                }
            } catch (e: Exception) {
                Log.e(TAG, "添加视频到相册失败", e)
                null
            }
        }

        /**
         * Android 10+ - 从沙盒复制到MediaStore
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun copyFromSandboxToMediaStore(context: Context, sandboxVideoPath: String, videoStoragePath: String?): Uri? {
            val sourceFile = File(sandboxVideoPath)
            // A missing source returns null before any MediaStore row is created, so no empty
            // gallery entry is left behind.
            if (!sourceFile.exists()) {
                Log.e(TAG, "源文件不存在: $sandboxVideoPath")
                return null
            }

            try {
                // 准备内容值
                val fileName = sourceFile.name
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                    // The gallery copy goes to public DCIM under the same folder name the sandbox
                    // file used, e.g. DCIM/Link/clips for "/clips", with the sandbox file's name
                    // as display name.
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}/${APP_FOLDER_NAME+videoStoragePath}")
                    // IS_PENDING is 1, so the entry stays hidden from other apps while the bytes
                    // are still being copied.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)

                    // MediaStore date columns hold seconds, so milliseconds are divided by 1000;
                    // SIZE is read from the source before copying.
                    val currentTimeSeconds = System.currentTimeMillis() / 1000
                    put(MediaStore.MediaColumns.DATE_ADDED, currentTimeSeconds)
                    put(MediaStore.MediaColumns.DATE_MODIFIED, currentTimeSeconds)
                    put(MediaStore.MediaColumns.SIZE, sourceFile.length())
                }

                // 插入到MediaStore
                val uri = PluginProviderClient.insert(LjPlugin.getPluginContext(),MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)

                uri?.let { mediaUri ->
                    // 复制文件内容
                    val success = copyFileToMediaStore(context, sourceFile, mediaUri)
                    if (success) {
                        // Clearing IS_PENDING after the whole copy has finished publishes the
                        // entry; the returned Uri is the one inserted above.
                        val published = ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }
                        context.contentResolver.update(mediaUri, published, null, null)
                        Log.d(TAG, "视频已成功复制到相册: $fileName -> $mediaUri")
                        return mediaUri
                    } else {
                        // 复制失败，删除MediaStore条目
                        PluginProviderClient.delete(LjPlugin.getPluginContext(), mediaUri, null, null)
                        Log.e(TAG, "复制文件到MediaStore失败")
                    }
                } ?: run {
                    Log.e(TAG, "创建MediaStore条目失败")
                }
            } catch (e: Exception) {
                // Exceptions from insert, the copy or the update are caught here, so failure
                // reaches the caller as null.
                Log.e(TAG, "复制到MediaStore失败", e)
            }
            return null
        }

        /**
         * 复制文件内容到MediaStore
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun copyFileToMediaStore(context: Context, sourceFile: File, mediaUri: Uri): Boolean {
            return try {
                // openOutputStream returning null makes the elvis return false; use closes both
                // streams even when a read or write throws.
                context.contentResolver.openOutputStream(mediaUri)?.use { outputStream ->
                    FileInputStream(sourceFile).use { inputStream ->
                        val buffer = ByteArray(8192)
                        var bytesRead: Int
                        // Copies in 8 KB chunks until read returns -1; only bytesRead bytes are
                        // written, so a short final chunk of, say, 100 bytes writes just those
                        // 100.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                        }
                        outputStream.flush()
                    }
                } ?: return false
                Log.d(TAG, "文件复制成功: ${sourceFile.name}")
                true
            } catch (e: IOException) {
                Log.e(TAG, "文件复制失败", e)
                false
            }
        }

        /**
         * Android 6-9 - 直接扫描到相册
         */
        @TargetApi(Build.VERSION_CODES.M)
        private fun addVideoToGalleryLegacy(context: Context, videoPath: String): Uri? {
            return try {
                var resultUri: Uri? = null
                // The scan completes asynchronously, so a one-count latch makes it blocking: the
                // callback stores the Uri and counts down while the calling thread waits.
                val latch = CountDownLatch(1)

                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(videoPath),
                    arrayOf("video/mp4")
                ) { path, uri ->
                    Log.d(TAG, "MediaScanner扫描完成: $path -> $uri")
                    // The Uri can be null when the scanner could not index the file, and that null
                    // is returned unchanged.
                    resultUri = uri
                    latch.countDown()
                }

                // 等待扫描完成，最多5秒
                if (latch.await(5, TimeUnit.SECONDS)) {
                    resultUri
                } else {
                    Log.w(TAG, "MediaScanner扫描超时")
                    null
                }
            } catch (e: Exception) {
                Log.e(TAG, "MediaScanner扫描失败", e)
                null
            }
        }

        /**
         * 删除视频文件 - 同时清理MediaStore和物理文件
         * @param context 上下文
         * @param videoPath 视频文件路径
         * @param videoUri 视频的MediaStore Uri（可选）
         */
        fun deleteVideoFile(context: Context, videoPath: String, videoUri: Uri? = null): Boolean {
            return try {
                // deleted starts true, so a non-absolute path or a file that is already gone both
                // count as success; the MediaStore deletion result is only logged and never
                // changes the return value.
                var deleted = true

                // 先删除MediaStore条目（如果有Uri）
                videoUri?.let { uri ->
                    val deletedRows = PluginProviderClient.delete(LjPlugin.getPluginContext(), uri, null, null)
                    Log.d(TAG, "删除MediaStore条目，影响行数: $deletedRows")
                }

                // 删除物理文件
                if (videoPath.startsWith("/")) {
                    val file = File(videoPath)
                    if (file.exists()) {
                        deleted = file.delete()
                        Log.d(TAG, "删除物理文件: $videoPath, 成功: $deleted")
                    }
                }

                deleted
            } catch (e: Exception) {
                Log.e(TAG, "删除视频文件失败", e)
                false
            }
        }

        /**
         * 检查视频文件是否存在
         */
        fun isFileExists(filePath: String): Boolean {
            return try {
                // A path that does not start with "/" is reported as existing without any check.
                if (filePath.startsWith("/")) {
                    File(filePath).exists()
                } else {
                    true
                }
            } catch (e: Exception) {
                false
            }
        }

        /**
         * 获取文件大小（字节）
         */
        fun getFileSize(filePath: String): Long {
            return try {
                // Non-absolute paths report 0, and so do missing files, since File.length returns
                // 0 for them.
                if (filePath.startsWith("/")) {
                    File(filePath).length()
                } else {
                    0L
                }
            } catch (e: Exception) {
                0L
            }
        }

        /**
         * 格式化文件大小显示
         */
        fun formatFileSize(sizeInBytes: Long): String {
            // Integer division truncates at each unit: 1536 gives 1KB, 5000000 gives 4MB, and
            // anything from 1 GiB up is shown in whole GB.
            return when {
                sizeInBytes < 1024 -> "${sizeInBytes}B"
                sizeInBytes < 1024 * 1024 -> "${sizeInBytes / 1024}KB"
                sizeInBytes < 1024 * 1024 * 1024 -> "${sizeInBytes / (1024 * 1024)}MB"
                else -> "${sizeInBytes / (1024 * 1024 * 1024)}GB"
            }
        }

        /**
         * 创建自定义命名的视频文件
         */
        fun getCustomOutputMediaFile(context: Context, customFileName: String, videoStoragePath: String?): VideoFileResult {
            // Only an exact lowercase .mp4 suffix is kept, so "clip" becomes clip.mp4 and
            // "clip.MP4" becomes clip.MP4.mp4.
            val fileName = if (customFileName.endsWith(".mp4")) customFileName else "${customFileName}.mp4"

            // Same routing and uniqueness rules as getOutputMediaFile, so an existing name gets a
            // _1, _2 suffix instead of being overwritten.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getOutputFileForSandbox(context, fileName, videoStoragePath)
            } else {
                getOutputFileForLegacy(context, fileName, videoStoragePath)
            }
        }

        /**
         * 获取沙盒目录路径
         */
        fun getSandboxVideoPath(context: Context, videoStoragePath: String?): String {
            // Mirrors where files are created in app storage: DCIM on Android 10+, and below it
            // MOVIES, the fallback folder rather than the public DCIM path tried first there.
            val dirType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Environment.DIRECTORY_DCIM else Environment.DIRECTORY_MOVIES
            return File(context.getExternalFilesDir(dirType), APP_FOLDER_NAME+videoStoragePath).absolutePath
        }

        /**
         * 获取应用专属公共DCIM目录路径（相册路径）
         */
        fun getDcimAppPath(): String {
            // Returns two different forms: the relative path DCIM/Link, as used for RELATIVE_PATH,
            // on Android 10+, and an absolute path below it; neither includes videoStoragePath.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                "${Environment.DIRECTORY_DCIM}/$APP_FOLDER_NAME"
            } else {
                val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                File(dcimDir, APP_FOLDER_NAME).absolutePath
            }
        }

        /**
         * 检查DCIM目录可用性
         */
        fun isDcimDirectoryAvailable(): Boolean {
            return try {
                // Only the mount state of primary external storage is checked; the folder itself
                // is neither created nor tested.
                Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            } catch (e: Exception) {
                Log.e(TAG, "检查DCIM目录可用性失败", e)
                false
            }
        }

        /**
         * 清理过期视频文件
         */
        fun cleanupSandboxVideos(context: Context, olderThanDays: Int = 7, videoStoragePath: String?): Int {
            return try {
                // Uses the directory getSandboxVideoPath reports, so below Android 10 it cleans
                // the MOVIES fallback, not public DCIM.
                val videosDir = File(getSandboxVideoPath(context, videoStoragePath))
                if (!videosDir.exists()) return 0

                // Cutoff in milliseconds: the default 7 days is 7 * 86,400,000 = 604,800,000 ms
                // before now, and files last modified earlier are deleted.
                val cutoffTime = System.currentTimeMillis() - (olderThanDays * 24 * 60 * 60 * 1000L)
                var deletedCount = 0

                // listFiles returns null when the directory cannot be read, which the safe call
                // turns into zero deletions; subdirectories are not entered.
                videosDir.listFiles()?.forEach { file ->
                    if (file.isFile && file.lastModified() < cutoffTime) {
                        // Only successful deletions are counted, so the result can be lower than
                        // the number of old files.
                        if (file.delete()) {
                            deletedCount++
                            Log.d(TAG, "清理沙盒文件: ${file.name}")
                        }
                    }
                }

                Log.d(TAG, "清理沙盒完成，删除文件数: $deletedCount")
                deletedCount
            } catch (e: Exception) {
                Log.e(TAG, "清理沙盒失败", e)
                0
            }
        }

        /**
         * 删除沙盒DCIM目录下的视频文件
         */
        fun deleteLocalVideo(context: Context, videoStoragePath: String?) {
            // Always looks under DCIM in app storage, whatever the API level, and tries to delete
            // every top-level file there regardless of age; delete results are ignored and nothing
            // is returned.
            val fileDir = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM),APP_FOLDER_NAME+videoStoragePath)
            if(fileDir.exists() && fileDir.isDirectory){
                val files = fileDir.listFiles()
                files?.forEach { file ->
                    if (file.isFile) {
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * 视频文件结果类
     */
    data class VideoFileResult(
        val filePath: String,
        val uri: Uri? = null,
        val isSuccess: Boolean = true,
        val errorMessage: String? = null,
        val isSandboxPath: Boolean = false
    )
}
