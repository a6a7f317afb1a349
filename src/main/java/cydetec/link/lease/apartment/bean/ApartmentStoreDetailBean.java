/*
 * Holds one apartment's detail record as plain mutable data that Gson fills from JSON and can
 * write back out. Each @SerializedName annotation binds a field to the JSON key with the same
 * spelling, and the nested static classes model the nested objects and array elements of that
 * record. Gson sets the fields directly through reflection, so the setters serve application code,
 * and no method computes, validates or converts anything. Every field except
 * LayoutDetailVosDTO.selected is a reference type, so a key that is absent or JSON null leaves
 * that field null. Instances share no state and need no particular call order.
 */
package cydetec.link.lease.apartment.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level record, produced by a call such as fromJson(json, ApartmentStoreDetailBean.class); its
 * implicit no-argument constructor leaves every field null until Gson or a setter assigns it.
 */
public class ApartmentStoreDetailBean {

    /**
     * Keys match case-sensitively and unknown keys are skipped, so a payload sending
     * "ApartmentCode" leaves this field null rather than failing the parse.
     */
    @SerializedName("apartmentCode")
    private String apartmentCode;
    /**
     * Kept as a raw Integer with no mapping to any label here; a fractional JSON number such as
     * 2.5 cannot be read into Integer and makes the parse fail with a JsonSyntaxException.
     */
    @SerializedName("houseType")
    private Integer houseType;
    @SerializedName("brandName")
    private String brandName;
    @SerializedName("apartmentName")
    private String apartmentName;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("address")
    private String address;
    /**
     * Declared as Object, so Gson's default object adapter picks the Java type from the JSON
     * token: a number such as 1200 arrives as the Double 1200.0, a string stays a String, and an
     * object becomes a Map, so check the runtime type before casting.
     */
    @SerializedName("distance")
    private Object distance;
    /**
     * Travels independently of distance; nothing here formats one from the other, so the two hold
     * whatever the payload sent even if they disagree.
     */
    @SerializedName("distanceDisplayStr")
    private String distanceDisplayStr;
    @SerializedName("promotions")
    private Integer promotions;
    /**
     * Separate from CooperatePolicyDTO.performance; each is read from its own level of the JSON
     * and nothing copies one into the other.
     */
    @SerializedName("performance")
    private Double performance;
    @SerializedName("bizCircleName")
    private String bizCircleName;
    @SerializedName("resblockName")
    private String resblockName;
    @SerializedName("resblockAddress")
    private String resblockAddress;
    /**
     * A nested JSON object becomes a CooperatePolicyDTO; an absent or null object leaves this
     * reference null, so a chained call such as getCooperatePolicy().getProtectDays() needs a null
     * check first.
     */
    @SerializedName("cooperatePolicy")
    private CooperatePolicyDTO cooperatePolicy;
    @SerializedName("contactInfo")
    private ContactInfoDTO contactInfo;
    @SerializedName("livingInfo")
    private LivingInfoDTO livingInfo;
    /**
     * Both this and facilitiesStr are plain strings taken as sent; the class neither splits this
     * one into items nor builds facilitiesStr from it.
     */
    @SerializedName("facilities")
    private String facilities;
    @SerializedName("facilitiesStr")
    private String facilitiesStr;
    @SerializedName("contractDemand")
    private ContractDemandDTO contractDemand;
    @SerializedName("description")
    private String description;
    /**
     * Boxed, so a missing coordinate is null rather than 0.0, and unboxing it into a double throws
     * NullPointerException in that case.
     */
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("lowestDiscount")
    private Object lowestDiscount;
    @SerializedName("followRecord")
    private FollowRecordDTO followRecord;
    @SerializedName("mapUrl")
    private String mapUrl;
    /**
     * Open-typed like distance: a JSON string arrives as a String, but any other token arrives as
     * whatever Gson's object adapter builds, so cast only after an instanceof check.
     */
    @SerializedName("reportUrl")
    private Object reportUrl;
    @SerializedName("appointmentToSeeUrl")
    private Object appointmentToSeeUrl;
    @SerializedName("operations")
    private OperationsDTO operations;
    /**
     * The key here is all lowercase "bpromotions", while CooperatePolicyDTO reads "bPromotions"
     * with a capital P; because matching is case-sensitive these are two separate values, and a
     * payload using only the nested spelling leaves this one null.
     */
    @SerializedName("bpromotions")
    private Integer bpromotions;
    /**
     * Boolean rather than boolean, so absent means null; an if statement on the unboxed value then
     * throws NullPointerException, whereas Boolean.TRUE.equals(getDirectShare()) treats null as
     * false.
     */
    @SerializedName("directShare")
    private Boolean directShare;
    /**
     * Gson reads each array element into a DetailPicListDTO using the field's generic type; an
     * empty JSON array gives an empty list while an absent key gives null, so callers can meet two
     * different empty states.
     */
    @SerializedName("detailPicList")
    private List<DetailPicListDTO> detailPicList;
    /**
     * Kept apart from detailPicList; nothing here keeps the two lists in step.
     */
    @SerializedName("pictures")
    private List<String> pictures;
    @SerializedName("layoutDetailVos")
    private List<LayoutDetailVosDTO> layoutDetailVos;
    /**
     * When written back with toJson, Gson omits null fields unless serializeNulls() is set on the
     * Gson instance, so an unset list or object produces no key at all.
     */
    @SerializedName("rentInfoList")
    private List<RentInfoListDTO> rentInfoList;
    /**
     * The wildcard gives Gson no concrete element class, so each element is built by the object
     * adapter: JSON objects become Maps, numbers become Doubles and strings stay Strings.
     */
    @SerializedName("promotionInfos")
    private List<?> promotionInfos;

    /**
     * Like every accessor in this class, returns the stored value unchanged and may return null;
     * the setters likewise store their argument without checks.
     */
    public String getApartmentCode() {
        return apartmentCode;
    }

    public void setApartmentCode(String apartmentCode) {
        this.apartmentCode = apartmentCode;
    }

    public Integer getHouseType() {
        return houseType;
    }

    public void setHouseType(Integer houseType) {
        this.houseType = houseType;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getApartmentName() {
        return apartmentName;
    }

    public void setApartmentName(String apartmentName) {
        this.apartmentName = apartmentName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Object getDistance() {
        return distance;
    }

    public void setDistance(Object distance) {
        this.distance = distance;
    }

    public String getDistanceDisplayStr() {
        return distanceDisplayStr;
    }

    public void setDistanceDisplayStr(String distanceDisplayStr) {
        this.distanceDisplayStr = distanceDisplayStr;
    }

    public Integer getPromotions() {
        return promotions;
    }

    public void setPromotions(Integer promotions) {
        this.promotions = promotions;
    }

    public Double getPerformance() {
        return performance;
    }

    public void setPerformance(Double performance) {
        this.performance = performance;
    }

    public String getBizCircleName() {
        return bizCircleName;
    }

    public void setBizCircleName(String bizCircleName) {
        this.bizCircleName = bizCircleName;
    }

    public String getResblockName() {
        return resblockName;
    }

    public void setResblockName(String resblockName) {
        this.resblockName = resblockName;
    }

    public String getResblockAddress() {
        return resblockAddress;
    }

    public void setResblockAddress(String resblockAddress) {
        this.resblockAddress = resblockAddress;
    }

    public CooperatePolicyDTO getCooperatePolicy() {
        return cooperatePolicy;
    }

    public void setCooperatePolicy(CooperatePolicyDTO cooperatePolicy) {
        this.cooperatePolicy = cooperatePolicy;
    }

    public ContactInfoDTO getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfoDTO contactInfo) {
        this.contactInfo = contactInfo;
    }

    public LivingInfoDTO getLivingInfo() {
        return livingInfo;
    }

    public void setLivingInfo(LivingInfoDTO livingInfo) {
        this.livingInfo = livingInfo;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public String getFacilitiesStr() {
        return facilitiesStr;
    }

    public void setFacilitiesStr(String facilitiesStr) {
        this.facilitiesStr = facilitiesStr;
    }

    public ContractDemandDTO getContractDemand() {
        return contractDemand;
    }

    public void setContractDemand(ContractDemandDTO contractDemand) {
        this.contractDemand = contractDemand;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Object getLowestDiscount() {
        return lowestDiscount;
    }

    public void setLowestDiscount(Object lowestDiscount) {
        this.lowestDiscount = lowestDiscount;
    }

    public FollowRecordDTO getFollowRecord() {
        return followRecord;
    }

    public void setFollowRecord(FollowRecordDTO followRecord) {
        this.followRecord = followRecord;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public Object getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(Object reportUrl) {
        this.reportUrl = reportUrl;
    }

    public Object getAppointmentToSeeUrl() {
        return appointmentToSeeUrl;
    }

    public void setAppointmentToSeeUrl(Object appointmentToSeeUrl) {
        this.appointmentToSeeUrl = appointmentToSeeUrl;
    }

    public OperationsDTO getOperations() {
        return operations;
    }

    public void setOperations(OperationsDTO operations) {
        this.operations = operations;
    }

    public Integer getBpromotions() {
        return bpromotions;
    }

    public void setBpromotions(Integer bpromotions) {
        this.bpromotions = bpromotions;
    }

    public Boolean getDirectShare() {
        return directShare;
    }

    public void setDirectShare(Boolean directShare) {
        this.directShare = directShare;
    }

    /**
     * Returns the bean's own list object, not a copy, so adding or removing through the result
     * changes this bean; setDetailPicList likewise keeps the caller's list rather than copying it.
     */
    public List<DetailPicListDTO> getDetailPicList() {
        return detailPicList;
    }

    public void setDetailPicList(List<DetailPicListDTO> detailPicList) {
        this.detailPicList = detailPicList;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public List<LayoutDetailVosDTO> getLayoutDetailVos() {
        return layoutDetailVos;
    }

    public void setLayoutDetailVos(List<LayoutDetailVosDTO> layoutDetailVos) {
        this.layoutDetailVos = layoutDetailVos;
    }

    public List<RentInfoListDTO> getRentInfoList() {
        return rentInfoList;
    }

    public void setRentInfoList(List<RentInfoListDTO> rentInfoList) {
        this.rentInfoList = rentInfoList;
    }

    public List<?> getPromotionInfos() {
        return promotionInfos;
    }

    public void setPromotionInfos(List<?> promotionInfos) {
        this.promotionInfos = promotionInfos;
    }

    /**
     * Nested object under the "cooperatePolicy" key; its fields are independent of the top-level
     * fields with similar names.
     */
    public static class CooperatePolicyDTO {

        /**
         * Field and key are both spelled bPromotions while the accessors are getBPromotions and
         * setBPromotions; Gson binds through the annotation, so renaming the accessors leaves
         * parsing unchanged, but editing the annotation string does not.
         */
        @SerializedName("bPromotions")
        private Integer bPromotions;
        @SerializedName("performance")
        private Double performance;
        /**
         * Read as sent with no range check, so zero or negative values are stored exactly as they
         * arrive.
         */
        @SerializedName("protectDays")
        private Integer protectDays;
        @SerializedName("cooperateActivity")
        private String cooperateActivity;
        @SerializedName("calRule")
        private String calRule;

        public Double getPerformance() {
            return performance;
        }

        public void setPerformance(Double performance) {
            this.performance = performance;
        }

        public Integer getProtectDays() {
            return protectDays;
        }

        public void setProtectDays(Integer protectDays) {
            this.protectDays = protectDays;
        }

        public String getCooperateActivity() {
            return cooperateActivity;
        }

        public void setCooperateActivity(String cooperateActivity) {
            this.cooperateActivity = cooperateActivity;
        }

        public String getCalRule() {
            return calRule;
        }

        public void setCalRule(String calRule) {
            this.calRule = calRule;
        }

        /**
         * Declared after the accessors, but Gson binds fields by key and not by position, so where
         * it sits does not change parsing.
         */
        @SerializedName("collaborationFactor")
        private Double collaborationFactor;

        public Integer getBPromotions() {
            return bPromotions;
        }

        public void setBPromotions(Integer bPromotions) {
            this.bPromotions = bPromotions;
        }

        public Double getCollaborationFactor() {
            return collaborationFactor;
        }

        public void setCollaborationFactor(Double collaborationFactor) {
            this.collaborationFactor = collaborationFactor;
        }
    }

    /**
     * Both members are Strings; a JSON number in either is still accepted and kept as its text, so
     * 123 is stored as "123", and no formatting is applied.
     */
    public static class ContactInfoDTO {

        @SerializedName("contactName")
        private String contactName;
        @SerializedName("contactNumber")
        private String contactNumber;

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }
    }

    /**
     * Nested object under "livingInfo"; several members ending in Str are typed Object, so they
     * follow the same open-type rules as the top-level distance field.
     */
    public static class LivingInfoDTO {

        @SerializedName("parkingStr")
        private String parkingStr;
        @SerializedName("decorationStr")
        private String decorationStr;
        @SerializedName("heatingStr")
        private String heatingStr;
        /**
         * Despite the Str suffix the type is Object: a string value arrives as a String but a
         * number would arrive as a Double, so String.valueOf or an instanceof check is needed
         * instead of a direct cast.
         */
        @SerializedName("electricityTypeStr")
        private Object electricityTypeStr;
        @SerializedName("waterTypeStr")
        private Object waterTypeStr;
        /**
         * A numeric value such as 300 comes back from getParkingPrice() as the Double 300.0, and a
         * quoted "300" comes back as the String "300", so arithmetic needs a type check first.
         */
        @SerializedName("parkingPrice")
        private Object parkingPrice;
        /**
         * Each array element is read into an OtherFeeListDTO; the getter hands back this list
         * itself.
         */
        @SerializedName("otherFeeList")
        private List<OtherFeeListDTO> otherFeeList;

        public String getHeatingStr() {
            return heatingStr;
        }

        public void setHeatingStr(String heatingStr) {
            this.heatingStr = heatingStr;
        }

        public String getDecorationStr() {
            return decorationStr;
        }

        public void setDecorationStr(String decorationStr) {
            this.decorationStr = decorationStr;
        }

        public String getParkingStr() {
            return parkingStr;
        }

        public void setParkingStr(String parkingStr) {
            this.parkingStr = parkingStr;
        }

        public Object getParkingPrice() {
            return parkingPrice;
        }

        public void setParkingPrice(Object parkingPrice) {
            this.parkingPrice = parkingPrice;
        }

        public Object getWaterTypeStr() {
            return waterTypeStr;
        }

        public void setWaterTypeStr(Object waterTypeStr) {
            this.waterTypeStr = waterTypeStr;
        }

        public Object getElectricityTypeStr() {
            return electricityTypeStr;
        }

        public void setElectricityTypeStr(Object electricityTypeStr) {
            this.electricityTypeStr = electricityTypeStr;
        }

        public List<OtherFeeListDTO> getOtherFeeList() {
            return otherFeeList;
        }

        public void setOtherFeeList(List<OtherFeeListDTO> otherFeeList) {
            this.otherFeeList = otherFeeList;
        }

        /**
         * One element of the otherFeeList array; each numeric member is paired with a Str member,
         * and the class keeps both exactly as received without deriving one from the other.
         */
        public static class OtherFeeListDTO {
            @SerializedName("id")
            private Integer id;
            /**
             * Long here while priceName is Integer; a value above Integer.MAX_VALUE fits this
             * field, but the same value under "priceName" would fail the parse with a
             * JsonSyntaxException.
             */
            @SerializedName("priceType")
            private Long priceType;
            @SerializedName("priceTypeStr")
            private String priceTypeStr;
            @SerializedName("priceName")
            private Integer priceName;
            @SerializedName("priceNameStr")
            private String priceNameStr;
            @SerializedName("priceUnit")
            private String priceUnit;
            /**
             * Binary floating point, so sums can pick up rounding noise: two prices of 0.1 and 0.2
             * add up to 0.30000000000000004, which matters if totals are shown or compared.
             */
            @SerializedName("price")
            private Double price;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Long getPriceType() {
                return priceType;
            }

            public void setPriceType(Long priceType) {
                this.priceType = priceType;
            }

            public String getPriceTypeStr() {
                return priceTypeStr;
            }

            public void setPriceTypeStr(String priceTypeStr) {
                this.priceTypeStr = priceTypeStr;
            }

            public Integer getPriceName() {
                return priceName;
            }

            public void setPriceName(Integer priceName) {
                this.priceName = priceName;
            }

            public String getPriceNameStr() {
                return priceNameStr;
            }

            public void setPriceNameStr(String priceNameStr) {
                this.priceNameStr = priceNameStr;
            }

            public String getPriceUnit() {
                return priceUnit;
            }

            public void setPriceUnit(String priceUnit) {
                this.priceUnit = priceUnit;
            }

            public Double getPrice() {
                return price;
            }

            public void setPrice(Double price) {
                this.price = price;
            }
        }
    }

    /**
     * All five members are free-form strings from the "contractDemand" object; none is parsed, so
     * any structure inside them has to be handled by the caller.
     */
    public static class ContractDemandDTO {

        @SerializedName("tenantRequestStr")
        private String tenantRequestStr;
        @SerializedName("transDemand")
        private String transDemand;
        @SerializedName("changeDemand")
        private String changeDemand;
        @SerializedName("quitDemand")
        private String quitDemand;
        @SerializedName("ageRequirement")
        private String ageRequirement;

        public String getTenantRequestStr() {
            return tenantRequestStr;
        }

        public void setTenantRequestStr(String tenantRequestStr) {
            this.tenantRequestStr = tenantRequestStr;
        }

        public String getTransDemand() {
            return transDemand;
        }

        public void setTransDemand(String transDemand) {
            this.transDemand = transDemand;
        }

        public String getChangeDemand() {
            return changeDemand;
        }

        public void setChangeDemand(String changeDemand) {
            this.changeDemand = changeDemand;
        }

        public String getQuitDemand() {
            return quitDemand;
        }

        public void setQuitDemand(String quitDemand) {
            this.quitDemand = quitDemand;
        }

        public String getAgeRequirement() {
            return ageRequirement;
        }

        public void setAgeRequirement(String ageRequirement) {
            this.ageRequirement = ageRequirement;
        }
    }

    /**
     * The counters and the more flag are stored as sent and never derived from one another; with
     * totalCount 25, pageSize 10 and currentPage 3, the bean still reports whatever more value the
     * JSON contained.
     */
    public static class FollowRecordDTO {

        @SerializedName("totalCount")
        private Integer totalCount;
        @SerializedName("currentPage")
        private Integer currentPage;
        @SerializedName("pageSize")
        private Integer pageSize;
        @SerializedName("more")
        private Boolean more;
        /**
         * Wildcard elements become Maps, Doubles or Strings through Gson's object adapter, so each
         * item must be cast to Map before its keys can be read.
         */
        @SerializedName("list")
        private List<?> list;

        public Integer getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        public Integer getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(Integer currentPage) {
            this.currentPage = currentPage;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Returns the boxed value, which is null when the key was absent; using it directly as a
         * loop or if condition unboxes it and throws NullPointerException.
         */
        public Boolean isMore() {
            return more;
        }

        public void setMore(Boolean more) {
            this.more = more;
        }

        public List<?> getList() {
            return list;
        }

        public void setList(List<?> list) {
            this.list = list;
        }
    }

    /**
     * Four Boolean flags from the "operations" object; each one can be true, false or null, and
     * the is-prefixed getters return the boxed value, so null has to be handled before unboxing.
     */
    public static class OperationsDTO {

        @SerializedName("writeFollow")
        private Boolean writeFollow;
        @SerializedName("contact")
        private Boolean contact;
        @SerializedName("report")
        private Boolean report;
        @SerializedName("appointmentToSee")
        private Boolean appointmentToSee;

        public Boolean isWriteFollow() {
            return writeFollow;
        }

        public void setWriteFollow(Boolean writeFollow) {
            this.writeFollow = writeFollow;
        }

        public Boolean isContact() {
            return contact;
        }

        public void setContact(Boolean contact) {
            this.contact = contact;
        }

        public Boolean isReport() {
            return report;
        }

        public void setReport(Boolean report) {
            this.report = report;
        }

        public Boolean isAppointmentToSee() {
            return appointmentToSee;
        }

        public void setAppointmentToSee(Boolean appointmentToSee) {
            this.appointmentToSee = appointmentToSee;
        }
    }

    /**
     * One element of the detailPicList array; picPath and originUrl are separate strings, and
     * nothing here resolves one against the other.
     */
    public static class DetailPicListDTO {

        @SerializedName("id")
        private Integer id;
        @SerializedName("picPath")
        private String picPath;
        /**
         * Paired with picTypeStr, but the class does not map the number to the text, so both
         * values come straight from the payload.
         */
        @SerializedName("picType")
        private Long picType;
        @SerializedName("picTypeStr")
        private String picTypeStr;
        @SerializedName("displayName")
        private String displayName;
        @SerializedName("originUrl")
        private String originUrl;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public Long getPicType() {
            return picType;
        }

        public void setPicType(Long picType) {
            this.picType = picType;
        }

        public String getPicTypeStr() {
            return picTypeStr;
        }

        public void setPicTypeStr(String picTypeStr) {
            this.picTypeStr = picTypeStr;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getOriginUrl() {
            return originUrl;
        }

        public void setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
        }
    }

    /**
     * One element of layoutDetailVos; besides the annotated payload fields it has three
     * unannotated fields, selected, selectedPic and introduce, which Gson still reads and writes
     * under their own field names with its default naming.
     */
    public static class LayoutDetailVosDTO {
        /**
         * The only primitive field in the file, and it starts as true; Gson builds this class
         * through its no-argument constructor, so the initialiser runs first and a layout whose
         * JSON lacks "selected" comes out as true, while "selected": false overwrites it.
         */
        private boolean selected = true;

        /**
         * Returns the primitive, so unlike the Boolean getters elsewhere in this file it never
         * returns null.
         */
        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Returns the stored reference, which stays null unless setSelectedPic or a "selectedPic"
         * key in the JSON supplies a list; nothing here fills it from coverImgUrl or the top-level
         * pictures.
         */
        public List<String> getSelectedPic() {
            return selectedPic;
        }

        public void setSelectedPic(List<String> selectedPic) {
            this.selectedPic = selectedPic;
        }

        private List<String> selectedPic;

        @SerializedName("layoutCode")
        private String layoutCode;
        @SerializedName("layoutName")
        private String layoutName;
        /**
         * Open-typed, so a numeric index such as 2 comes back as the Double 2.0; turning it into
         * an int takes ((Number) value).intValue() after an instanceof check.
         */
        @SerializedName("layoutIndex")
        private Object layoutIndex;
        @SerializedName("roomHallSortCode")
        private Integer roomHallSortCode;
        @SerializedName("roomNum")
        private Integer roomNum;
        @SerializedName("hallNum")
        private Integer hallNum;
        @SerializedName("kitchenNum")
        private Integer kitchenNum;
        @SerializedName("toiletNum")
        private Integer toiletNum;
        @SerializedName("windowType")
        private String windowType;
        @SerializedName("toiletType")
        private String toiletType;
        /**
         * The min and max pairs for price, area and floor are independent Integers with no check
         * that min does not exceed max, so minPrice 3000 with maxPrice 2500 is kept as received
         * and a caller building a range gets exactly those two numbers.
         */
        @SerializedName("minPrice")
        private Integer minPrice;
        @SerializedName("maxPrice")
        private Integer maxPrice;
        @SerializedName("rentMinArea")
        private Integer rentMinArea;
        @SerializedName("rentMaxArea")
        private Integer rentMaxArea;
        @SerializedName("minFloor")
        private Integer minFloor;
        @SerializedName("maxFloor")
        private Integer maxFloor;
        /**
         * No lower bound is enforced, and zero and null stay distinct because an absent key leaves
         * null.
         */
        @SerializedName("rentableRooms")
        private Integer rentableRooms;
        @SerializedName("faceStr")
        private Object faceStr;
        @SerializedName("balcony")
        private Object balcony;
        @SerializedName("coverImgUrl")
        private String coverImgUrl;
        /**
         * Has no annotation, so under Gson's default naming it binds to the key "introduce"; a
         * FieldNamingPolicy set on the Gson instance would change this key, while the annotated
         * fields keep their explicit names.
         */
        private String introduce;

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getLayoutCode() {
            return layoutCode;
        }

        public void setLayoutCode(String layoutCode) {
            this.layoutCode = layoutCode;
        }

        public String getLayoutName() {
            return layoutName;
        }

        public void setLayoutName(String layoutName) {
            this.layoutName = layoutName;
        }

        public Object getLayoutIndex() {
            return layoutIndex;
        }

        public void setLayoutIndex(Object layoutIndex) {
            this.layoutIndex = layoutIndex;
        }

        public Integer getRoomHallSortCode() {
            return roomHallSortCode;
        }

        public void setRoomHallSortCode(Integer roomHallSortCode) {
            this.roomHallSortCode = roomHallSortCode;
        }

        public Integer getRoomNum() {
            return roomNum;
        }

        public void setRoomNum(Integer roomNum) {
            this.roomNum = roomNum;
        }

        public Integer getHallNum() {
            return hallNum;
        }

        public void setHallNum(Integer hallNum) {
            this.hallNum = hallNum;
        }

        public Integer getKitchenNum() {
            return kitchenNum;
        }

        public void setKitchenNum(Integer kitchenNum) {
            this.kitchenNum = kitchenNum;
        }

        public Integer getToiletNum() {
            return toiletNum;
        }

        public void setToiletNum(Integer toiletNum) {
            this.toiletNum = toiletNum;
        }

        public String getWindowType() {
            return windowType;
        }

        public void setWindowType(String windowType) {
            this.windowType = windowType;
        }

        public String getToiletType() {
            return toiletType;
        }

        public void setToiletType(String toiletType) {
            this.toiletType = toiletType;
        }

        public Integer getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(Integer minPrice) {
            this.minPrice = minPrice;
        }

        public Integer getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(Integer maxPrice) {
            this.maxPrice = maxPrice;
        }

        public Integer getRentMinArea() {
            return rentMinArea;
        }

        public void setRentMinArea(Integer rentMinArea) {
            this.rentMinArea = rentMinArea;
        }

        public Integer getRentMaxArea() {
            return rentMaxArea;
        }

        public void setRentMaxArea(Integer rentMaxArea) {
            this.rentMaxArea = rentMaxArea;
        }

        public Integer getMinFloor() {
            return minFloor;
        }

        public void setMinFloor(Integer minFloor) {
            this.minFloor = minFloor;
        }

        public Integer getMaxFloor() {
            return maxFloor;
        }

        public void setMaxFloor(Integer maxFloor) {
            this.maxFloor = maxFloor;
        }

        public Integer getRentableRooms() {
            return rentableRooms;
        }

        public void setRentableRooms(Integer rentableRooms) {
            this.rentableRooms = rentableRooms;
        }

        public Object getFaceStr() {
            return faceStr;
        }

        public void setFaceStr(Object faceStr) {
            this.faceStr = faceStr;
        }

        public Object getBalcony() {
            return balcony;
        }

        public void setBalcony(Object balcony) {
            this.balcony = balcony;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public void setCoverImgUrl(String coverImgUrl) {
            this.coverImgUrl = coverImgUrl;
        }
    }

    /**
     * One element of rentInfoList; all four terms are Strings, so a JSON number in any of them is
     * accepted and stored as its text, with 200 becoming "200", and nothing is parsed back into
     * numbers here.
     */
    public static class RentInfoListDTO {

        @SerializedName("rentPeriod")
        private String rentPeriod;
        @SerializedName("serviceFee")
        private String serviceFee;
        @SerializedName("depositWay")
        private String depositWay;
        @SerializedName("payPeriod")
        private String payPeriod;

        public String getRentPeriod() {
            return rentPeriod;
        }

        public void setRentPeriod(String rentPeriod) {
            this.rentPeriod = rentPeriod;
        }

        public String getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(String serviceFee) {
            this.serviceFee = serviceFee;
        }

        public String getDepositWay() {
            return depositWay;
        }

        public void setDepositWay(String depositWay) {
            this.depositWay = depositWay;
        }

        public String getPayPeriod() {
            return payPeriod;
        }

        public void setPayPeriod(String payPeriod) {
            this.payPeriod = payPeriod;
        }
    }
}
