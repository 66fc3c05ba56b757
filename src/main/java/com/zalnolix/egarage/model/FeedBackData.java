package com.zalnolix.egarage.model;

/**
 * One feedback option: a fixed int problemType, plus a settable name, free-text otherReason and
 * select flag.
 */
public class FeedBackData {
    private int problemType;
    private String name;
    private String otherReason;
    private boolean select;

    public int getProblemType() { return problemType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOtherReason() { return otherReason; }
    public void setOtherReason(String otherReason) { this.otherReason = otherReason; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
