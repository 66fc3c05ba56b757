/*
 * Read-only list of redeemable gifts, each with an id, name, thumbnail and speedPoints.
 * speedPoints is kept as a string, so any numeric use needs parsing by the caller.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class PointGiftListData {
    private List<ItemsDTO> items;

    public List<ItemsDTO> getItems() { return items; }

    public static class ItemsDTO {
        private long id;
        private String redemptionName;
        private String thumb;
        private String speedPoints;

        public long getId() { return id; }
        public String getRedemptionName() { return redemptionName; }
        public String getThumb() { return thumb; }
        public String getSpeedPoints() { return speedPoints; }
    }
}
