/*
 * Write-only request of prefix, cellphone and password, like CheckCodeParameter but with no phone
 * code field.
 */
package com.zalnolix.egarage.model.request;

public class CheckPassParameter {
    private String cellphone;
    private String password;
    private String prefix;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
