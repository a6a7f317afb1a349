/*
 * Single no-argument callback for a filter option item click; implementers learn nothing about
 * which item was clicked.
 */
package cydetec.link.lease.puzu.map.listener;

public interface FilterOptionItemClickListener {
    void optionItemClick();
}
