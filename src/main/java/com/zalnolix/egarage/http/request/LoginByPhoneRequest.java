/*
 * Carries a cellphone, phone code and prefix for a login request; the identity type is set
 * separately after construction, and no getters exist.
 */
package com.zalnolix.egarage.http.request;

import java.io.Serializable;

public class LoginByPhoneRequest implements Serializable {
    private String cellphone;
    private String phoneCode;
    private String prefix;
    /**
     * Stays zero unless setLoginIdentityType is called after the constructor.
     */
    private int loginIdentityType;

    public LoginByPhoneRequest(String cellphone, String phoneCode, String prefix) {
        this.cellphone = cellphone;
        this.phoneCode = phoneCode;
        this.prefix = prefix;
    }

    public void setLoginIdentityType(int loginIdentityType) {
        this.loginIdentityType = loginIdentityType;
    }
}
