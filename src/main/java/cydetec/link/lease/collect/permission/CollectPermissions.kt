package cydetec.link.lease.collect.permission

import android.Manifest

/**
 * 室内拍照采集需要的权限
 */
val PERMISSIONS_REQUIRED_HOUSE_IN = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

/**
 * 视频采集需要的权限
 */
val PERMISSIONS_REQUIRED_HOUSE_OUT = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.RECORD_AUDIO,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.ACCESS_FINE_LOCATION
)
