/*
 * Wraps a list of uploaded files, each an s3Url with an Int type.
 */
package cydetec.link.lease.collect.bean

data class ServerUploadImageAndVideoBean(
    val houseVideoImageProspect: ArrayList<UploadFileBean>?
) {
    data class UploadFileBean(
        val s3Url: String?,
        val type: Int?
    )
}
