/*
 * Holds an authenticated user's profile: userId, cellphone, customer type name, last login
 * language code, country, shop name, email and tax details, with the country nested as an id and
 * code pair.
 */
package com.zalnolix.egarage.model;

public class AuthenticationData {
    private long userId;
    private String cellphone;
    private String customerTypeName;
    private String lastLoginLangCode;
    /**
     * Null when absent, so getCountry().getCountryCode() throws NullPointerException without a
     * check.
     */
    private CountryBean country;
    private String shopName;
    private String email;
    /**
     * An int type code; vatNumber, branchNo, billingAddress and taxPostCode are separate strings
     * that may each be null.
     */
    private int taxIdType;
    private String vatNumber;
    private String branchNo;
    private String billingAddress;
    private String taxPostCode;

    public long getUserId() { return userId; }
    public String getCellphone() { return cellphone; }
    public String getCustomerTypeName() { return customerTypeName; }
    public String getLastLoginLangCode() { return lastLoginLangCode; }
    public CountryBean getCountry() { return country; }
    public String getShopName() { return shopName; }
    public String getEmail() { return email; }
    public int getTaxIdType() { return taxIdType; }
    public String getVatNumber() { return vatNumber; }
    public String getBranchNo() { return branchNo; }
    public String getBillingAddress() { return billingAddress; }
    public String getTaxPostCode() { return taxPostCode; }

    public static class CountryBean {
        private long countryId;
        private String countryCode;

        public long getCountryId() { return countryId; }
        public String getCountryCode() { return countryCode; }
    }
}
