/*
 * Holds one picture's id, full path, scaled path, description and add position, and can travel
 * through an Android Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package com.cydetec.photocollection;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PictureEntity implements Parcelable {

    private String mId;
    private String mPath;
    private String mScalePath;
    private String mDescText;
    private int mAddPosition;

    public PictureEntity() {
    }

    public PictureEntity(String id, String path) {
        this.mId = id;
        this.mPath = path;
    }

    public PictureEntity(String id, String path, String scalePath) {
        this.mId = id;
        this.mPath = path;
        this.mScalePath = scalePath;
    }

    public PictureEntity(String id, String path, String scalePath, String desc) {
        this.mId = id;
        this.mPath = path;
        this.mScalePath = scalePath;
        this.mDescText = desc;
    }

    public String getScalePath() {
        return mScalePath;
    }

    public void setScalePath(String scalePath) {
        this.mScalePath = scalePath;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getDescText() {
        return mDescText;
    }

    public void setDescText(String descText) {
        this.mDescText = descText;
    }

    public int getAddPosition() {
        return mAddPosition;
    }

    public void setAddPosition(int addPosition) {
        this.mAddPosition = addPosition;
    }

    /**
     * True only when both paths are null or empty. An id or description alone does not make the
     * entry count as non-empty.
     */
    public boolean isEmptyBitmap() {
        return TextUtils.isEmpty(mPath) && TextUtils.isEmpty(mScalePath);
    }


    protected PictureEntity(Parcel in) {
        mId = in.readString();
        mPath = in.readString();
        mScalePath = in.readString();
        mDescText = in.readString();
        // mAddPosition is set only through its setter, so the public constructors leave it at 0.
        mAddPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mPath);
        dest.writeString(mScalePath);
        dest.writeString(mDescText);
        dest.writeInt(mAddPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework uses this to rebuild entries and arrays of entries from a Parcel.
     */
    public static final Parcelable.Creator<PictureEntity> CREATOR = new Parcelable.Creator<PictureEntity>() {
        @Override
        public PictureEntity createFromParcel(Parcel in) {
            return new PictureEntity(in);
        }

        @Override
        public PictureEntity[] newArray(int size) {
            return new PictureEntity[size];
        }
    };

}
