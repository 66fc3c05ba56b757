/*
 * Serializable quantity tier: a quantity, a unit price and a label, plus a select flag that
 * callers toggle. Nothing here computes tier totals or keeps only one tier selected.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;

public class PromotionLevelData implements Serializable {
    private int qty;
    private double unitPrice;
    private String promotionLevelLabel;
    private boolean select;

    public int getQty() { return qty; }
    public double getUnitPrice() { return unitPrice; }
    public String getPromotionLevelLabel() { return promotionLevelLabel; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
