/*
 * Carries a single string, sub, through a getter with no setter.
 */
package com.zalnolix.egarage.http.bean;

public class CouponTitleBean {
    private String sub;

    public String getSub() {
        return sub;
    }
}
