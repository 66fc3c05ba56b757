/*
 * Write-only request body for adding a SKU to the cart: SKU id, quantity, optional delivery type
 * and optional customization, set through setters with no getters.
 */
package com.zalnolix.egarage.model;

public class NewAddToCarData {
    private long skuOrgId;
    private int quantity;
    /**
     * Boxed, so it can stay null rather than defaulting to 0 like the primitive fields.
     */
    private Integer expectedDeliveryType;
    private ShoppingCartCustomizeData shoppingCartCustomize;

    public void setSkuOrgId(long skuOrgId) { this.skuOrgId = skuOrgId; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public void setExpectedDeliveryType(Integer expectedDeliveryType) { this.expectedDeliveryType = expectedDeliveryType; }
    public void setShoppingCartCustomize(ShoppingCartCustomizeData shoppingCartCustomize) { this.shoppingCartCustomize = shoppingCartCustomize; }
}
