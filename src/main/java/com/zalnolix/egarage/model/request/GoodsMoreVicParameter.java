/*
 * Write-only carrier of one primitive skuOrgId, which is 0 until set.
 */
package com.zalnolix.egarage.model.request;

public class GoodsMoreVicParameter {
    private long skuOrgId;

    public void setSkuOrgId(long skuOrgId) {
        this.skuOrgId = skuOrgId;
    }
}
