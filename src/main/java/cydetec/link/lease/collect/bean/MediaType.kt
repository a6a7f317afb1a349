/*
 * Numeric media codes, matching the mediaType values in MediaItem.
 */
package cydetec.link.lease.collect.bean

enum class MediaType(val value: Int) {

    VIDEO(2),
    IMAGE(1)
}
