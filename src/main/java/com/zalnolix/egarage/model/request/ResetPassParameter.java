/*
 * Holds a new password string, set through its single setter.
 */
package com.zalnolix.egarage.model.request;

public class ResetPassParameter {
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
