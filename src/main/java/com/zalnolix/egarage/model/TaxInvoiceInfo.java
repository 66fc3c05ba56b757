/*
 * Mutable record of a tax invoice tied to one order: the buyer's tax id details, contact email,
 * billing address, apply time and a set of display flags. Most fields have getter and setter
 * pairs. sellerNeedProvideInvoice, invoiceHelpDescription and needShopInvoiceContent are
 * read-only, so they hold defaults unless reflection fills them.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java computes the id from the class's members
 * and any member change alters it. Every field is a primitive, a String or a boxed type, all of
 * which are serializable.
 */
public class TaxInvoiceInfo implements Serializable {
    private long orderId;
    private int taxIdType;
    private String taxId;
    private String fullName;
    private String branchNo;
    private String email;
    private String billingAddress;
    private String billingPostCode;
    /**
     * Boxed Long, so null means no apply time, which is distinct from 0.
     */
    private Long applyTime;
    private String showInvoiceStatus;
    /**
     * The Boolean flags here are boxed and start as null. Unboxing one into a boolean, as in if
     * (info.getShowRequest()), throws NullPointerException when it was never set.
     */
    private Boolean showInvoiceContent;
    private Boolean showRequest;
    private Boolean showResend;
    private Boolean showEditApplicationInfo;
    /**
     * Primitive, so it reads false until set, and no setter exists for it.
     */
    private boolean sellerNeedProvideInvoice;
    private String invoiceHelpDescription;
    private String needShopInvoiceContent;

    public long getOrderId() { return orderId; }
    public void setOrderId(long orderId) { this.orderId = orderId; }
    public int getTaxIdType() { return taxIdType; }
    public void setTaxIdType(int taxIdType) { this.taxIdType = taxIdType; }
    public String getTaxId() { return taxId; }
    public void setTaxId(String taxId) { this.taxId = taxId; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getBranchNo() { return branchNo; }
    public void setBranchNo(String branchNo) { this.branchNo = branchNo; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getBillingAddress() { return billingAddress; }
    public void setBillingAddress(String billingAddress) { this.billingAddress = billingAddress; }
    public String getBillingPostCode() { return billingPostCode; }
    public void setBillingPostCode(String billingPostCode) { this.billingPostCode = billingPostCode; }
    public Long getApplyTime() { return applyTime; }
    public void setApplyTime(Long applyTime) { this.applyTime = applyTime; }
    public String getShowInvoiceStatus() { return showInvoiceStatus; }
    public void setShowInvoiceStatus(String showInvoiceStatus) { this.showInvoiceStatus = showInvoiceStatus; }
    public Boolean getShowInvoiceContent() { return showInvoiceContent; }
    public void setShowInvoiceContent(Boolean showInvoiceContent) { this.showInvoiceContent = showInvoiceContent; }
    public Boolean getShowRequest() { return showRequest; }
    public void setShowRequest(Boolean showRequest) { this.showRequest = showRequest; }
    public Boolean getShowResend() { return showResend; }
    public void setShowResend(Boolean showResend) { this.showResend = showResend; }
    public Boolean getShowEditApplicationInfo() { return showEditApplicationInfo; }
    public void setShowEditApplicationInfo(Boolean showEditApplicationInfo) { this.showEditApplicationInfo = showEditApplicationInfo; }
    public boolean isSellerNeedProvideInvoice() { return sellerNeedProvideInvoice; }
    public String getInvoiceHelpDescription() { return invoiceHelpDescription; }
    public String getNeedShopInvoiceContent() { return needShopInvoiceContent; }
}
