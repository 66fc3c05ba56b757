/*
 * Wraps a list of brand entries, each exposing an id, logo, name and show status string; nothing
 * here assigns the fields, so an unfilled list reads as null.
 */
package com.zalnolix.egarage.http.response;

import java.util.List;

public class BrandListResponse {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private long brandId;
        private String brandLogo;
        private String brandName;
        /**
         * A String rather than a boolean, so callers compare text values.
         */
        private String showStatus;

        public long getBrandId() {
            return brandId;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getShowStatus() {
            return showStatus;
        }
    }
}
