/*
 * Holds an email address and a string order id, set through its two setters.
 */
package com.zalnolix.egarage.model.request;

public class ResendEmailParameter {
    private String email;
    private String orderId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
