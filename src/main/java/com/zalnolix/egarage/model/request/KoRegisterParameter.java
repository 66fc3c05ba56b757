/*
 * Registration request with phone prefix and cellphone, contact name, detail address, and the
 * country, state, city and district ids of the address.
 */
package com.zalnolix.egarage.model.request;

public class KoRegisterParameter {
    private String cellphone;
    /**
     * The region ids are primitive longs, so any the caller skips read as 0 rather than null.
     */
    private long cityId;
    private String contactName;
    private long countryId;
    private String detailAddress;
    private long districtId;
    private String prefix;
    private long stateId;
    private long userId;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setStateId(long stateId) {
        this.stateId = stateId;
    }

    /**
     * userId is the only field with a getter, so callers can read back the id they set.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
