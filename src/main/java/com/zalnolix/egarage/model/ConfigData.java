package com.zalnolix.egarage.model;

import java.util.List;

/**
 * Groups read-only settings of several kinds: URLs, contact text, currency formatting values,
 * limits, a list of test user ids and update version strings. Each field has a getter and none has
 * a setter.
 */
public class ConfigData {
    private String ossimageUrl;
    private String partsImgUrl;
    private String priceGuaranteeWatermark;
    private String fetchFileUrl;
    private String contactUs;
    private String emailAddress;
    private String currency;
    private String currencyUnit;
    /**
     * Primitive ints default to 0 when not filled, so a missing precision or upload limit reads as
     * 0 rather than null.
     */
    private int currencyPrecision;
    private String telephoneRule;
    private int uploadLimit;
    private List<Long> testUserIdList;
    /**
     * Boxed Boolean, so it has three states; unboxing it in a condition throws
     * NullPointerException when the value was never filled.
     */
    private Boolean verifyCodeSwitch;
    /**
     * Both version fields are plain text, and nothing here parses or compares them.
     */
    private String forceUpdateVersion;
    private String optionalUpdateVersion;

    public String getOssimageUrl() { return ossimageUrl; }
    public String getPartsImgUrl() { return partsImgUrl; }
    public String getPriceGuaranteeWatermark() { return priceGuaranteeWatermark; }
    public String getFetchFileUrl() { return fetchFileUrl; }
    public String getContactUs() { return contactUs; }
    public String getEmailAddress() { return emailAddress; }
    public String getCurrency() { return currency; }
    public String getCurrencyUnit() { return currencyUnit; }
    public int getCurrencyPrecision() { return currencyPrecision; }
    public String getTelephoneRule() { return telephoneRule; }
    public int getUploadLimit() { return uploadLimit; }
    public List<Long> getTestUserIdList() { return testUserIdList; }
    public Boolean getVerifyCodeSwitch() { return verifyCodeSwitch; }
    public String getForceUpdateVersion() { return forceUpdateVersion; }
    public String getOptionalUpdateVersion() { return optionalUpdateVersion; }
}
