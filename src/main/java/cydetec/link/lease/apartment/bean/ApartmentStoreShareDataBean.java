/*
 * Holds the data for sharing one apartment store: its code, the code of its first layout, a
 * picture URL, brand, store name, location text, introduction, and a list of selected layouts
 * typed as layout entries of ApartmentStoreDetailBean. The constructor fills every field at once
 * and each setter replaces one of them afterwards; nothing is validated, so any field may be null.
 */
package cydetec.link.lease.apartment.bean;

import java.util.List;

public class ApartmentStoreShareDataBean {
    private String apartmentCode;
    private String firstLayoutCode;
    private String storePicUrl;
    private String brandName;
    private String storeName;
    private String locationDesc;
    private String storeIntroduce;
    /**
     * Only the list reference is stored and returned, so changes a caller makes to the list passed
     * to the constructor or returned by getSelectLayoutList are seen by every holder of this bean.
     */
    private List<ApartmentStoreDetailBean.LayoutDetailVosDTO> selectLayoutList;

    /**
     * Arguments are assigned positionally, so callers must pass the eight values in the same order
     * as the fields above.
     */
    public ApartmentStoreShareDataBean(String apartmentCode, String firstLayoutCode, String storePicUrl, String brandName, String storeName, String locationDesc, String storeIntroduce, List<ApartmentStoreDetailBean.LayoutDetailVosDTO> selectLayoutList) {
        this.apartmentCode = apartmentCode;
        this.firstLayoutCode = firstLayoutCode;
        this.storePicUrl = storePicUrl;
        this.brandName = brandName;
        this.storeName = storeName;
        this.locationDesc = locationDesc;
        this.storeIntroduce = storeIntroduce;
        this.selectLayoutList = selectLayoutList;
    }

    public String getApartmentCode() {
        return apartmentCode;
    }

    public void setApartmentCode(String apartmentCode) {
        this.apartmentCode = apartmentCode;
    }

    public String getFirstLayoutCode() {
        return firstLayoutCode;
    }

    public void setFirstLayoutCode(String firstLayoutCode) {
        this.firstLayoutCode = firstLayoutCode;
    }

    public String getStorePicUrl() {
        return storePicUrl;
    }

    public void setStorePicUrl(String storePicUrl) {
        this.storePicUrl = storePicUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public void setLocationDesc(String locationDesc) {
        this.locationDesc = locationDesc;
    }

    public String getStoreIntroduce() {
        return storeIntroduce;
    }

    public void setStoreIntroduce(String storeIntroduce) {
        this.storeIntroduce = storeIntroduce;
    }

    public List<ApartmentStoreDetailBean.LayoutDetailVosDTO> getSelectLayoutList() {
        return selectLayoutList;
    }

    public void setSelectLayoutList(List<ApartmentStoreDetailBean.LayoutDetailVosDTO> selectLayoutList) {
        this.selectLayoutList = selectLayoutList;
    }
}
