/*
 * Mirrors one JSON document describing an apartment layout, so that Gson can bind each key named
 * in a @SerializedName annotation to the field beside it, and the rest of the program can read the
 * result through getters. Top-level fields carry flat values. Static nested classes hold the
 * nested JSON objects and list items: contact info, contract demands, cooperation policy, a follow
 * record, living info with its own fee list, operations flags, extra fees and detail pictures. No
 * method computes or validates anything: every getter returns the stored reference and every
 * setter overwrites it, so expect nulls wherever the JSON leaves out a key.
 */
package cydetec.link.lease.apartment.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has only the implicit no-argument constructor and no field initializers. After Gson builds an
 * instance, any key that is absent from the JSON, or sent as null, leaves its field null. The
 * boxed Integer, Double and Boolean fields then throw NullPointerException if a caller unboxes
 * them without checking.
 */
public class ApartmentLayoutDetailBean {

    @SerializedName("address")
    private String address;
    @SerializedName("apartmentCode")
    private String apartmentCode;
    @SerializedName("apartmentName")
    private String apartmentName;
    @SerializedName("appointmentToSeeUrl")
    private Object appointmentToSeeUrl;
    @SerializedName("balcony")
    private Integer balcony;
    @SerializedName("bizcircleName")
    private String bizcircleName;
    /**
     * Also an untyped Object. A whole number such as 5 arrives as the Double 5.0, so code
     * expecting an Integer or Long must convert it rather than cast it.
     */
    @SerializedName("checkinTime")
    private Object checkinTime;
    /**
     * Nested JSON objects map onto the static DTO classes below, and the field stays null when the
     * key is missing. Chained calls such as getContactInfo().getContactName() therefore need a
     * null check on the first step.
     */
    @SerializedName("contactInfo")
    private ContactInfoDTO contactInfo;
    @SerializedName("contractDemand")
    private ContractDemandDTO contractDemand;
    @SerializedName("cooperatePolicy")
    private CooperatePolicyDTO cooperatePolicy;
    @SerializedName("coverImgUrl")
    private Object coverImgUrl;
    @SerializedName("depositTypeStr")
    private String depositTypeStr;
    @SerializedName("description")
    private String description;
    /**
     * Boxed Boolean with three possible states: true, false, or null when the key is absent or
     * null in the JSON.
     */
    @SerializedName("directShare")
    private Boolean directShare;
    /**
     * Held as an untyped Object, while the display text sits separately in distanceDisplayStr.
     * Nothing here derives one from the other, so each has to be set on its own.
     */
    @SerializedName("distance")
    private Object distance;
    @SerializedName("distanceDisplayStr")
    private String distanceDisplayStr;
    @SerializedName("faceStr")
    private String faceStr;
    /**
     * Held as a single String rather than a list, so this bean does no splitting into items.
     */
    @SerializedName("facilities")
    private String facilities;
    @SerializedName("followRecord")
    private FollowRecordDTO followRecord;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("hallNum")
    private Integer hallNum;
    @SerializedName("kitchenNum")
    private Integer kitchenNum;
    /**
     * Latitude and longitude are separate boxed Doubles, and either can be null without the other.
     * A caller that uses them as a position should check both.
     */
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("layoutCode")
    private String layoutCode;
    @SerializedName("layoutIndex")
    private Object layoutIndex;
    @SerializedName("layoutName")
    private String layoutName;
    @SerializedName("livingInfo")
    private LivingInfoDTO livingInfo;
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("mapUrl")
    private String mapUrl;
    @SerializedName("maxFloor")
    private Integer maxFloor;
    /**
     * The price, area and floor ranges are each stored as two independent values. No setter
     * compares the min with the max, so the bean holds whatever pair the JSON supplies.
     */
    @SerializedName("maxPrice")
    private Double maxPrice;
    @SerializedName("minFloor")
    private Integer minFloor;
    @SerializedName("minPrice")
    private Double minPrice;
    /**
     * Integer rather than Boolean, so a JSON true or false here makes Gson throw
     * JsonSyntaxException. Only whole numbers within int range parse.
     */
    @SerializedName("openKitchen")
    private Integer openKitchen;
    @SerializedName("operations")
    private OperationsDTO operations;
    @SerializedName("payTypeStr")
    private String payTypeStr;
    /**
     * Untyped at this level, unlike the Double field bound to the same key inside
     * CooperatePolicyDTO. The two are separate fields at different JSON nesting levels and never
     * share a value.
     */
    @SerializedName("performance")
    private Object performance;
    @SerializedName("rentMaxArea")
    private Double rentMaxArea;
    @SerializedName("rentMaxPeriodStr")
    private String rentMaxPeriodStr;
    @SerializedName("rentMinArea")
    private Double rentMinArea;
    @SerializedName("rentableRooms")
    private Integer rentableRooms;
    @SerializedName("reportUrl")
    private Object reportUrl;
    @SerializedName("roomHallSortCode")
    private Object roomHallSortCode;
    @SerializedName("roomNum")
    private Integer roomNum;
    @SerializedName("seeUrl")
    private Object seeUrl;
    @SerializedName("toiletNum")
    private Integer toiletNum;
    @SerializedName("toiletType")
    private Object toiletType;
    @SerializedName("windowType")
    private String windowType;
    /**
     * Lists are bound element by element into the type named in the generic parameter. An absent
     * key leaves the list null rather than empty, so iterate only after a null check.
     */
    @SerializedName("otherFeeInfoList")
    private List<OtherFeeInfoListDTO> otherFeeInfoList;
    @SerializedName("pictures")
    private List<String> pictures;
    @SerializedName("detailPicList")
    private List<DetailPicListDTO> detailPicList;

    /**
     * The accessors below only read or replace a field. Object and list getters hand back the
     * stored instance itself, so a caller that modifies a returned DTO or list changes this bean
     * too.
     */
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

    /**
     * Returns the raw Object Gson produced. For a numeric JSON value this is a Double, so
     * (Integer) getLayoutIndex() throws ClassCastException.
     */
    public Object getLayoutIndex() {
        return layoutIndex;
    }

    public void setLayoutIndex(Object layoutIndex) {
        this.layoutIndex = layoutIndex;
    }

    public Object getRoomHallSortCode() {
        return roomHallSortCode;
    }

    public void setRoomHallSortCode(Object roomHallSortCode) {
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

    public Object getToiletType() {
        return toiletType;
    }

    public void setToiletType(Object toiletType) {
        this.toiletType = toiletType;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public Double getRentMinArea() {
        return rentMinArea;
    }

    public void setRentMinArea(Double rentMinArea) {
        this.rentMinArea = rentMinArea;
    }

    public Double getRentMaxArea() {
        return rentMaxArea;
    }

    public void setRentMaxArea(Double rentMaxArea) {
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

    public String getFaceStr() {
        return faceStr;
    }

    public void setFaceStr(String faceStr) {
        this.faceStr = faceStr;
    }

    public Integer getBalcony() {
        return balcony;
    }

    public void setBalcony(Integer balcony) {
        this.balcony = balcony;
    }

    public Object getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(Object coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public LivingInfoDTO getLivingInfo() {
        return livingInfo;
    }

    public void setLivingInfo(LivingInfoDTO livingInfo) {
        this.livingInfo = livingInfo;
    }

    public ContractDemandDTO getContractDemand() {
        return contractDemand;
    }

    public void setContractDemand(ContractDemandDTO contractDemand) {
        this.contractDemand = contractDemand;
    }

    public String getRentMaxPeriodStr() {
        return rentMaxPeriodStr;
    }

    public void setRentMaxPeriodStr(String rentMaxPeriodStr) {
        this.rentMaxPeriodStr = rentMaxPeriodStr;
    }

    public String getDepositTypeStr() {
        return depositTypeStr;
    }

    public void setDepositTypeStr(String depositTypeStr) {
        this.depositTypeStr = depositTypeStr;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public void setPayTypeStr(String payTypeStr) {
        this.payTypeStr = payTypeStr;
    }

    public Object getPerformance() {
        return performance;
    }

    public void setPerformance(Object performance) {
        this.performance = performance;
    }

    public CooperatePolicyDTO getCooperatePolicy() {
        return cooperatePolicy;
    }

    public void setCooperatePolicy(CooperatePolicyDTO cooperatePolicy) {
        this.cooperatePolicy = cooperatePolicy;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApartmentCode() {
        return apartmentCode;
    }

    public void setApartmentCode(String apartmentCode) {
        this.apartmentCode = apartmentCode;
    }

    public Integer getOpenKitchen() {
        return openKitchen;
    }

    public void setOpenKitchen(Integer openKitchen) {
        this.openKitchen = openKitchen;
    }

    public Object getCheckinTime() {
        return checkinTime;
    }

    public void setCheckinTime(Object checkinTime) {
        this.checkinTime = checkinTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBizcircleName() {
        return bizcircleName;
    }

    public void setBizcircleName(String bizcircleName) {
        this.bizcircleName = bizcircleName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getApartmentName() {
        return apartmentName;
    }

    public void setApartmentName(String apartmentName) {
        this.apartmentName = apartmentName;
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

    public Object getDistance() {
        return distance;
    }

    /**
     * Accepts any Object, so nothing stops storing a type different from what Gson would produce.
     * Readers of getDistance cannot assume a single type.
     */
    public void setDistance(Object distance) {
        this.distance = distance;

    }

    public String getDistanceDisplayStr() {
        return distanceDisplayStr;
    }

    public void setDistanceDisplayStr(String distanceDisplayStr) {
        this.distanceDisplayStr = distanceDisplayStr;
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

    public Object getSeeUrl() {
        return seeUrl;
    }

    public void setSeeUrl(Object seeUrl) {
        this.seeUrl = seeUrl;
    }

    public OperationsDTO getOperations() {
        return operations;
    }

    public void setOperations(OperationsDTO operations) {
        this.operations = operations;
    }

    public ContactInfoDTO getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfoDTO contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * Uses the is prefix but returns a boxed Boolean that may be null. Writing if
     * (bean.isDirectShare()) throws NullPointerException in that case, while
     * Boolean.TRUE.equals(bean.isDirectShare()) treats null as false.
     */
    public Boolean isDirectShare() {
        return directShare;
    }

    public void setDirectShare(Boolean directShare) {
        this.directShare = directShare;
    }

    /**
     * Returns the list Gson created, or the one last passed to setOtherFeeInfoList, without
     * copying it. Adding or removing entries through the result mutates this bean.
     */
    public List<OtherFeeInfoListDTO> getOtherFeeInfoList() {
        return otherFeeInfoList;
    }

    /**
     * Stores the caller's list reference as is, and null is accepted. Later changes the caller
     * makes to that list show through getOtherFeeInfoList.
     */
    public void setOtherFeeInfoList(List<OtherFeeInfoListDTO> otherFeeInfoList) {
        this.otherFeeInfoList = otherFeeInfoList;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public List<DetailPicListDTO> getDetailPicList() {
        return detailPicList;
    }

    public void setDetailPicList(List<DetailPicListDTO> detailPicList) {
        this.detailPicList = detailPicList;
    }

    /**
     * Declared static, so instances need no enclosing ApartmentLayoutDetailBean and Gson can
     * create one on its own whenever it meets the contactInfo object.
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
     * Holds five free-text String fields. Any JSON key not listed here is skipped by Gson rather
     * than causing an error.
     */
    public static class ContractDemandDTO {

        @SerializedName("ageRequirement")
        private String ageRequirement;
        @SerializedName("changeDemand")
        private String changeDemand;
        @SerializedName("quitDemand")
        private String quitDemand;
        @SerializedName("tenantRequestStr")
        private String tenantRequestStr;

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

        /**
         * Declared after its accessors, which Java allows. Gson binds it through the annotation,
         * so the position of a field within the class does not affect the mapping.
         */
        @SerializedName("transDemand")
        private String transDemand;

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
     * Mixes Double, Integer and String fields. A JSON value for protectDays or bPromotions that
     * has a fractional part, such as 1.5, or exceeds int range makes Gson throw
     * JsonSyntaxException and abort the whole parse.
     */
    public static class CooperatePolicyDTO {

        @SerializedName("performance")
        private Double performance;
        @SerializedName("protectDays")
        private Integer protectDays;
        @SerializedName("cooperateActivity")
        private String cooperateActivity;
        @SerializedName("calRule")
        private String calRule;
        /**
         * The annotation fixes the key as bPromotions exactly, so the accessor names
         * getBPromotions and setBPromotions have no bearing on the JSON key.
         */
        @SerializedName("bPromotions")
        private Integer bPromotions;
        @SerializedName("collaborationFactor")
        private Double collaborationFactor;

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
     * Carries three counters and a flag beside a list. Nothing here relates more to totalCount,
     * currentPage or pageSize, so each value is only what the JSON supplied.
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
         * The wildcard element type gives Gson no target class. Each JSON object in the list
         * becomes a LinkedTreeMap, each number a Double and each string a String, so callers read
         * entries as maps, not as typed beans.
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
         * Boxed like the other flags and null when more is absent, so unboxing it directly throws
         * NullPointerException.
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
     * The fields waterTypeStr and electricityTypeStr are untyped Objects despite their names, so
     * they may hold non-String values and need a type check before use.
     */
    public static class LivingInfoDTO {

        @SerializedName("parkingStr")
        private String parkingStr;
        @SerializedName("parkingPrice")
        private Double parkingPrice;
        @SerializedName("decorationStr")
        private String decorationStr;
        @SerializedName("heatingStr")
        private String heatingStr;
        @SerializedName("waterTypeStr")
        private Object waterTypeStr;
        @SerializedName("electricityTypeStr")
        private Object electricityTypeStr;
        /**
         * The element type is the nested OtherFeeListDTO, not the top-level OtherFeeInfoListDTO.
         * The two read the same JSON keys but are separate Java types, so a list of one cannot be
         * passed where the other is expected.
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

        public Double getParkingPrice() {
            return parkingPrice;
        }

        public void setParkingPrice(Double parkingPrice) {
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
         * Nested inside LivingInfoDTO and referred to from outside as
         * ApartmentLayoutDetailBean.LivingInfoDTO.OtherFeeListDTO. It differs from
         * OtherFeeInfoListDTO only in typing price as Object.
         */
        public static class OtherFeeListDTO {

            @SerializedName("id")
            private Integer id;
            /**
             * priceType is a Long and priceName an Integer. A JSON number such as 3000000000,
             * which is above 2147483647, parses into priceType but makes Gson throw for priceName.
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
             * Untyped, so a numeric price such as 12 arrives as the Double 12.0 and a quoted price
             * stays a String. Code that needs a number must handle both.
             */
            @SerializedName("price")
            private Object price;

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

            public Object getPrice() {
                return price;
            }

            public void setPrice(Object price) {
                this.price = price;
            }
        }
    }

    /**
     * Four boxed Boolean flags, each null when its key is absent. The isX accessors return the
     * boxed value, so branch on them only after a null check or through Boolean.TRUE.equals.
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
     * Reads the same JSON keys as OtherFeeListDTO, but price is a Double here. A JSON number or
     * numeric string parses, while any other text fails the whole deserialization with
     * JsonSyntaxException.
     */
    public static class OtherFeeInfoListDTO {

        @SerializedName("id")
        private Integer id;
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

    /**
     * One picture entry. picPath and originUrl are separate strings, and nothing here derives one
     * from the other. picType, a Long, accepts values beyond int range, unlike id, which is an
     * Integer.
     */
    public static class DetailPicListDTO {

        @SerializedName("id")
        private Integer id;
        @SerializedName("picPath")
        private String picPath;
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
}
