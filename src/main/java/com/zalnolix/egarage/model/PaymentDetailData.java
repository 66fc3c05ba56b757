/*
 * Read-only bank-transfer details: id, short name, bank, account name and number, branch code, a
 * transfer image and a VAT-inclusive display flag. The account fields are strings, so leading
 * zeros and formatting survive exactly as given.
 */
package com.zalnolix.egarage.model;

public class PaymentDetailData {
    private long id;
    private String simpleName;
    private String bankName;
    private String accountName;
    private String accountNo;
    private String branchCode;
    private String bankTransferImage;
    private boolean showVatIncl;

    public long getId() { return id; }
    public String getSimpleName() { return simpleName; }
    public String getBankName() { return bankName; }
    public String getAccountName() { return accountName; }
    public String getAccountNo() { return accountNo; }
    public String getBranchCode() { return branchCode; }
    public String getBankTransferImage() { return bankTransferImage; }
    public boolean isShowVatIncl() { return showVatIncl; }
}
