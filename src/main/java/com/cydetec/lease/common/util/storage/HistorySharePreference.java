/*
 * Keeps a most-recent-first search history list per user. Each list is stored through SPManager in
 * a store named by the caller's prefix plus the logged-in user's usercode, so different accounts
 * don't see each other's entries. addSearchHistory reads the list, moves an equal entry to the
 * front or inserts a new one, trims to the limit and writes the whole list back.
 */
package com.cydetec.lease.common.util.storage;

import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存历史记录模块SharePreference封装
 */
public class HistorySharePreference {

    /**
     * Shared by every caller in the process. setLimit affects later additions only; a stored list
     * is trimmed only when a new value is added to it.
     */
    private static int limit = 20;//默认保存的搜索项数量最大为20

    public static void setLimit(int limit) {
        HistorySharePreference.limit = limit;
    }

    /**
     * 获取历史搜索记录
     */
    public static <T> List<T> getSearchHistory(String namePrefix, String key, Class<T> clazz) {
        return SPManager.getInstance(namePrefix + getCurrentUsercode()).getList(key, clazz);
    }

    private static <T> void setSearchHistory(String namePrefix, String key, List<T> searchs) {
        SPManager.getInstance(namePrefix + getCurrentUsercode()).save(key, searchs);
    }

    /**
     * 清空搜索历史记录
     */
    public static void clearAllHistory(String namePrefix, String key) {
        // Saving null under the key is how the list is cleared; addSearchHistory treats a null
        // list as empty.
        setSearchHistory(namePrefix, key, null);
    }

    /**
     * 在用户登录时区分每个用户的历史搜索记录
     */
    private static String getCurrentUsercode() {
        AgentInfoVo agentInfo = DataSupport.Companion.getInstance().getAgentInfo();
        if (agentInfo != null) {
            return agentInfo.usercode;
        }
        // With no agent info the store name is the bare prefix, so every logged-out session shares
        // one history.
        return "";
    }

    /**
     * 添加或更新搜索项
     */
    public static <T> void addSearchHistory(String namePrefix, String key, T searchValue, Class<T> clazz) {
        List<T> searchHistories = getSearchHistory(namePrefix, key, clazz);
        if (searchHistories == null) {
            searchHistories = new ArrayList<>();
        }
        if (searchHistories.size() > 0) {
            if (isContainsSearchValue(searchHistories, searchValue)) {
                //已包含搜索项:移除该项,并将此搜索项放至最前
                searchHistories.remove(searchValue);
                searchHistories.add(0, searchValue);
                setSearchHistory(namePrefix, key, searchHistories);
            } else {
                //未包含搜索项:
                if (searchHistories.size() < limit) {
                    //搜索项总数不超过最大限制,直接将此搜索项放至最前
                    searchHistories.add(0, searchValue);
                    setSearchHistory(namePrefix, key, searchHistories);
                } else {
                    //搜索项总数已达到最大限制,先移除最后一项,再将此搜索项放至最前
                    int index = limit - 1;
                    // Removes entries from the end until the list is below the limit, then inserts.
                    // With limit 20 and 20 entries, index 19 is dropped and the list is 20 again.
                    while (searchHistories.size() > index) {
                        searchHistories.remove(searchHistories.size() - 1);
                    }
                    searchHistories.add(0, searchValue);
                    setSearchHistory(namePrefix, key, searchHistories);
                }
            }
        } else {
            searchHistories.add(0, searchValue);
            setSearchHistory(namePrefix, key, searchHistories);
        }
    }

    /**
     * 是否存在搜索项,根据equals进行比较
     */
    private static <T> boolean isContainsSearchValue(List<T> searchHistories, T value) {
        // T needs a value-based equals; otherwise every search counts as new and repeats pile up
        // until trimmed.
        for (T t : searchHistories) {
            if (t.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
