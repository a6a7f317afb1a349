/*
 * Immutable-by-convention IM card data: a scheme, a description and push content, all set in the
 * constructor.
 */
package cydetec.link.lease.puzu.bean;

public class ImUniversalCard {
    public String scheme;
    public String desc;
    public String push_content;

    public ImUniversalCard(String scheme, String desc, String push_content) {
        this.scheme = scheme;
        this.desc = desc;
        this.push_content = push_content;
    }
}
