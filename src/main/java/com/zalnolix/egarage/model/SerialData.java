/*
 * Wraps a list of vehicle series entries, returned as the stored reference and null when unset.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class SerialData {
    private List<VehicleSerialListData> vehicleSerialList;

    public List<VehicleSerialListData> getVehicleSerialList() { return vehicleSerialList; }
}
