/*
 * Requests a configurable set of runtime permissions as soon as its view is created, and reports
 * success through a CollectPermissionListener. The permission list arrives through the newInstance
 * arguments and is read in onCreate, so it is in place before onCreateView calls
 * requestPermission. Before asking, it registers rationale text for storage, camera, microphone
 * and location, then checks that GPS is on. If GPS is off, or any permission is denied, it closes
 * the host activity instead of calling the listener. The listener has to be set through
 * setListener before the result arrives, or the grant goes unreported.
 */
package cydetec.link.lease.collect.permission

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.torneza.ljpermission.LjPermissionUtil
import com.cydetec.common.ui.utils.ToastUtil

import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.listener.CollectPermissionListener

class CameraPermissionFragment : Fragment() {

    var mListener:CollectPermissionListener? = null
    var permissions = arrayOf<String>()

    companion object {
        fun newInstance(array: Array<String>) =
            CameraPermissionFragment().apply {
                arguments = Bundle().apply {
                    putStringArray("permission",array)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment created without newInstance has no arguments, so it falls back to the default
        // set PERMISSIONS_REQUIRED_HOUSE_IN.
        permissions = arguments?.getStringArray("permission") ?: PERMISSIONS_REQUIRED_HOUSE_IN
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        requestPermission()
        return inflater.inflate(R.layout.fragment_house_in_camera, container, false)
    }

    fun requestPermission() {

        LjPermissionUtil.updatePermissionDesc(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "我们访问您的相册权限，为便于您实现视频/图片上传等操作。"
        )
        LjPermissionUtil.updatePermissionDesc(
            Manifest.permission.CAMERA,
            "我们访问您的相机，为了您实现扫码或视频/图片拍摄等操作。"
        )
        LjPermissionUtil.updatePermissionDesc(
            Manifest.permission.RECORD_AUDIO,
            "我们访问您的麦克风，为了您实现拍摄视频的操作。"
        )
        LjPermissionUtil.updatePermissionDesc(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            "我们访问您的定位，为了您实现拍摄视频的操作。"
        )
        LjPermissionUtil.updatePermissionDesc(
            Manifest.permission.ACCESS_FINE_LOCATION,
            "我们访问您的精确定位，为了您实现拍摄视频的操作。"
        )

        //检测GPS是否开启
        val activity = activity ?: return
        val service = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // A missing LocationManager counts as GPS enabled, so the check never blocks the request
        // on that account.
        val locationProviderEnabled = service?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: true
        if (!locationProviderEnabled) {
            ToastUtil.toast(activity, "请先在控制中心打开GPS 开关")
            activity.finish()
            return
        }

        LjPermissionUtil.with(activity).requestPermissions(*permissions)
            .onCallBack { it, denied ->
                if (denied != null && denied.size > 0) {
                    if (LjPermissionUtil.isAlwaysDeniedPermission(this.activity, denied[0])) {
                        ToastUtil.toast(this.activity, "权限被拒绝，请在设置中打开相机、录音、文件权限")
                    }
                    this.activity!!.finish()
                }
                else{
                    mListener?.onPermissionGranted()
                }
            }.begin()
    }

    fun setListener(listener:CollectPermissionListener){
        this.mListener = listener
    }
}
