/*
 * Immutable holder of video URLs, file key, time and size, all as nullable strings.
 */
package cydetec.link.lease.collect.bean

data class VideoUploadBean(val loadingVideoUrl:String?,val videoUrl: String?, val fileKey: String?, val videoTime: String?, val videoSize: String?)
