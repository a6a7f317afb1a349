/*
 * An empty class that declares no fields or methods.
 */
package cydetec.link.lease.trusteeship.adapter;

public class UpdateListEventBean{
}
