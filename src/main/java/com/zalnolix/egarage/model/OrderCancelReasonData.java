/*
 * One selectable cancel reason: a code and text that have no setters, and a selected flag that
 * callers toggle. Nothing here ensures that only one reason is selected.
 */
package com.zalnolix.egarage.model;

public class OrderCancelReasonData {
    private int resourceCode;
    private String resource;
    private boolean selected;

    public int getResourceCode() { return resourceCode; }
    public String getResource() { return resource; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
