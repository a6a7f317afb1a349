/*
 * Abstract holder that subclasses fill with group strings and per-group child lists, which
 * WheelChooseDialog reads for its two wheel columns; the source object is kept in mOriginData.
 */
package com.cydetec.lease.common.view.dialog;

import java.util.ArrayList;

/**
 * @描述: 滚轮数据的构造者
 */
public abstract class WheelDataWrapper<T> implements IWheelDataCreator<T> {

    private static final String TAG = "WheelDataWrapper";
    protected ArrayList<String> mGroupViewList;
    protected ArrayList<ArrayList<String>> mChildViewList;
    protected T mOriginData;

    protected ArrayList<String> getGroupList() {
        // Returns the field itself, which is null until a subclass assigns it.
        return mGroupViewList;
    }

    protected ArrayList<ArrayList<String>> getChildList() {
        return mChildViewList;
    }


    @Override
    public void setOriginData(T t) {
        mOriginData = t;
    }

}
