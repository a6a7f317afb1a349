/*
 * Keeps search history lists, newest first, in a preferences file named by a caller prefix plus
 * the current user code, under a caller key. addSearchHistory reads the list, moves or inserts the
 * entry at the top, trims it to the cap and writes the whole list back. clearAllHistory saves null
 * in place of the list.
 */
package cydetec.link.lease.trusteeship.storage;

import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.util.storage.SPManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象搜索历史记录的 history sp key_value 方便每个模块个性化处理
 */
public class SearchHistorySP {

    /**
     * 历史记录上限，默认20个
     */
    private static int limit = 20;

    public static void setLimit(int limit) {
        SearchHistorySP.limit = limit;
    }

    /**
     * 取出搜索历史记录
     *
     * @param SEARCH_HISTORY_KEY sp文件名前缀，会拼接当前用户编码
     * @param personalKey        sp存取key 如 tts_house_search_history_0+cityCode
     */
    public static <T> List<T> getSearchHistory(String SEARCH_HISTORY_KEY, String personalKey, Class<T> claz) {
        List<T> historyList;
        historyList = SPManager.getInstance(SEARCH_HISTORY_KEY + getConcurrentUsercode()).getList(personalKey, claz);
        return historyList;
    }

    /**
     * 保存搜索历史记录
     *
     * @param SEARCH_HISTORY_KEY sp文件名前缀，会拼接当前用户编码
     * @param personalKey        sp存取key 如 tts_house_search_history_0+cityCode
     */
    private static <T> void setSearchHistory(String SEARCH_HISTORY_KEY, String personalKey, List<T> mInputs) {
        SPManager.getInstance(SEARCH_HISTORY_KEY + getConcurrentUsercode()).save(personalKey, mInputs);
    }

    /**
     * 清空搜索历史记录
     */
    public static void clearAllHistory(String SEARCH_HISTORY_KEY, String personalKey) {
        setSearchHistory(SEARCH_HISTORY_KEY, personalKey, null);
    }

    private static String getConcurrentUsercode() {
        AgentInfoVo agentInfoVo = ConfigRouter.getAgentInfo();
        if (agentInfoVo != null) {
            return agentInfoVo.usercode;
        }
        // Without agent info the code is empty and the file name is the prefix alone.
        return "";
    }

    /**
     * 添加搜索记录，已存在则移到列表顶部，超出上限时移除最后一条
     */
    public static <T> void addSearchHistory(String SEARCH_HISTORY_KEY, String personalKey, T inputs, Class<T> claz) {
        List<T> mInputs = SearchHistorySP.getSearchHistory(SEARCH_HISTORY_KEY, personalKey, claz);

        // A missing stored list starts as an empty one.
        if (mInputs == null) {
            mInputs = new ArrayList<T>();
        }

        if (mInputs.size() > 0) {
            // Duplicates are found with T's equals; the equal entry is removed and put back at
            // index 0, so the size does not change.
            if (isContainsSearchValue(mInputs, inputs)) {
                mInputs.remove(inputs);
                mInputs.add(0, inputs);
                SearchHistorySP.setSearchHistory(SEARCH_HISTORY_KEY, personalKey, mInputs);
            } else {
                if (mInputs.size() < limit) {
                    mInputs.add(0, inputs);
                    SearchHistorySP.setSearchHistory(SEARCH_HISTORY_KEY, personalKey, mInputs);
                } else {
                    // Example: with limit 20 and 20 stored items, index 19, the oldest, is removed
                    // and the new item goes to index 0, leaving 20.
                    mInputs.remove(limit - 1);
                    mInputs.add(0, inputs);
                    SearchHistorySP.setSearchHistory(SEARCH_HISTORY_KEY, personalKey, mInputs);
                }
            }
        } else {
            mInputs.add(0, inputs);
            SearchHistorySP.setSearchHistory(SEARCH_HISTORY_KEY, personalKey, mInputs);
        }
    }

    /**
     * 校验列表中是否已存在该搜索记录
     */
    private static <T> boolean isContainsSearchValue(List<T> mInputs, T inputs) {
        // Linear scan that stops at the first item equal to the input.
        for (T item : mInputs) {
            if (item.equals(inputs)) {
                return true;
            }
        }
        return false;
    }

}
