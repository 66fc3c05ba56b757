/*
 * Holds a third-party login: the third-party id and type code, a login identity type, a cellphone
 * with its prefix, and a phone code.
 */
package com.zalnolix.egarage.model.request;

import java.io.Serializable;

/**
 * Implements Serializable, so an instance can be written with Java serialization. Its fields are
 * all strings and ints, which serialize as they are.
 */
public class ThirdLoginParameter implements Serializable {
    private String cellphone;
    private int loginIdentityType;
    private String phoneCode;
    private String prefix;
    private String thirdPartId;
    private int thirdPartType;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setLoginIdentityType(int loginIdentityType) {
        this.loginIdentityType = loginIdentityType;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setThirdPartId(String thirdPartId) {
        this.thirdPartId = thirdPartId;
    }

    public void setThirdPartType(int thirdPartType) {
        this.thirdPartType = thirdPartType;
    }
}
