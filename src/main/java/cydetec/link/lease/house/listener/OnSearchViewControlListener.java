/*
 * Search bar callbacks: text changes, submitting a keyword, cancel, clear, and picking a
 * hot-search word by its text and list position.
 */
package cydetec.link.lease.house.listener;

public interface OnSearchViewControlListener {
    /**
     * 输入框输入内容变化
     */
    void onInputChangeListener(String keyWord);

    /**
     * 搜索框搜索
     * @param keyWord 搜索词
     */
    void onSearchAction(String keyWord);

    /**
     * 取消
     */
    void onCancelClickListener();

    /**
     * 清除
     */
    void onClearClickListener();

    /**
     * 热搜词列表点击
     */
    void onPopItemSelectedListener(String hotWord, int position);
}
