package cydetec.link.lease.collect.view

/**
 * Holds a zoomRatio and its desc string as one value that is compared by content.
 */
data class FocusLevel(val zoomRatio: Float, val desc: String)
