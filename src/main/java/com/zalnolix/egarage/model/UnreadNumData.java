/*
 * Read-only counts for unpaid, in-process, returned and quotation items. With no setters, they
 * stay 0 unless reflection fills them.
 */
package com.zalnolix.egarage.model;

public class UnreadNumData {
    private int unPayNum;
    private int inProcessNum;
    private int returnedNum;
    private int quotationNum;

    public int getUnPayNum() { return unPayNum; }
    public int getInProcessNum() { return inProcessNum; }
    public int getReturnedNum() { return returnedNum; }
    public int getQuotationNum() { return quotationNum; }
}
