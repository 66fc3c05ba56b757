/*
 * Carries a phone number, its prefix and a phone code, all fixed by the constructor with no
 * getters or setters.
 */
package com.zalnolix.egarage.http.request;

public class BindPhoneRequest {
    private String cellphone;
    private String phoneCode;
    private String prefix;

    public BindPhoneRequest(String cellphone, String phoneCode, String prefix) {
        this.cellphone = cellphone;
        this.phoneCode = phoneCode;
        this.prefix = prefix;
    }
}
