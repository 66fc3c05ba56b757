/*
 * Holds a single cart quantity with a getter only; it reads 0 until filled.
 */
package com.zalnolix.egarage.http.bean;

public class CartQuantityBean {
    private int cartQuantity;

    public int getCartQuantity() {
        return cartQuantity;
    }
}
