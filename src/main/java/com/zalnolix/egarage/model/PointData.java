/*
 * Read-only points history: a list of entries, each with a reason string, an int point amount and
 * a long creation time, all returned unchanged.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class PointData {
    private List<ItemPointData> items;

    public List<ItemPointData> getItems() { return items; }

    public static class ItemPointData {
        private String pointChangeReasonStr;
        private int points;
        private long createTime;

        public String getPointChangeReasonStr() { return pointChangeReasonStr; }
        public int getPoints() { return points; }
        public long getCreateTime() { return createTime; }
    }
}
