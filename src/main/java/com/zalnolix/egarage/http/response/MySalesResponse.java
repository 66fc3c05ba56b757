/*
 * Holds three contact strings (fullName, head, mobilePhone), each null until set.
 */
package com.zalnolix.egarage.http.response;

public class MySalesResponse {
    private String fullName;
    private String head;
    private String mobilePhone;

    public String getFullName() {
        return fullName;
    }

    public String getHead() {
        return head;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
}
