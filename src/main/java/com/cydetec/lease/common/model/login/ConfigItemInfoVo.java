/*
 * Describes one configurable menu or list entry and makes it Parcelable so lists of entries can be
 * passed in a ConfigItemList. Its write and read methods move eleven fields in the same fixed
 * order, and toString prints only the display fields.
 */
package com.cydetec.lease.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配置信息
 */
public class ConfigItemInfoVo implements Parcelable {

    public String id;
    public String title;
    public String img;
    public String actionUrl;
    public String sortNum;
    public String remark;

    public String arrangeRemindTime;

    /**
     * 标记是否为一个新栏目
     */
    public boolean isNew;

    //消息推送相关
    public String msgKey;
    public String hitKey;

    public String md5;

    public ConfigItemInfoVo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. md5 sits between remark and
     * arrangeRemindTime in both, so moving it in only one method would misalign every later
     * string.
     */
    protected ConfigItemInfoVo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.img = in.readString();
        this.actionUrl = in.readString();
        this.sortNum = in.readString();
        this.remark = in.readString();
        this.md5 = in.readString();
        this.arrangeRemindTime = in.readString();
        // isNew was written as a single byte 1 or 0, so any non-zero byte reads back as true.
        this.isNew = in.readByte() != 0;
        this.msgKey = in.readString();
        this.hitKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.img);
        dest.writeString(this.actionUrl);
        dest.writeString(this.sortNum);
        dest.writeString(this.remark);
        dest.writeString(this.md5);
        dest.writeString(this.arrangeRemindTime);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.msgKey);
        dest.writeString(this.hitKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConfigItemInfoVo> CREATOR = new Creator<ConfigItemInfoVo>() {
        @Override
        public ConfigItemInfoVo createFromParcel(Parcel source) {
            return new ConfigItemInfoVo(source);
        }

        @Override
        public ConfigItemInfoVo[] newArray(int size) {
            return new ConfigItemInfoVo[size];
        }
    };


    @Override
    public String toString() {
        // Prints only img, actionUrl and title; id, md5, msgKey, hitKey and the other fields are
        // left out of log output.
        return "ConfigItemInfoVo{" +
                "img='" + img + '\'' +
                ", actionUrl='" + actionUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
