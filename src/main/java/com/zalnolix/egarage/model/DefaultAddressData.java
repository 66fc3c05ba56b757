package com.zalnolix.egarage.model;

import java.io.Serializable;

/**
 * Serializable, read-only address record that stores state, city and district both as numeric ids
 * and as names. It also holds contact details, a post code, a prebuilt full address string and
 * three flags.
 */
public class DefaultAddressData implements Serializable {
    private long id;
    private String contactName;
    private String cellphone;
    /**
     * Ids are primitive longs, so a missing region reads as 0; nothing here checks that an id
     * matches its name.
     */
    private long stateId;
    private String state;
    private long cityId;
    private String city;
    private long districtId;
    private String area;
    private String detailAddress;
    private String postCode;
    /**
     * Stored as given; the class never assembles it from the separate address parts.
     */
    private String receiveFullAddressShow;
    private boolean isDefault;
    private boolean canEdit;
    private boolean receiveAddressIsCompleted;

    public long getId() { return id; }
    public String getContactName() { return contactName; }
    public String getCellphone() { return cellphone; }
    public long getStateId() { return stateId; }
    public String getState() { return state; }
    public long getCityId() { return cityId; }
    public String getCity() { return city; }
    public long getDistrictId() { return districtId; }
    public String getArea() { return area; }
    public String getDetailAddress() { return detailAddress; }
    public String getPostCode() { return postCode; }
    public String getReceiveFullAddressShow() { return receiveFullAddressShow; }
    public boolean isDefault() { return isDefault; }
    public boolean isCanEdit() { return canEdit; }
    public boolean isReceiveAddressIsCompleted() { return receiveAddressIsCompleted; }
}
