package com.zalnolix.egarage.event;

import com.zalnolix.egarage.model.SelectAddressData;

/**
 * Carries one SelectAddressData object, the very one passed to setData, without copying.
 */
public class SelectAddressEvent {
    private SelectAddressData data;

    public SelectAddressData getData() {
        return data;
    }

    public void setData(SelectAddressData data) {
        this.data = data;
    }
}
