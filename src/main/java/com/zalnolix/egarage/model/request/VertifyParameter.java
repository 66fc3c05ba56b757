/*
 * Holds shop details for a verification request: shop name and address text, state, city and
 * district ids, and two photo strings.
 */
package com.zalnolix.egarage.model.request;

public class VertifyParameter {
    private String address;
    /**
     * The photos are plain strings; nothing here checks whether they hold a URL, a path or encoded
     * data.
     */
    private String businessLicensePhoto;
    private long cityId;
    private long districtId;
    private String shopDoorPhoto;
    private String shopName;
    private long stateId;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessLicensePhoto(String businessLicensePhoto) {
        this.businessLicensePhoto = businessLicensePhoto;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public void setShopDoorPhoto(String shopDoorPhoto) {
        this.shopDoorPhoto = shopDoorPhoto;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStateId(long stateId) {
        this.stateId = stateId;
    }
}
