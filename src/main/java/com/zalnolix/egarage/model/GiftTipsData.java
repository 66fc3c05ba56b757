package com.zalnolix.egarage.model;

import java.util.List;

/**
 * Mutable pair of a free-gift tip text and a list of gift picture strings. The list is stored and
 * returned by reference, not copied.
 */
public class GiftTipsData {
    private String freeGiftTips;
    private List<String> giftSkuPicList;

    public String getFreeGiftTips() { return freeGiftTips; }
    public void setFreeGiftTips(String freeGiftTips) { this.freeGiftTips = freeGiftTips; }
    public List<String> getGiftSkuPicList() { return giftSkuPicList; }
    public void setGiftSkuPicList(List<String> giftSkuPicList) { this.giftSkuPicList = giftSkuPicList; }
}
