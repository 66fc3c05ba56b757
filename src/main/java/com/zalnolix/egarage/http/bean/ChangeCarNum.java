/*
 * A holder built only through setters: the cart and sku ids, the new and current quantity, and an
 * activity id. With no getters, its fields can be read only through reflection. activityId is a
 * Long, so unlike the other fields it can stay null.
 */
package com.zalnolix.egarage.http.bean;

public class ChangeCarNum {
    private Long activityId;
    private int curQuantity;
    private int quantity;
    private long shoppingCartId;
    private long skuOrgId;

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public void setCurQuantity(int curQuantity) {
        this.curQuantity = curQuantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setShoppingCartId(long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public void setSkuOrgId(long skuOrgId) {
        this.skuOrgId = skuOrgId;
    }
}
