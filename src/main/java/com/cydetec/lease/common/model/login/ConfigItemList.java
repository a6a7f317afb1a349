/*
 * Groups the configured entries into eight named lists and parcels them one after another as typed
 * lists. Each list delegates per-item work to ConfigItemInfoVo.CREATOR and
 * ConfigItemInfoVo.writeToParcel, so the order of lists in the write method and in the Parcel
 * constructor must match.
 */
package com.cydetec.lease.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置信息
 */
public class ConfigItemList implements Parcelable {

    public ArrayList<ConfigItemInfoVo> mymenu;
    public ArrayList<ConfigItemInfoVo> tab;
    public ArrayList<ConfigItemInfoVo> tabmenu; // 去框架
    public ArrayList<ConfigItemInfoVo> msglist; // 消息
    public ArrayList<ConfigItemInfoVo> box;      // 宝箱对象
    /**
     * Declared as List, unlike the others, but still written with writeTypedList and rebuilt as an
     * ArrayList by createTypedArrayList.
     */
    public List<ConfigItemInfoVo> treasurebox; //为了获取下发的loadingurl url
    public ArrayList<ConfigItemInfoVo> banner; // banner列表
    public ArrayList<ConfigItemInfoVo> agenttask;     // 新数组  iconurl字段与box 不用  agenttask  层级与 tab对齐

    public ConfigItemList() {
    }

    protected ConfigItemList(Parcel in) {
        // A list that was null when written is stored as a -1 length and comes back as null, not
        // as an empty list. An empty list comes back empty.
        this.mymenu = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
        this.tab = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
        this.tabmenu = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
        this.msglist = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
        this.box = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
        this.treasurebox = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
        this.banner = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
        this.agenttask = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same list order as the Parcel constructor: mymenu, tab, tabmenu, msglist, box,
        // treasurebox, banner, agenttask.
        dest.writeTypedList(this.mymenu);
        dest.writeTypedList(this.tab);
        dest.writeTypedList(this.tabmenu);
        dest.writeTypedList(this.msglist);
        dest.writeTypedList(this.box);
        dest.writeTypedList(this.treasurebox);
        dest.writeTypedList(this.banner);
        dest.writeTypedList(this.agenttask);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConfigItemList> CREATOR = new Creator<ConfigItemList>() {
        @Override
        public ConfigItemList createFromParcel(Parcel source) {
            return new ConfigItemList(source);
        }

        @Override
        public ConfigItemList[] newArray(int size) {
            return new ConfigItemList[size];
        }
    };
}
