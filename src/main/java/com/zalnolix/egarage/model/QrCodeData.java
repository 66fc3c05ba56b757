/*
 * Read-only QR payment details: QR image, expiry, logo, short name and account name. expiryIn is a
 * string, so any countdown needs parsing by the caller.
 */
package com.zalnolix.egarage.model;

public class QrCodeData {
    private String qrImage;
    private String expiryIn;
    private String logo;
    private String simpleName;
    private String accountName;

    public String getQrImage() { return qrImage; }
    public String getExpiryIn() { return expiryIn; }
    public String getLogo() { return logo; }
    public String getSimpleName() { return simpleName; }
    public String getAccountName() { return accountName; }
}
