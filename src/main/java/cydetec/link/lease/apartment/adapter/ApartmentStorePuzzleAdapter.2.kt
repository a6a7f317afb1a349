package cydetec.link.lease.apartment.adapter

/**
 * Item view type ids for this adapter; the two values must stay distinct.
 */
private const val TYPE_COMMON = 1
private const val TYPE_LAYOUT = 2
