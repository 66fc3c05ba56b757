/*
 * Shopping cart snapshot. It holds valid carts grouped by shop, invalid cart entries with a flag
 * for whether any exist, total, goods and promotion discount amounts, promotion detail per shop,
 * multi-shop activity, a stock check result, several tip strings and an activation status. Only
 * check has a setter, so it is the one piece of state a caller can change on a filled cart.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class ShopCarModelData {
    private List<ItemShopCarListData> shopList;
    private List<ItemShopCarInvalidData> invalidCartList;
    /**
     * hasInvalidCart is stored separately and is not derived from invalidCartList, so the two
     * agree only as far as the filled values do.
     */
    private boolean hasInvalidCart;
    /**
     * Amounts are primitive doubles that read 0 when unset; the class adds nothing up itself.
     */
    private double totalAmount;
    private double totalGoodsAmount;
    private double promotionDiscount;
    private PromotionDiscountDetailBean promotionDiscountDetail;
    private ShoppingCartMultiShopActivityData multipleShopActivity;
    private CheckGoodsStockResult checkGoodsStockResult;
    private String paymentMethodPromotionTips;
    private String pointsDescription;
    private String tips;
    private int activationStatus;
    private String activationStatusStr;
    private boolean check;

    public List<ItemShopCarListData> getShopList() { return shopList; }
    public List<ItemShopCarInvalidData> getInvalidCartList() { return invalidCartList; }
    public boolean isHasInvalidCart() { return hasInvalidCart; }
    public double getTotalAmount() { return totalAmount; }
    public double getTotalGoodsAmount() { return totalGoodsAmount; }
    public double getPromotionDiscount() { return promotionDiscount; }
    public PromotionDiscountDetailBean getPromotionDiscountDetail() { return promotionDiscountDetail; }
    public ShoppingCartMultiShopActivityData getMultipleShopActivity() { return multipleShopActivity; }
    public CheckGoodsStockResult getCheckGoodsStockResult() { return checkGoodsStockResult; }
    public String getPaymentMethodPromotionTips() { return paymentMethodPromotionTips; }
    public String getPointsDescription() { return pointsDescription; }
    public String getTips() { return tips; }
    public int getActivationStatus() { return activationStatus; }
    public String getActivationStatusStr() { return activationStatusStr; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }

    /**
     * Nested holder for the per-shop list under the promotion discount detail, reusing
     * ItemShopCarListData rows.
     */
    public static class PromotionDiscountDetailBean {
        private List<ItemShopCarListData> shopList;

        public List<ItemShopCarListData> getShopList() { return shopList; }
    }
}
