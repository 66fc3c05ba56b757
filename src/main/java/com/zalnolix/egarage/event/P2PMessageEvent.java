/*
 * Carries everything a chat screen needs to open: the session ids, customization, cards to show,
 * shop, staff accounts, extension data, title and an anchor message. BaseMessageActivity reads it
 * as a sticky event, taking contactId and falling back to supplierTeamId when contactId is null.
 * The setters keep what they are given without copying, so the list and attachments stay shared
 * with the caller.
 */
package com.zalnolix.egarage.event;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.module.ExtensionMessageData;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zalnolix.egarage.chat.extensions.CustomerWithoutSkuAttachment;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.chat.extensions.OrderAttachMent;

import java.util.List;

public class P2PMessageEvent {
    /**
     * Message to anchor the chat at; null when none is given.
     */
    private IMMessage anchor;
    /**
     * The team id for a team chat; null for a one-to-one chat, whose peer account then sits in
     * supplierTeamId.
     */
    private String contactId;
    private SessionCustomization customization;
    /**
     * Held as given; this class offers a setter for it but no getter.
     */
    private List<String> customerServiceStaffAccIds;
    private ExtensionMessageData extensionMessageData;
    private GoodsAttachMent goodsAttach;
    private OrderAttachMent orderAttach;
    private String shopId;
    private CustomerWithoutSkuAttachment skuAttach;
    /**
     * Read by BaseMessageActivity only when contactId is null, and then used as the session id.
     */
    private String supplierTeamId;
    /**
     * Null until setTitle runs; each other field here also reads null until its setter is called.
     */
    private String title;

    public IMMessage getAnchor() {
        return anchor;
    }

    public void setAnchor(IMMessage anchor) {
        this.anchor = anchor;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public SessionCustomization getCustomization() {
        return customization;
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    public void setCustomerServiceStaffAccIds(List<String> customerServiceStaffAccIds) {
        this.customerServiceStaffAccIds = customerServiceStaffAccIds;
    }

    public ExtensionMessageData getExtensionMessageData() {
        return extensionMessageData;
    }

    public void setExtensionMessageData(ExtensionMessageData extensionMessageData) {
        this.extensionMessageData = extensionMessageData;
    }

    public GoodsAttachMent getGoodsAttach() {
        return goodsAttach;
    }

    public void setGoodsAttach(GoodsAttachMent goodsAttach) {
        this.goodsAttach = goodsAttach;
    }

    public OrderAttachMent getOrderAttach() {
        return orderAttach;
    }

    public void setOrderAttach(OrderAttachMent orderAttach) {
        this.orderAttach = orderAttach;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public CustomerWithoutSkuAttachment getSkuAttach() {
        return skuAttach;
    }

    public void setSkuAttach(CustomerWithoutSkuAttachment skuAttach) {
        this.skuAttach = skuAttach;
    }

    public String getSupplierTeamId() {
        return supplierTeamId;
    }

    public void setSupplierTeamId(String supplierTeamId) {
        this.supplierTeamId = supplierTeamId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
