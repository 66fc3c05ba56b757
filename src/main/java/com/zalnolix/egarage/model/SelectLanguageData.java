/*
 * Read-only language option with a code, local name and flag image string; nativeLanguage and
 * selected are ints, not booleans, and read 0 when unset.
 */
package com.zalnolix.egarage.model;

public class SelectLanguageData {
    private String langCode;
    private String localName;
    private String countryFlag;
    private int nativeLanguage;
    private int selected;

    public String getLangCode() { return langCode; }
    public String getLocalName() { return localName; }
    public String getCountryFlag() { return countryFlag; }
    public int getNativeLanguage() { return nativeLanguage; }
    public int getSelected() { return selected; }
}
