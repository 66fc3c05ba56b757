/*
 * Holds the result of an add action: cart quantity, a count, a verified code, alert and gift
 * texts, gift picture URLs and a nested CheckGoodsStockResult.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class AddToCarResponseData {
    private int cartQuantity;
    private int num;
    /**
     * An int code rather than a boolean, so callers compare it to explicit values.
     */
    private int verified;
    private String alertContent;
    private String freeGiftTips;
    private List<String> giftSkuPicList;
    private CheckGoodsStockResult checkGoodsStockResult;

    public int getCartQuantity() { return cartQuantity; }
    public int getNum() { return num; }
    public int getVerified() { return verified; }
    public String getAlertContent() { return alertContent; }
    public String getFreeGiftTips() { return freeGiftTips; }
    public List<String> getGiftSkuPicList() { return giftSkuPicList; }
    public CheckGoodsStockResult getCheckGoodsStockResult() { return checkGoodsStockResult; }
}
