/*
 * Mutable holder for a list of keyword strings; the setter stores the given list reference as it
 * is, without copying.
 */
package com.zalnolix.egarage.model;

import java.util.ArrayList;

public class SearchShopListData {
    private ArrayList<String> keyWords;

    public ArrayList<String> getKeyWords() { return keyWords; }
    public void setKeyWords(ArrayList<String> keyWords) { this.keyWords = keyWords; }
}
