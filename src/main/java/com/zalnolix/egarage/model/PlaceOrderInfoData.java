/*
 * Read-only record of one placed order: ids, shop, amount, VAT, shipping fee, coupon and its line
 * items in the nested ItemListBean. Each line carries SKU identity, naming, price, quantity and an
 * advertisement source. Nothing here derives order totals from the lines.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class PlaceOrderInfoData {
    /**
     * orderId is a string here, while OrderSucessData keeps its ids as Long, so callers that match
     * the two must convert one side.
     */
    private String orderId;
    private String orderNo;
    private long shopId;
    /**
     * Boxed Double, so a missing amount is null rather than 0.0; vat and shippingFee are
     * primitives and default to 0.0.
     */
    private Double orderAmount;
    private double vat;
    private double shippingFee;
    private String coupon;
    private List<ItemListBean> itemList;

    public String getOrderId() { return orderId; }
    public String getOrderNo() { return orderNo; }
    public long getShopId() { return shopId; }
    public Double getOrderAmount() { return orderAmount; }
    public double getVat() { return vat; }
    public double getShippingFee() { return shippingFee; }
    public String getCoupon() { return coupon; }
    public List<ItemListBean> getItemList() { return itemList; }

    /**
     * A separate class from the top-level ItemListBean and from MaterialListOeData's nested one
     * despite sharing the name, so use the qualified name to avoid mixing them.
     */
    public static class ItemListBean {
        private long itemId;
        private long skuOrgId;
        private long shopId;
        private String goodsName;
        private String brandName;
        private String brandSku;
        private String eggSku;
        private String oeNumber;
        private String thirdCategoryNameBuried;
        private String buryPointDescription;
        /**
         * Unit price stored apart from quantity; no method here multiplies them into a line total.
         */
        private double standardPrice;
        private int quantity;
        /**
         * advertisementId is a primitive long, so an unset value reads as 0, while an unset
         * placement reads as null.
         */
        private long advertisementId;
        private String advertisementPlacement;

        public long getItemId() { return itemId; }
        public long getSkuOrgId() { return skuOrgId; }
        public long getShopId() { return shopId; }
        public String getGoodsName() { return goodsName; }
        public String getBrandName() { return brandName; }
        public String getBrandSku() { return brandSku; }
        public String getEggSku() { return eggSku; }
        public String getOeNumber() { return oeNumber; }
        public String getThirdCategoryNameBuried() { return thirdCategoryNameBuried; }
        public String getBuryPointDescription() { return buryPointDescription; }
        public double getStandardPrice() { return standardPrice; }
        public int getQuantity() { return quantity; }
        public long getAdvertisementId() { return advertisementId; }
        public String getAdvertisementPlacement() { return advertisementPlacement; }
    }
}
