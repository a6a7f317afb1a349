package cydetec.link.lease.apartment.adapter

/**
 * Item view type ids for the share layout, numbered from 10.
 */
private const val TYPE_TITLE_IMAGE = 10

private const val TYPE_TITLE_INTRODUCE = 11

private const val TYPE_LAYOUT = 12

private const val TYPE_DECORATION = 13

private const val TYPE_BOTTOM = 13
