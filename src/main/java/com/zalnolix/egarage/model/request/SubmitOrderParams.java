/*
 * Gathers the fields of an order submission: a check code, payment method and channel, quotation
 * and address ids, tax invoice data, sell order ids, per-shop data and cart ids, plus a
 * still-order flag.
 */
package com.zalnolix.egarage.model.request;

import com.zalnolix.egarage.model.SubOrderShopListData;
import com.zalnolix.egarage.model.TaxInvoiceInfo;

import java.util.List;

public class SubmitOrderParams {
    private String checkCode;
    /**
     * eggPaymentMethod is an int that defaults to 0, while paymentChannel is an Integer that stays
     * null when unset, so the two behave differently when a caller skips them.
     */
    private int eggPaymentMethod;
    private Integer paymentChannel;
    private long quotationId;
    private long receiveAddressId;
    /**
     * Objects and lists held here are the caller's own instances, so later changes to them change
     * this request.
     */
    private TaxInvoiceInfo requestTaxInvoiceParam;
    private List<Long> sellOrderIdList;
    private List<SubOrderShopListData> shopList;
    private List<Long> shoppingCartIdList;
    /**
     * Stays false when setStillOrder is never called.
     */
    private boolean stillOrder;

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setEggPaymentMethod(int eggPaymentMethod) {
        this.eggPaymentMethod = eggPaymentMethod;
    }

    public void setPaymentChannel(Integer paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public void setQuotationId(long quotationId) {
        this.quotationId = quotationId;
    }

    public void setReceiveAddressId(long receiveAddressId) {
        this.receiveAddressId = receiveAddressId;
    }

    public void setRequestTaxInvoiceParam(TaxInvoiceInfo requestTaxInvoiceParam) {
        this.requestTaxInvoiceParam = requestTaxInvoiceParam;
    }

    public void setSellOrderIdList(List<Long> sellOrderIdList) {
        this.sellOrderIdList = sellOrderIdList;
    }

    public void setShopList(List<SubOrderShopListData> shopList) {
        this.shopList = shopList;
    }

    public void setShoppingCartIdList(List<Long> shoppingCartIdList) {
        this.shoppingCartIdList = shoppingCartIdList;
    }

    public void setStillOrder(boolean stillOrder) {
        this.stillOrder = stillOrder;
    }
}
