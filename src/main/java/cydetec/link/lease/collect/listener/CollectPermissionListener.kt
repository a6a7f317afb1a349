/*
 * Single-method callback a permission requester invokes once every requested permission is
 * granted.
 */
package cydetec.link.lease.collect.listener

interface CollectPermissionListener {
    fun onPermissionGranted()
}
