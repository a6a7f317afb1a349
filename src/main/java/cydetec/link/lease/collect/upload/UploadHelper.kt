/*
 * Uploads one local image file to the server as a multipart form and passes the resulting URL back
 * through callbacks. serverUploadImage wraps the file using getMultipartBody and enqueues the
 * request on the shared service. It then reports either the first returned URL or the error.
 */
package cydetec.link.lease.collect.upload

import android.content.Context
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lease.common.net.LeaseNetGenerator
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import cydetec.link.lease.collect.CameraCollectSourceApi
import cydetec.link.lease.collect.bean.ServerUploadImageAndVideoBean
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

object UploadHelper {
    /**
     * Created once, when the object is first used, and shared by every upload.
     */
    private val service: CameraCollectSourceApi =
            LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)

    fun serverUploadImage(context: Context, filePath: String, onSuccess: (String) -> Unit, onFailed: (Any?) -> Unit = {}) {
        with(service.uploadImageAndVideo(getMultipartBody(filePath))) {
            enqueue(object : LinkCallbackAdapter<Result<ServerUploadImageAndVideoBean>>(context) {
                override fun onSuccess(entity: Result<ServerUploadImageAndVideoBean>, httpCall: HttpCall<*>?) {
                    super.onSuccess(entity, httpCall)
                    // Only the first entry's s3Url is used. If data, the list or the URL is null,
                    // neither onSuccess nor onFailed is called.
                    val url = entity.data?.houseVideoImageProspect?.get(0)?.s3Url
                    if (url != null) {
                        onSuccess(url);
                    }
                }

                override fun onError(throwable: Throwable?, httpCall: HttpCall<*>?) {
                    super.onError(throwable, httpCall)
                    // onFailed defaults to a no-op, so callers that don't care about errors can
                    // leave it out.
                    onFailed(throwable)
                }
            })
        }
    }

    private fun getMultipartBody(filePath: String): MultipartBody.Part {
        val file = File(filePath)
        val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
        return MultipartBody.Part.createFormData("file", file.name, requestFile)
    }
}
