/*
 * Carries one community-suggestion search event for listing a house, made of a type code, the
 * keyword and a resblock id. The constructor sets the fields once, and they are only read through
 * the getters.
 */
package com.torneza.model.event;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 房源出租放盘初始化小区sug搜索事件封装
 */
public class PlguinHouseSugSearchEvent {
    /**
     * The hosting flow uses codes 5 to 8; the rent flow's codes follow below.
     */
    public static final int HOUSE_HOSTING_SUG_EVENT = 5;
    public static final int HOUSE_HOSTING_SEARCH_EVENT = 6;
    public static final int HOUSE_HOSTING_HISTORY_EVENT = 7;
    public static final int HOUSE_HOSTING_ITEM_CLICK_EVENT = 8;


    //  放盘sug 搜索结果也是sug 做区分
    public static final int HOUSE_RENT_SUG_EVENT_RENT = 9;
    /**
     * The rent flow's item click uses code 16, which does not follow on from 9.
     */
    public static final int HOUSE_RENT_ITEM_CLICK_EVENT = 16;

    /**
     * These six codes are listed for source-level lint checks only; with SOURCE retention the
     * annotation is dropped at compile time.
     */
    @IntDef({HOUSE_HOSTING_SUG_EVENT,
            HOUSE_HOSTING_SEARCH_EVENT,
            HOUSE_HOSTING_HISTORY_EVENT,
            HOUSE_HOSTING_ITEM_CLICK_EVENT,
            HOUSE_RENT_SUG_EVENT_RENT,
            HOUSE_RENT_ITEM_CLICK_EVENT
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface EventType {

    }

    private int mEventType;

    private String mKeyWord;

    private String mResblockId;

    /**
     * Values are stored as given; keyword and id are not checked.
     */
    public PlguinHouseSugSearchEvent(int mEventType, String mKeyWord, String mResblockId) {
        this.mEventType = mEventType;
        this.mKeyWord = mKeyWord;
        this.mResblockId = mResblockId;
    }

    public int getEventType() {
        return mEventType;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public String getmResblockId() {
        return mResblockId;
    }
}
