/*
 * One status step of a return, holding a status string and a boxed time that may be null.
 */
package com.zalnolix.egarage.http.bean;

public class ReturnOrRefundDetailLogisticsBean {
    private String status;
    private Long time;

    public String getStatus() {
        return status;
    }

    public Long getTime() {
        return time;
    }
}
