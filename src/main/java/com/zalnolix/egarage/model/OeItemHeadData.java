/*
 * Mutable header row for a picture-number group, recording how many child rows it has and whether
 * it is expanded through the expend flag. childCount is stored, not computed, so callers keep it
 * matched to the actual children.
 */
package com.zalnolix.egarage.model;

public class OeItemHeadData {
    private String pictureNo;
    private int childCount;
    private boolean expend;

    public String getPictureNo() { return pictureNo; }
    public void setPictureNo(String pictureNo) { this.pictureNo = pictureNo; }
    public int getChildCount() { return childCount; }
    public void setChildCount(int childCount) { this.childCount = childCount; }
    public boolean isExpend() { return expend; }
    public void setExpend(boolean expend) { this.expend = expend; }
}
