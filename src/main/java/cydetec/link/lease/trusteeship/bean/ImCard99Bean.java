package cydetec.link.lease.trusteeship.bean;

/**
 * Four plain strings with no checks; any may be empty, as url and coverUrl are in the sample.
 */
public class ImCard99Bean {
    /**
     * content : 金沙官邸 1室0厅, 2500元/月
     * url :
     * title : 金沙+官邸+1室户
     * coverUrl :
     */

    public String content;
    public String url;
    public String title;
    public String coverUrl;
}
