/*
 * Address entry with id and name, plus a select flag that is its only mutable field, changed
 * through setSelect.
 */
package com.zalnolix.egarage.model;

public class AddressData {
    private long id;
    private String name;
    private boolean select;

    public long getId() { return id; }
    public String getName() { return name; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
