/*
 * Links a long order id to a signature URL string; the order id is a long here, not a String.
 */
package com.zalnolix.egarage.model.request;

public class SignatureParameter {
    private long orderId;
    private String signatureUrl;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }
}
