/*
 * Serializable brand entry with id, name and logo; selected is the only field with a setter and
 * starts false.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;

public class BrandData implements Serializable {
    private long brandId;
    private String brandName;
    private String brandLogo;
    private boolean selected;

    public long getBrandId() { return brandId; }
    public String getBrandName() { return brandName; }
    public String getBrandLogo() { return brandLogo; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
