/*
 * Serializable read-only shipping time choice with an int option code, its text, a tip string and
 * a selected flag that defaults to false. With no setter, selection can't be toggled through this
 * class.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;

public class ShippingTimeOption implements Serializable {
    private int shippingTimeOption;
    private String shippingTimeOptionText;
    private String shippingTimeTips;
    private boolean selected;

    public int getShippingTimeOption() { return shippingTimeOption; }
    public String getShippingTimeOptionText() { return shippingTimeOptionText; }
    public String getShippingTimeTips() { return shippingTimeTips; }
    public boolean isSelected() { return selected; }
}
