/*
 * Carries a user name, password and prefix for a login request, with the identity type set
 * afterwards; the class has no getters.
 */
package com.zalnolix.egarage.http.request;

import java.io.Serializable;

public class LoginRequest implements Serializable {
    private String userName;
    private String password;
    private String prefix;
    /**
     * Stays zero until setLoginIdentityType is called after the constructor.
     */
    private int loginIdentityType;

    public LoginRequest(String userName, String password, String prefix) {
        this.userName = userName;
        this.password = password;
        this.prefix = prefix;
    }

    public void setLoginIdentityType(int loginIdentityType) {
        this.loginIdentityType = loginIdentityType;
    }
}
