/*
 * Mutable pair of int values, type and moreList, each with a getter and setter and defaulting to
 * 0.
 */
package com.zalnolix.egarage.model;

public class ChatMoreData {
    private int type;
    private int moreList;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getMoreList() { return moreList; }
    public void setMoreList(int moreList) { this.moreList = moreList; }
}
