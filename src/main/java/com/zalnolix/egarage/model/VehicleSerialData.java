/*
 * Wraps one read-only list of SearchVehicleData serial entries, which is null until filled.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class VehicleSerialData {
    private List<SearchVehicleData> vehicleSerialBOList;

    public List<SearchVehicleData> getVehicleSerialBOList() { return vehicleSerialBOList; }
}
