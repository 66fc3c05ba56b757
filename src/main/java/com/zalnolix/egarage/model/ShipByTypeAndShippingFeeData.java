/*
 * Serializable read-only shipping choice, so it can travel in an Intent or Bundle. It holds an int
 * ship-by type with its display name, the fee as a double and a policy link string.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;

public class ShipByTypeAndShippingFeeData implements Serializable {
    private int shipByType;
    private String shipByTypeName;
    private double shippingFee;
    private String shippingFeePolicyLink;

    public int getShipByType() { return shipByType; }
    public String getShipByTypeName() { return shipByTypeName; }
    public double getShippingFee() { return shippingFee; }
    public String getShippingFeePolicyLink() { return shippingFeePolicyLink; }
}
