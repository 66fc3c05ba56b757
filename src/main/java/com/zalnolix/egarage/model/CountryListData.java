package com.zalnolix.egarage.model;

import java.util.List;

/**
 * Describes one country with id, codes, flag, area code, a mobile rule, a default flag and its
 * list of SelectLanguageData entries. Only the default flag can be changed after filling.
 */
public class CountryListData {
    private long id;
    private String countryCode;
    private String countryName;
    private String countryFlag;
    private String areaCode;
    private String mobileRule;
    private boolean isDefault;
    private List<SelectLanguageData> languageList;

    public long getId() { return id; }
    public String getCountryCode() { return countryCode; }
    public String getCountryName() { return countryName; }
    public String getCountryFlag() { return countryFlag; }
    public String getAreaCode() { return areaCode; }
    public String getMobileRule() { return mobileRule; }
    /**
     * The getter and setter are named isIsDefault and setIsDefault after the field isDefault.
     */
    public boolean isIsDefault() { return isDefault; }
    public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }
    public List<SelectLanguageData> getLanguageList() { return languageList; }
}
