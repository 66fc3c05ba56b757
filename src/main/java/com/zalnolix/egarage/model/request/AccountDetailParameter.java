/*
 * Write-only filter of bill status codes and a shop id. The list reference is kept, not copied.
 */
package com.zalnolix.egarage.model.request;

import java.util.List;

public class AccountDetailParameter {
    private List<Integer> billStatusList;
    private long shopId;

    public void setBillStatusList(List<Integer> billStatusList) {
        this.billStatusList = billStatusList;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
