package com.zalnolix.egarage.event;

import com.zalnolix.egarage.model.OrderTranserData;

/**
 * Carries one OrderTranserData object; setData keeps the caller's object, not a copy.
 */
public class SubmitEvent {
    private OrderTranserData data;

    public OrderTranserData getData() {
        return data;
    }

    public void setData(OrderTranserData data) {
        this.data = data;
    }
}
