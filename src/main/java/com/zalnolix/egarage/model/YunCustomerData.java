/*
 * Read-only shop contact data: shop id and name, an optional assign record id, and customer
 * service account ids.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class YunCustomerData {
    private long shopId;
    private String shopName;
    /**
     * Boxed Long, so null marks a missing record, unlike the primitive shopId, which reads 0.
     */
    private Long assignRecordId;
    private String customerServiceStaffYunxinAccId;
    private List<String> customerServiceStaffAccIds;

    public long getShopId() { return shopId; }
    public String getShopName() { return shopName; }
    public Long getAssignRecordId() { return assignRecordId; }
    public String getCustomerServiceStaffYunxinAccId() { return customerServiceStaffYunxinAccId; }
    public List<String> getCustomerServiceStaffAccIds() { return customerServiceStaffAccIds; }
}
