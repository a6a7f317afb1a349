/*
 * Serializable state for one filter menu title: its category, open and checked flags, original and
 * selected text, a has-data flag and a data-point string. It also holds transient links to its
 * TextView, ImageView and root View. The constructors set only type, original text, root view and
 * data point, and callers fill in the rest. equals and hashCode use the same seven non-view
 * fields. Because of this, view references never affect comparison, and they are dropped when the
 * bean is serialized.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Objects;

/**
 * Description : filter 标题数据
 */
public class  MapFilterTitleBean implements Serializable {
    private static final long serialVersionUID = -6131116780644466778L;
    /**
     * 标题分类 比如 区域 , 租金, 房型, 更多筛选
     */
    public MapFilterTitleBean.FilterTitleType mFilterType;
    /**
     * 是否打开 ficker 视图
     */
    public boolean isOpen;
    /**
     * 筛选条件是否符合
     */
    public boolean isChecked;
    /**
     * 筛选 原始数据标题
     */
    public String mOriginText;
    /**
     * 筛选 选中数据标题
     */
    public String mCheckedText;
    /**
     * 筛选 是否有值
     */
    public boolean mHasData;
    /**
     * 原始的 view 是 menuTitle
     */
    public transient TextView mTextView;
    public transient ImageView mImageView;
    public transient View mView;
    /**
     * 数据点
     */
    public String mDataPoint;

    public MapFilterTitleBean() {
    }

    /**
     * Delegates with a null filter type, so mFilterType stays null unless it is set later.
     */
    public MapFilterTitleBean(String originText, View view, String dataPoint) {
        this(null, originText, view, dataPoint);
    }

    public MapFilterTitleBean(MapFilterTitleBean.FilterTitleType filterType, String originText, View view, String dataPoint) {
        this.mFilterType = filterType;
        this.mOriginText = originText;
        this.mView = view;
        this.mDataPoint = dataPoint;
    }

    /**
     * 筛选菜单 预定参数
     * 类型 分别为 区域, 租金, 房型, 更多, 快捷
     */
    public enum FilterTitleType implements Serializable{
        AREA, PRICE, ROOM, MORE, QUICK
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an instance of any subclass never equals a plain
        // MapFilterTitleBean.
        if (o == null || getClass() != o.getClass()) return false;
        MapFilterTitleBean titleBean = (MapFilterTitleBean) o;
        return isOpen == titleBean.isOpen &&
                isChecked == titleBean.isChecked &&
                mHasData == titleBean.mHasData &&
                mFilterType == titleBean.mFilterType &&
                Objects.equals(mOriginText, titleBean.mOriginText) &&
                Objects.equals(mCheckedText, titleBean.mCheckedText) &&
                Objects.equals(mDataPoint, titleBean.mDataPoint);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal beans always share a hash.
        // Changing those fields after the bean is put into a hash collection will make it
        // unfindable there.
        return Objects.hash(mFilterType, isOpen, isChecked, mOriginText, mCheckedText, mHasData, mDataPoint);
    }
}
