/*
 * Declares an empty final class with no fields or methods, so it carries no behavior of its own.
 */
package cydetec.link.lease.puzu.map.net;

public final class MapNetHelper$$ExternalSyntheticBackport0 {
}
