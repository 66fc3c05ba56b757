/*
 * One year-capacity entry with an id, a label, an image and the vehicle models under it, all
 * read-only.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class YearCapacityData {
    private long yearCapacityId;
    private String yearCapacity;
    private String yearCapacityImg;
    private List<ModelBean> vehicleModelList;

    public long getYearCapacityId() { return yearCapacityId; }
    public String getYearCapacity() { return yearCapacity; }
    public String getYearCapacityImg() { return yearCapacityImg; }
    public List<ModelBean> getVehicleModelList() { return vehicleModelList; }

    /**
     * A model entry holding a long id and a description string. No setters exist, so only
     * reflection fills them.
     */
    public static class ModelBean {
        private long vehicleModelId;
        private String eggVehicleKeyDescription;

        public long getVehicleModelId() { return vehicleModelId; }
        public String getEggVehicleKeyDescription() { return eggVehicleKeyDescription; }
    }
}
