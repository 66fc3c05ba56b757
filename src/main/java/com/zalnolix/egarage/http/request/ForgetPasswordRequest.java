/*
 * Carries a phone number, prefix and password, fixed by the constructor with no getters.
 */
package com.zalnolix.egarage.http.request;

public class ForgetPasswordRequest {
    private String cellphone;
    private String password;
    private String prefix;

    public ForgetPasswordRequest(String cellphone, String password, String prefix) {
        this.cellphone = cellphone;
        this.password = password;
        this.prefix = prefix;
    }
}
