package com.cydetec.lease.common.base.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 继承 BaseAdapter 并支持动态设置数据
 */
public abstract class BaseDataAdapter<T> extends BaseAdapter {

    /**
     * 设置数据
     * @param datas 要绑定的数据
     */
    public abstract void setDatas(List<T> datas);
}
