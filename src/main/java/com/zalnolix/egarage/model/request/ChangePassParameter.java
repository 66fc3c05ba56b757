/*
 * Write-only request of phone prefix, cellphone, phone code and password, all Strings. It has the
 * same fields as CheckCodeParameter but is kept as a separate type.
 */
package com.zalnolix.egarage.model.request;

public class ChangePassParameter {
    private String cellphone;
    private String password;
    private String phoneCode;
    private String prefix;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
