/*
 * Declares an empty class with no fields, so instances carry no data.
 */
package cydetec.link.lease.collect.bean

class HouseCacheDataEvent
