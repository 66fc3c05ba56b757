/*
 * The outer class only namespaces VehicleTypeBean, a read-only search-history entry with a search
 * type and value plus vehicle model and category ids.
 */
package com.zalnolix.egarage.model;

public class SearchHistoryData {
    public static class VehicleTypeBean {
        private String searchType;
        private String searchValue;
        private long vehicleModelId;
        private long thirdCategoryId;
        /**
         * All three ids are primitive longs, so an unset one reads 0, not null.
         */
        private long fourCategoryId;

        public String getSearchType() { return searchType; }
        public String getSearchValue() { return searchValue; }
        public long getVehicleModelId() { return vehicleModelId; }
        public long getThirdCategoryId() { return thirdCategoryId; }
        public long getFourCategoryId() { return fourCategoryId; }
    }
}
