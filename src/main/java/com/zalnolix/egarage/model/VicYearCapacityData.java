/*
 * Combines a brand and serial summary with a list of YearCapacityData entries, each of which lists
 * vehicle models.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class VicYearCapacityData {
    private BrandAndSerialInfo brandAndSerialInfo;
    private List<YearCapacityData> yearCapacityList;

    public BrandAndSerialInfo getBrandAndSerialInfo() { return brandAndSerialInfo; }
    public List<YearCapacityData> getYearCapacityList() { return yearCapacityList; }

    /**
     * Brand name with serial id and name. Unlike VicSpecificData, it carries no brand id.
     */
    public static class BrandAndSerialInfo {
        private String vehicleBrandName;
        private long vehicleSerialId;
        private String vehicleSerialName;

        public String getVehicleBrandName() { return vehicleBrandName; }
        public long getVehicleSerialId() { return vehicleSerialId; }
        public String getVehicleSerialName() { return vehicleSerialName; }
    }
}
