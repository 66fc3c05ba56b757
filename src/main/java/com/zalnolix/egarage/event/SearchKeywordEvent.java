/*
 * Carries a search keyword and an int type; type reads 0 and keyword null until set.
 */
package com.zalnolix.egarage.event;

public class SearchKeywordEvent {
    private String keyword;
    private int type;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
