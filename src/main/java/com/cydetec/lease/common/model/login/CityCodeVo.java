/*
 * Pairs a city code with its name and makes the pair Parcelable, writing code and then name, and
 * reading them back in that order.
 */
package com.cydetec.lease.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 城市
 */
public class CityCodeVo implements Parcelable {

    public String code;
    public String name;

    /**
     * Only this constructor and the Parcel constructor exist, so callers must supply both values;
     * either one may be null.
     */
    public CityCodeVo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    /**
     * Reads in the same order writeToParcel writes (code, then name); swapping the order would
     * swap the two values.
     */
    protected CityCodeVo(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<CityCodeVo> CREATOR = new Parcelable.Creator<CityCodeVo>() {
        @Override
        public CityCodeVo createFromParcel(Parcel source) {
            return new CityCodeVo(source);
        }

        @Override
        public CityCodeVo[] newArray(int size) {
            return new CityCodeVo[size];
        }
    };
}
