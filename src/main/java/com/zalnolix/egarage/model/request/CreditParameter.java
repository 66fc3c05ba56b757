/*
 * Write-only card request: holder name, card number, deal type, email, expiry, id and a default
 * flag.
 */
package com.zalnolix.egarage.model.request;

public class CreditParameter {
    private String cardHolderName;
    /**
     * The card number is kept as a String, so leading zeros survive; nothing here validates it.
     */
    private String creditCardNo;
    private int dealType;
    private String emailAddress;
    /**
     * Stored as a plain long, and nothing here checks or converts it.
     */
    private long expiryDate;
    private long id;
    /**
     * Primitive, so unset means false.
     */
    private boolean selectDefault;

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCreditCardNo(String creditCardNo) {
        this.creditCardNo = creditCardNo;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSelectDefault(boolean selectDefault) {
        this.selectDefault = selectDefault;
    }
}
