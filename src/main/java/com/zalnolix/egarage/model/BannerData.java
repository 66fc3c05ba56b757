/*
 * Holds an ArrayList of IndexBannerData, returned directly so callers share the same list.
 */
package com.zalnolix.egarage.model;

import java.util.ArrayList;

public class BannerData {
    private ArrayList<IndexBannerData> items;

    public ArrayList<IndexBannerData> getItems() { return items; }
}
