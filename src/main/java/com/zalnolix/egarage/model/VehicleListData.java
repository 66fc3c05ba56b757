/*
 * Vehicle listing with a hot list and letter-grouped items. Each item holds the vehicle serials
 * filed under its letter.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class VehicleListData {
    private List<SearchVehicleData> hot;
    private List<VehicleData> items;

    public List<SearchVehicleData> getHot() { return hot; }
    public List<VehicleData> getItems() { return items; }

    /**
     * One letter group, whose serial entries use the same SearchVehicleData type as the hot list.
     */
    public static class VehicleData {
        private String letter;
        private List<SearchVehicleData> vehicleSerialList;

        public String getLetter() { return letter; }
        public List<SearchVehicleData> getVehicleSerialList() { return vehicleSerialList; }
    }
}
