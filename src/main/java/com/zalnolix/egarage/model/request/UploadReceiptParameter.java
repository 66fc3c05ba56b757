/*
 * Pairs one bank transfer image string with the order numbers it covers, with the numbers kept as
 * strings.
 */
package com.zalnolix.egarage.model.request;

import java.util.List;

public class UploadReceiptParameter {
    private String bankTransferImage;
    private List<String> orderNoList;

    public void setBankTransferImage(String bankTransferImage) {
        this.bankTransferImage = bankTransferImage;
    }

    public void setOrderNoList(List<String> orderNoList) {
        this.orderNoList = orderNoList;
    }
}
