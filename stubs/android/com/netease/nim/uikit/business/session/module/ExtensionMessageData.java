// Stand-in for the app's UIKit ExtensionMessageData: the shop and assignment a chat session belongs to.
package com.netease.nim.uikit.business.session.module;

import java.io.Serializable;

public class ExtensionMessageData implements Serializable {
    private Long shopId;
    private String shopName;
    private Long assignRecordId;

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Long getAssignRecordId() {
        return assignRecordId;
    }

    public void setAssignRecordId(Long assignRecordId) {
        this.assignRecordId = assignRecordId;
    }
}
