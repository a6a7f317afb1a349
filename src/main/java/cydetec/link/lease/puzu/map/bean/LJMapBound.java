/*
 * Holds a map bounding box as four float coordinates with value equality, so two bounds with the
 * same corners compare equal and hash alike. A new instance has all four at 0.
 */
package cydetec.link.lease.puzu.map.bean;

public class LJMapBound {
    private float mMinLongitude;
    private float mMaxLongitude;
    private float mMinLatitude;
    private float mMaxLatitude;

    public LJMapBound() {
    }

    public float getMinLongitude() {
        return mMinLongitude;
    }

    public void setMinLongitude(float minLongitude) {
        mMinLongitude = minLongitude;
    }

    public float getMaxLongitude() {
        return mMaxLongitude;
    }

    public void setMaxLongitude(float maxLongitude) {
        mMaxLongitude = maxLongitude;
    }

    public float getMinLatitude() {
        return mMinLatitude;
    }

    public void setMinLatitude(float minLatitude) {
        mMinLatitude = minLatitude;
    }

    public float getMaxLatitude() {
        return mMaxLatitude;
    }

    public void setMaxLatitude(float maxLatitude) {
        mMaxLatitude = maxLatitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LJMapBound bound = (LJMapBound) o;

        // Float.compare treats NaN as equal to NaN and -0.0f as different from 0.0f, unlike the ==
        // operator.
        if (Float.compare(bound.mMinLongitude, mMinLongitude) != 0) return false;
        if (Float.compare(bound.mMaxLongitude, mMaxLongitude) != 0) return false;
        if (Float.compare(bound.mMinLatitude, mMinLatitude) != 0) return false;
        return Float.compare(bound.mMaxLatitude, mMaxLatitude) == 0;

    }

    @Override
    public int hashCode() {
        // Fields are combined with the usual factor 31; a field equal to 0 adds 0, and -0.0f also
        // passes that test, which stays consistent with equals.
        int result = (mMinLongitude != +0.0f ? Float.floatToIntBits(mMinLongitude) : 0);
        result = 31 * result + (mMaxLongitude != +0.0f ? Float.floatToIntBits(mMaxLongitude) : 0);
        result = 31 * result + (mMinLatitude != +0.0f ? Float.floatToIntBits(mMinLatitude) : 0);
        result = 31 * result + (mMaxLatitude != +0.0f ? Float.floatToIntBits(mMaxLatitude) : 0);
        return result;
    }
}
