/*
 * Carries a registration application's int status, contact name, phone prefix and number, and a
 * layered address: country, state, city and district ids and names plus free-text detail. It can
 * pass between Android components as a Parcel. writeToParcel flattens the twelve fields in a fixed
 * sequence, and the Parcel constructor, reached through CREATOR, reads them back in exactly that
 * sequence, so the two must always be edited together.
 */
package com.zalnolix.egarage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterInfoData implements Parcelable {
    private int applyStatus;
    private String contactName;
    private String prefix;
    private String cellphone;
    private long countryId;
    private long stateId;
    private String state;
    private long cityId;
    private String city;
    private long districtId;
    private String district;
    private String detailAddress;

    public int getApplyStatus() { return applyStatus; }
    public String getContactName() { return contactName; }
    public String getPrefix() { return prefix; }
    public String getCellphone() { return cellphone; }
    public long getCountryId() { return countryId; }
    public long getStateId() { return stateId; }
    public String getState() { return state; }
    public long getCityId() { return cityId; }
    public String getCity() { return city; }
    public long getDistrictId() { return districtId; }
    public String getDistrict() { return district; }
    public String getDetailAddress() { return detailAddress; }

    /**
     * No-argument constructor leaves every field at its default, and with no setters this gives an
     * empty instance unless fields are filled reflectively.
     */
    public RegisterInfoData() {
    }

    /**
     * Each read consumes the next typed value. Adding, removing or swapping a line without the
     * same change in writeToParcel shifts every later field; for example, it would read a long
     * where a String was written.
     */
    protected RegisterInfoData(Parcel in) {
        applyStatus = in.readInt();
        contactName = in.readString();
        prefix = in.readString();
        cellphone = in.readString();
        countryId = in.readLong();
        stateId = in.readLong();
        state = in.readString();
        cityId = in.readLong();
        city = in.readString();
        districtId = in.readLong();
        district = in.readString();
        detailAddress = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(applyStatus);
        dest.writeString(contactName);
        dest.writeString(prefix);
        dest.writeString(cellphone);
        dest.writeLong(countryId);
        dest.writeLong(stateId);
        dest.writeString(state);
        dest.writeLong(cityId);
        dest.writeString(city);
        dest.writeLong(districtId);
        dest.writeString(district);
        dest.writeString(detailAddress);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel;
     * newArray supplies typed arrays whose slots start null.
     */
    public static final Creator<RegisterInfoData> CREATOR = new Creator<RegisterInfoData>() {
        @Override
        public RegisterInfoData createFromParcel(Parcel source) {
            return new RegisterInfoData(source);
        }

        @Override
        public RegisterInfoData[] newArray(int size) {
            return new RegisterInfoData[size];
        }
    };
}
