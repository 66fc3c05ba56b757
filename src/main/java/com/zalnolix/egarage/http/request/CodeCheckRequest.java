/*
 * Carries a phone number, prefix and phone code, filled through setters. Unset fields stay null,
 * and nothing here checks them.
 */
package com.zalnolix.egarage.http.request;

public class CodeCheckRequest {
    private String cellphone;
    private String phoneCode;
    private String prefix;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
