/*
 * Holds one address: contact name, cellphone, post code and detail text, plus state, city and
 * district ids and the address id itself.
 */
package com.zalnolix.egarage.model.request;

public class SubAddressParameter {
    /**
     * Cellphone and post code are Strings, so leading zeros and a prefix sign are kept as typed.
     */
    private String cellphone;
    private long cityId;
    private String contactName;
    private String detailAddress;
    private long districtId;
    /**
     * A long id that stays 0 when never set.
     */
    private long id;
    private String postCode;
    private long stateId;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setStateId(long stateId) {
        this.stateId = stateId;
    }
}
