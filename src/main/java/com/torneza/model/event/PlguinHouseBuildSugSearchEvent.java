/*
 * Carries one building-suggestion search event, made of a type code, the typed keyword, and the
 * chosen building's id and name. The constructor sets the fields once, and they are only read back
 * through the getters.
 */
package com.torneza.model.event;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 托管获取小区sug搜索事件封装
 */
public class PlguinHouseBuildSugSearchEvent {
    /**
     * The allowed type codes are 21, 23, 24 and 25.
     */
    public static final int HOUSE_HOSTING_BUILD_SUG_EVENT = 21;
    public static final int HOUSE_HOSTING_BUILD_HISTORY_EVENT = 23;
    public static final int HOUSE_HOSTING_BUILD_ITEM_CLICK_EVENT = 24;
    public static final int HOUSE_HOSTING_BUILD_RESULT_EVENT = 25;

    /**
     * These four codes are listed for source-level lint checks only; with SOURCE retention the
     * annotation does not survive compilation.
     */
    @IntDef({
            HOUSE_HOSTING_BUILD_SUG_EVENT,
            HOUSE_HOSTING_BUILD_HISTORY_EVENT,
            HOUSE_HOSTING_BUILD_ITEM_CLICK_EVENT,
            HOUSE_HOSTING_BUILD_RESULT_EVENT
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface EventType {

    }

    private int mEventType;

    private String mKeyWord;

    private String mBuildingId;

    private String mName;

    /**
     * Values are stored as given, without checks or defaults.
     */
    public PlguinHouseBuildSugSearchEvent( int mEventType, String mKeyWord, String mBuildingId, String mName) {
        this.mEventType = mEventType;
        this.mKeyWord = mKeyWord;
        this.mBuildingId = mBuildingId;
        this.mName = mName;
    }

    public int getEventType() {
        return mEventType;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public String getBuildingId() {
        return mBuildingId;
    }

    public String getName() {
        return mName;
    }
}
