/*
 * Cancellation request for one order, with a reason code, reason text and a free-text other
 * reason.
 */
package com.zalnolix.egarage.model.request;

public class CancelReasonParameter {
    private long orderId;
    private String otherReason;
    private String reason;
    /**
     * The only field with a getter, so callers can read back the code they set; it is 0 by
     * default.
     */
    private int reasonCode;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }
}
